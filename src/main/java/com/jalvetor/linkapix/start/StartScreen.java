/*
 * Builds the start menu on the screen's Stage: the MenuRooms actor, a centered play button, a top
 * row of sound, pay and reset buttons, a social image at bottom right and a pulsing loading image
 * at bottom left. PlayDisabled gates play clicks. The fade sequences in hidePlayBtn and
 * showPlayBtn drive it and also toggle the button's visibility, and showPlayBtn only acts once a
 * hide has finished. On hide the screen hands MenuRooms.Dx to the character actor and marks it
 * frozen. On the next show it sends the actor back to the current room with setData.
 */
package com.jalvetor.linkapix.start;

import com.jalvetor.linkapix.AlphaActionFixed;
import com.jalvetor.linkapix.DataHelper;
import com.jalvetor.linkapix.DelayActionFixed;
import com.jalvetor.linkapix.DrawHelper;
import com.jalvetor.linkapix.GameScreens;
import com.jalvetor.linkapix.LpxGame;
import com.jalvetor.linkapix.NetHelper;
import com.jalvetor.linkapix.PackageData;
import com.jalvetor.linkapix.RunnableActionFixed;
import com.jalvetor.linkapix.ScreenBase;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.concurrent.atomic.AtomicBoolean;

public class StartScreen extends ScreenBase {
    /**
     * True until the first show, so the delayed enabling of MenuRooms taps runs only once.
     */
    private boolean _isNew = true;
    public MenuRooms MenuRooms = new MenuRooms(this);
    public final ImageButton PlayBtn;
    private final ImageButton _payBtn;
    private final ImageButton _resetBtn;
    private final ImageButton.ImageButtonStyle _btnSoundOnStyle;
    private final ImageButton.ImageButtonStyle _btnSoundOffStyle;
    private final ImageButton _soundBtn;
    private final float _b4X;
    private final float _bY;
    private final float _hb;
    private final Image _socBtn;
    private final Image _imgLoad;
    public boolean BtnsHidden;
    /**
     * Play clicks are ignored while true. Starts false, hidePlayBtn sets it, and only the end of
     * showPlayBtn's fade-in clears it.
     */
    public AtomicBoolean PlayDisabled = new AtomicBoolean();
    /**
     * Set by hide when the character actor was given a drag offset, so the next show knows to send
     * it back to the current room.
     */
    private boolean _zmeyFrozen;

