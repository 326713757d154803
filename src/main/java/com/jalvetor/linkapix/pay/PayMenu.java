/*
 * Bottom bar of the payment screen holding a back button, a centered dollar image and, on iOS
 * only, a restore-purchases button. It starts just below the screen and slides up into view. The
 * back button plays a sound and calls back() on the owning PayScreen. The restore button calls
 * restorePurchases() on the game's ActionResolver.
 */
package com.jalvetor.linkapix.pay;

import com.jalvetor.linkapix.DataHelper;
import com.jalvetor.linkapix.DrawHelper;
import com.jalvetor.linkapix.GroupFixed;
import com.jalvetor.linkapix.LpxGame;
import com.jalvetor.linkapix.MoveToActionFixed;
import com.jalvetor.linkapix.TextButtonFixed;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class PayMenu extends GroupFixed
{
    /**
     * Owning screen, asked to go back when the back button is clicked.
     */
    private PayScreen _parent;
    private ImageButton _btnBack;

    public PayMenu(PayScreen parent)
    {
        _parent = parent;

        float height = LpxGame.Instance.ScreenHeight * 0.12f;

        // Starts a full bar height below the screen and is 2% wider than it, overhanging each side
        // by 1% so no edge shows.
        setBounds(-LpxGame.Instance.ScreenWidth * 0.01f, -height, LpxGame.Instance.ScreenWidth * 1.02f, height);

        // At a screen height of 1000 the bar is 120 high and buttons are 72 high.
        float btn_size = height * 0.6f;

        float deltaByH = height / 2;

        ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
        style.imageUp = new TextureRegionDrawable(LpxGame.Instance.Assets.PsBackBtn);
        // Scales the drawable's minimum size so its height equals btn_size while keeping its
        // aspect ratio; a 36-high image gets scale 2.
        float scale = btn_size / style.imageUp.getMinHeight();
        style.imageUp.setMinWidth(style.imageUp.getMinWidth() * scale);
        style.imageUp.setMinHeight(style.imageUp.getMinHeight() * scale);
        _btnBack = new ImageButton(style);
        // Continuing the example, y is 60 - 43.2 = 16.8, so the button sits slightly below the
        // bar's vertical middle.
        _btnBack.setPosition(LpxGame.Instance.ScreenWidth * 0.05f, deltaByH - btn_size * 0.6f);

        Image dollarImage = new Image(LpxGame.Instance.Assets.PsDollar);
        Vector2 dolsize = DrawHelper.getSizeByH(LpxGame.Instance.Assets.PsDollar, 0.06f);
        // Centered horizontally; getWidth() here already includes the group's scale.
        dollarImage.setBounds(getWidth()/2f - dolsize.x/2f, deltaByH - dolsize.y * 0.6f, dolsize.x, dolsize.y);

        addActor(dollarImage);
        addActor(_btnBack);

        // Slides the bar from its starting y of -height up to 0 over half a second.
        addAction(new MoveToActionFixed(getX(), 0, 0.5f, Interpolation.exp10));

        _btnBack.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                LpxGame.Instance.playSound(LpxGame.Instance.Assets.ButtonSound);
                _parent.back();
            }
        });

        // The restore-purchases button is added only on iOS.
        if(Gdx.app.getType() == Application.ApplicationType.iOS) {
            BitmapFont font = LpxGame.Instance.Assets.SsNoteworthyFont;
            float proportionalScale = DrawHelper.percentHeight(0.045f);
            // The font is a shared asset, so this scale also affects any other user of it. It must
            // be set before the button is built, because the label width used below is measured
            // with it.
            font.getData().setScale(proportionalScale / LpxGame.Instance.Assets.SsNoteworthyFontOrigLineHeight);

            TextButtonFixed btn  = new TextButtonFixed(DataHelper.Strings.get("restore"), createButtonStyle(LpxGame.Instance.Assets.PsYellowBtnRel, LpxGame.Instance.Assets.PsYellowBtnPrs, font, new Color(0.4f, 0.4f, 0.4f, 1)));
            // Width is the label width plus six space advances of padding.
            btn.setSize(btn.getLabel().getWidth() + btn.getStyle().font.getSpaceXadvance() * 6, btn_size);
            // Right-aligned with a margin of 5% of the bar width.
            btn.setPosition(getWidth() - btn.getWidth() - getWidth() * 0.05f, height * 0.15f);
            addActor(btn);

            btn.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    LpxGame.Instance.ActionResolver.restorePurchases();
                }
            });
        }
    }

    private static TextButton.TextButtonStyle createButtonStyle(TextureRegion rgn, TextureRegion rgnPrs, BitmapFont font, Color fontColor)
    {
        TextButton.TextButtonStyle styleBtn = new TextButton.TextButtonStyle();
        styleBtn.up = new TextureRegionDrawable(rgn);
        styleBtn.down = new TextureRegionDrawable(rgnPrs);
        DrawHelper.percentHeight(0.06f);
        styleBtn.font = font;
        styleBtn.fontColor = fontColor;
        return styleBtn;
    }

    @Override
    public float getWidth() {
        return super.getWidth() * getScaleX();
    }

    @Override
    public float getHeight() {
        return super.getHeight() * getScaleY();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Background is drawn first, stretched over the scaled bounds, so the child buttons and
        // image appear on top of it.
        batch.setColor(1, 1, 1, parentAlpha);
        batch.draw(LpxGame.Instance.Assets.PsMenuBg, getX(), getY(), getWidth(), getHeight());

        super.draw(batch, parentAlpha);
    }
}
