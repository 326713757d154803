/*
 * Image button that draws an integer count as text over its image. The digits are sized from the
 * button's current height on every draw and shift slightly while the button is pressed.
 */
package com.jalvetor.linkapix.pay;

import com.jalvetor.linkapix.DrawHelper;
import com.jalvetor.linkapix.LpxGame;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

public class PayButton extends ImageButton
{
    private int _count;

    public PayButton(ImageButtonStyle style, int count)
    {
        super(style);
        _count = count;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Sets the batch tint to white with the parent alpha, so a tint left on the batch by
        // earlier drawing does not color the image.
        batch.setColor(1, 1, 1, parentAlpha);
        super.draw(batch, parentAlpha);

        // The pressed offset grows with the button's size: at a height of 100 the text moves 1
        // unit right and 3 units up.
        float xp = isPressed() ? getHeight() * 0.01f : 0;
        float yp = isPressed() ? getHeight() * 0.03f : 0;

        // The font is shared, so its scale is reset here on each draw to make its line height 75%
        // of the button height; at a height of 80 and an original line height of 40 the scale is
        // 1.5.
        LpxGame.Instance.Assets.PsMenuDigitsFont.getData().setScale(getHeight() / LpxGame.Instance.Assets.PsMenuDigitsFontOrigLineHeight * 0.75f);
        DrawHelper.drawString("" + _count, getX() + getWidth() * 0.07f + xp, getY() + (getHeight() * 0.55f
                - LpxGame.Instance.Assets.PsMenuDigitsFont.getLineHeight() * 0.5f) + yp,
                getWidth() / 2, 1, 1, 1, getColor().a, LpxGame.Instance.Assets.PsMenuDigitsFont, batch);
    }
}