    public StartScreen() {
        Stage.addActor(MenuRooms);

        float playW = LpxGame.Instance.ScreenWidth * 0.28f;
        ImageButton.ImageButtonStyle style = DrawHelper.createButtonStyle(LpxGame.Instance.Assets.SsPlayRel, LpxGame.Instance.Assets.SsPlayPrs, playW);
        PlayBtn = new ImageButton(style);
        PlayBtn.setPosition(LpxGame.Instance.ScreenWidth / 2.0f - PlayBtn.getWidth() / 2, LpxGame.Instance.ScreenHeight * 0.3f);
        Stage.addActor(PlayBtn);

        float btnW = LpxGame.Instance.ScreenWidth * 0.2f;

        // Top row layout: with btnW = 0.2W the margin is b0X = 0.1W and the step is da = 0.2W. For
        // W = 1000 the anchors are b1X = 300, b2X = 500 and b4X = 900. Each button's x is its
        // anchor minus btnW, so sound starts at 100, pay at 300 and reset at 700.
        float b0X = 0.5f * btnW;

        float da = (LpxGame.Instance.ScreenWidth - b0X * 2) / 4;

        float b1X = b0X + da;
        float b2X = b0X + da * 2;
        float b4X = b0X + da * 4;

        float b3X = b2X;

        // The row sits one button width below the top edge, and 1.2 widths below it on iPhone X.
        float bY = LpxGame.Instance.ScreenHeight - btnW;

        if (LpxGame.Instance.isIphoneX())
            bY = LpxGame.Instance.ScreenHeight - btnW * 1.2f;

        style = DrawHelper.createButtonStyle(LpxGame.Instance.Assets.SsPayRel, LpxGame.Instance.Assets.SsPayPrs, btnW);
        _payBtn = new ImageButton(style);
        _payBtn.setPosition(b3X - btnW, bY);
        Stage.addActor(_payBtn);

        style = DrawHelper.createButtonStyle(LpxGame.Instance.Assets.SsResetRel, LpxGame.Instance.Assets.SsResetPrs, btnW);
        _resetBtn = new ImageButton(style);
        // The reset button is raised by 2% of the button width.
        _resetBtn.setPosition(b4X - btnW, bY + btnW * 0.02f);
        Stage.addActor(_resetBtn);

        PackageData pd = LpxGame.Instance.Assets.getPackages().get(0);
        int packagePicW = pd.bgTexs[0].getTexture().getRegionWidth();
        int pictHeight = pd.bgTexs[0].getTexture().getRegionHeight();

        _payBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Marks the event handled before switching to the pay panel and reporting a
                // tracking event.
                event.handle();

                LpxGame.Instance.playSound(LpxGame.Instance.Assets.ButtonSound);

                LpxGame.Instance.switchPanels(GameScreens.Pay);
                LpxGame.Instance.ActionResolver.sendTrackEvent("Нажал на кнопку покупок", "", "start");
            }
        });

        _resetBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();

                LpxGame.Instance.playSound(LpxGame.Instance.Assets.ButtonSound);
                // Asks for confirmation. Only the yes branch runs DataHelper.reset(), and the no
                // branch passes no action.
                LpxGame.Instance.ActionResolver.messageBox2But(DataHelper.Strings.get("reset"), null, DataHelper.Strings.get("yes"), new Runnable() {
                    @Override
                    public void run() {
                        DataHelper.reset();
                    }
                }, DataHelper.Strings.get("no"), null);
            }
        });

        PlayBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Ignored while the button is hidden or while its fade-in is still running.
                if (PlayDisabled.get())
                    return;


                // When DataHelper.isWinsPerHour(10) is true, the click shows the donate message
                // instead of zooming to a picture, and no button sound plays.
                if (DataHelper.isWinsPerHour(10)) {
                    MenuRooms.showDonateMessage();
                    return;
                }

                LpxGame.Instance.playSound(LpxGame.Instance.Assets.ButtonSound);

                MenuRooms.zoomToPicture();
            }
        });

        _btnSoundOnStyle = DrawHelper.createButtonStyle(LpxGame.Instance.Assets.SsSoundOnRel, LpxGame.Instance.Assets.SsSoundOnPrs, btnW);
        _btnSoundOffStyle = DrawHelper.createButtonStyle(LpxGame.Instance.Assets.SsSoundOffRel, LpxGame.Instance.Assets.SsSoundOffPrs, btnW);
        _soundBtn = new ImageButton(DataHelper.isSoundOn() ? _btnSoundOnStyle : _btnSoundOffStyle);
        _soundBtn.setPosition(b1X - btnW, bY);
        Stage.addActor(_soundBtn);

        _soundBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Stores the flipped setting first, then swaps the style so the icon matches what
                // was saved.
                boolean newSound = !DataHelper.isSoundOn();
                DataHelper.soundSwitch(newSound);
                _soundBtn.setStyle(newSound ? _btnSoundOnStyle : _btnSoundOffStyle);
                LpxGame.Instance.playSound(LpxGame.Instance.Assets.ButtonSound);
            }
        });

        // Keeps the reset button's left edge, the row's y and the button width.
        _b4X = b4X - btnW;
        _bY = bY;
        _hb = btnW;

        TextureRegion tr = LpxGame.Instance.IsRu ? LpxGame.Instance.Assets.SsVk : LpxGame.Instance.Assets.SsFb;
        _socBtn = new Image(tr);
        // The social image gets its size from getSizeByW with 0.1. It is inset from the right and
        // bottom edges by 30% of its own width and height.
        Vector2 sz = DrawHelper.getSizeByW(tr, 0.1f);
        _socBtn.setBounds(LpxGame.Instance.ScreenWidth - sz.x * 1.3f, sz.y * 0.3f, sz.x, sz.y);
        Stage.addActor(_socBtn);

        _socBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.net.openURI(LpxGame.Instance.IsRu ? NetHelper.VK_PAGE_URL : NetHelper.FACEBOOK_PAGE_URL);

                LpxGame.Instance.ActionResolver.sendTrackEvent("Открыта соцсеть", LpxGame.Instance.IsRu ? "VK" : "FB", "start");
            }
        });

        _imgLoad = new Image(LpxGame.Instance.Assets.SsLoading);
        // Sits at the bottom left with the same size and insets as the social image, hidden until
        // showLoading.
        _imgLoad.setBounds(sz.x * 0.3f, sz.y * 0.3f, sz.x, sz.y);
        _imgLoad.setVisible(false);
        Stage.addActor(_imgLoad);

        // togglePlayBtn only calls showPlayBtn, and that changes nothing here because PlayDisabled
        // starts false.
        togglePlayBtn(true);

        // Under the same condition that makes the play click show the donate message,
        // loadRewVideoAd is called while the screen is built.
        if (DataHelper.isWinsPerHour(10)) {
            LpxGame.Instance.loadRewVideoAd();
        }

        // If a pack check is already running when the screen is built, the loading indicator
        // starts at once.
        if (NetHelper.CheckPacksInProgress)
            showLoading();
    }

    public void hideBtn() {
        // Fades out the play, pay, sound and social buttons. The reset button is left as it is.
        BtnsHidden = true;

        hidePlayBtn();

        PlayDisabled.set(true);
        PlayBtn.addAction(AlphaActionFixed.fadeOut(0.5f, Interpolation.linear));
        _payBtn.addAction(AlphaActionFixed.fadeOut(0.5f, Interpolation.linear));
        _soundBtn.addAction(AlphaActionFixed.fadeOut(0.5f, Interpolation.linear));
        _socBtn.addAction(AlphaActionFixed.fadeOut(0.5f, Interpolation.linear));
    }

    public void showBtn() {
        BtnsHidden = false;

        // Play returns through showPlayBtn, which only acts once an earlier hide has finished and
        // made the button invisible.
        togglePlayBtn(false);

        _payBtn.addAction(AlphaActionFixed.fadeIn(0.5f, Interpolation.linear));
        _soundBtn.addAction(AlphaActionFixed.fadeIn(0.5f, Interpolation.linear));
        _socBtn.addAction(AlphaActionFixed.fadeIn(0.5f, Interpolation.linear));
    }

    public void hidePlayBtn() {
        hidePlayBtn(false);
    }

    /**
     * A call once the button is hidden is ignored. While a fade runs, clearActions drops it, so a
     * pending fade-in cannot clear PlayDisabled again. isNow uses a zero-length fade, so the
     * button hides on the next act.
     */
    public void hidePlayBtn(boolean isNow) {
        if (PlayDisabled.get() && !PlayBtn.hasActions())
            return;

        PlayDisabled.set(true);
        PlayBtn.clearActions();
        PlayBtn.addAction(Actions.sequence(
                AlphaActionFixed.fadeOut(isNow ? 0 : 0.5f, Interpolation.linear),
                new RunnableActionFixed(new Runnable() {
                    @Override
                    public void run() {
                        // Becoming invisible is what lets showPlayBtn run later. A show during
                        // this fade does nothing.
                        PlayBtn.setVisible(false);
                    }
                })
        ));
    }

    public void togglePlayBtn(boolean isNow) {
        showPlayBtn();
    }

    public void showPlayBtn() {
        // While a hide fade is still running the button is still visible, so this call does
        // nothing and the hide completes.
        if (PlayDisabled.get() && !PlayBtn.isVisible()) {
            PlayBtn.setVisible(true);


            PlayBtn.clearActions();
            PlayBtn.addAction(Actions.sequence(
                    AlphaActionFixed.fadeIn(0.5f, Interpolation.linear),
                    new RunnableActionFixed(new Runnable() {
                        @Override
                        public void run() {
                            // Clicks are accepted again only after the fade-in ends.
                            PlayDisabled.set(false);
                        }
                    })
            ));

        }
    }

    public void showLoading() {
        // The guard stops a second forever-pulse from stacking on the first.
        if (_imgLoad.isVisible())
            return;

        _imgLoad.setColor(1, 1, 1, 0);
        _imgLoad.setVisible(true);
        // Pulses alpha from 0 to 1 and back, two seconds per cycle, until hideLoading clears it.
        _imgLoad.addAction(Actions.forever(Actions.sequence(
                Actions.fadeIn(1.0f),
                Actions.fadeOut(1.0f)
        )));
    }

    public void hideLoading() {
        if (!_imgLoad.isVisible())
            return;

        // Drops the pulse and fades from the current alpha over one second. The image stays
        // visible during that second, so showLoading calls are ignored then and the image still
        // ends hidden.
        _imgLoad.clearActions();
        _imgLoad.addAction(
                Actions.sequence(
                        Actions.fadeOut(1),
                        new RunnableActionFixed(new Runnable() {
                            @Override
                            public void run() {
                                _imgLoad.setVisible(false);
                            }
                        })
                )
        );
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void show() {
        if (_isNew) {
            _isNew = false;
            // The 0.1 s delay keeps MenuRooms taps off for the first moments after the screen
            // first appears.
            Stage.addAction(Actions.sequence(
                    new DelayActionFixed(0.1f),
                    new RunnableActionFixed(new Runnable() {
                        @Override
                        public void run() {
                            MenuRooms.DisableTaps = false;
                        }
                    })));
        }

        // Only after a hide froze the actor, setData with the current room index runs. Once the
        // actor has had data, it walks back from its dragged spot when more than 10 px away.
        if (_zmeyFrozen && MenuRooms != null && MenuRooms.ZmeyActorStart != null) {
            _zmeyFrozen = false;

            MenuRooms.ZmeyActorStart.setData((int) MenuRooms.Index);
        }
    }

    @Override
    public void hide() {
        if (MenuRooms != null && MenuRooms.ZmeyActorStart != null) {
            // Passes the current drag offset to the actor, which freezes its walk frame and stops
            // the walk sound.
            MenuRooms.ZmeyActorStart.setDX(MenuRooms.Dx);
            _zmeyFrozen = true;
        }
    }
}
