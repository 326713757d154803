/*
 * Builds the game screen's bottom menu bar, with back, optional skip and hint buttons over a
 * shadowed label, all sized from the screen height. The bar slides up from below the screen into
 * place. Every button ignores clicks while the screen's InputDisable is set. With hints left, the
 * hint button toggles DoHint, which GameInputListener reads on the next cell touch. With none
 * left, it either offers a dialog for a rewarded video or purchase, or opens the Pay screen
 * directly. getWidth/getHeight return scaled sizes, and the layout and drawing use those.
 */
package com.jalvetor.linkapix.game;

import com.jalvetor.linkapix.DataHelper;
import com.jalvetor.linkapix.GameScreens;
import com.jalvetor.linkapix.GroupFixed;
import com.jalvetor.linkapix.LpxGame;
import com.jalvetor.linkapix.MoveToActionFixed;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class GameMenu extends GroupFixed {
	
	private final float _shdw;
	private GameScreen _gs;
	private LabelWithShadow _recordLbl;
	private LabelWithShadow _recordTimeLbl;
	private LabelWithShadow _rplLbl;
	private ImageButton _btnBack;
	private ImageButton _btnSkip;
	public  HintButton BtnHint;
	public boolean DoHint;
	private LabelWithShadow _label;
		
	public GameMenu(GameScreen gs, boolean isSkip) {
        super();

        _gs=gs;

        float height;
        // Button size comes from this base height of 12% of the screen, even when the bar itself
        // is taller.
        height=LpxGame.Instance.ScreenHeight*0.12f;
        // the menu is taller on iPhone X, buttons keep the base height
        float menuHeight=height;
        if(LpxGame.Instance.isIphoneX()) {
            menuHeight=LpxGame.Instance.ScreenHeight*0.15f;
        }

        // Starts the bar just below the screen, 2% wider and shifted 1% left so both edges run
        // past the screen.
        setBounds(-LpxGame.Instance.ScreenWidth*0.01f,  -menuHeight, LpxGame.Instance.ScreenWidth * 1.02f, menuHeight);

        float img_size=height*0.6f;
        // Example: a screen height of 1000 gives height 120 and img_size 72, so btn_y = 60-43.2 =
        // 16.8. With a 150 bar, the 30 extra lifts btn_y to 46.8.
        float btn_y=(menuHeight-(height)+height/2f)-img_size*0.6f;

        float scl;

        ImageButton.ImageButtonStyle style=new ImageButton.ImageButtonStyle();
        style.imageUp=new TextureRegionDrawable(LpxGame.Instance.Assets.GsBackBtn);
        // Scales the drawable's minimum size so its height equals img_size and it keeps its aspect
        // ratio.
        scl=img_size/style.imageUp.getMinHeight();
        style.imageUp.setMinWidth(style.imageUp.getMinWidth()*scl);
        style.imageUp.setMinHeight(style.imageUp.getMinHeight()*scl);
        _btnBack=new ImageButton(style);

        style=new ImageButton.ImageButtonStyle();
        style.imageUp=new TextureRegionDrawable(LpxGame.Instance.Assets.GsSkipBtn);
        scl=img_size/style.imageUp.getMinHeight();
        style.imageUp.setMinWidth(style.imageUp.getMinWidth()*scl);
        style.imageUp.setMinHeight(style.imageUp.getMinHeight()*scl);
        _btnSkip=new ImageButton(style);

        ImageButton.ImageButtonStyle hintStyle=new ImageButton.ImageButtonStyle();
        hintStyle.imageUp=new TextureRegionDrawable(LpxGame.Instance.Assets.GsHintBtn);
        hintStyle.imageDown=new TextureRegionDrawable(LpxGame.Instance.Assets.GsHintBtnPrs);
        hintStyle.imageChecked=new TextureRegionDrawable(LpxGame.Instance.Assets.GsHintBtnPrs);

        // All three hint images use the factor of the up image, so they stay the same size when
        // the button is pressed or checked.
        scl=img_size/hintStyle.imageUp.getMinHeight();
        hintStyle.imageUp.setMinWidth(hintStyle.imageUp.getMinWidth()*scl);
        hintStyle.imageUp.setMinHeight(hintStyle.imageUp.getMinHeight()*scl);
        hintStyle.imageDown.setMinWidth(hintStyle.imageDown.getMinWidth()*scl);
        hintStyle.imageDown.setMinHeight(hintStyle.imageDown.getMinHeight()*scl);
        hintStyle.imageChecked.setMinWidth(hintStyle.imageChecked.getMinWidth()*scl);
        hintStyle.imageChecked.setMinHeight(hintStyle.imageChecked.getMinHeight()*scl);

        _shdw=height*0.03f;

        // The font scale sets the line height to 0.7*0.8 = 56% of the base height.
        _label = new LabelWithShadow(LpxGame.Instance.Assets.GsMenuDigitsFont,
        		(height*0.7f/LpxGame.Instance.Assets.GsMenuDigitsFontOrigLineHeight*0.8f),
        			new Vector2(_shdw, _shdw),
        			Color.WHITE,
        			new Color(0, 0, 0, 0.16f));
        _recordTimeLbl=_label;

        float marg=LpxGame.Instance.ScreenWidth*0.05f;

        _btnBack.setPosition(marg, btn_y);
        // Skip sits one margin after back. Its position is set even when it is not added.
        _btnSkip.setPosition(_btnBack.getWidth()+marg+marg, btn_y);

        BtnHint=new HintButton(hintStyle);

        // Right-aligns the hint button one margin from the bar's scaled right edge.
        BtnHint.setPosition(getWidth()-BtnHint.getPrefWidth()-marg,btn_y);

        _label.setBounds(0,0, getWidth()-marg, getHeight());

        addActor(_label);
        addActor(_btnBack);

        if(isSkip)
            addActor(_btnSkip);

        addActor(BtnHint);

        // Slides the bar from y=-menuHeight up to 0 over 0.5 s.
        addAction(new MoveToActionFixed(getX(),0,0.5f, Interpolation.exp10));
        
        _btnBack.addListener(new ClickListener() {
        	@Override
        	public void clicked(InputEvent e, float x, float y) {
        		if (_gs.InputDisable.get())
        			return;
        		
        		LpxGame.Instance.playSound(LpxGame.Instance.Assets.ButtonSound);
        		_gs.back(false, false);
        	}
		});
        
        _btnSkip.addListener(new ClickListener() {
        	@Override
        	public void clicked(InputEvent e, float x, float y) {
        		if (_gs.InputDisable.get())
        			return;
        		
        		LpxGame.Instance.playSound(LpxGame.Instance.Assets.ButtonSound);
        		_gs.skip();
        	}
		});  
        
        BtnHint.addListener(new ClickListener() {
        	@Override
        	public void clicked(InputEvent e, float x, float y) {
        		if (_gs.InputDisable.get())
        			return;
        		
        		LpxGame.Instance.playSound(LpxGame.Instance.Assets.ButtonSound);
        		
    			int hc=DataHelper.getHintCount();

    			if (hc>0)
    				setHint(!DoHint);
    			else {
    				setHint(false);
    				// Without hints, the rewarded-video mode offers buy or watch, and any other
    				// mode goes straight to the Pay screen.
    				if (BtnHint.isRewardVideoMode()){
				        LpxGame.Instance.registerMsgRunnable(new Runnable() {
                            @Override
                            public void run() {
                                LpxGame.Instance.ActionResolver.messageBox2But(DataHelper.Strings.get("hintMessageVideo"),null,DataHelper.Strings.get("buy"),new Runnable(){
                                    @Override
                                    public void run() {
                                        // Posting runs the screen switch on the libGDX render
                                        // thread.
                                        Gdx.app.postRunnable(new Runnable() {
                                            @Override
                                            public void run() {
                                                LpxGame.Instance.switchPanels(GameScreens.Pay);
                                                // Sets Game as the Pay screen's back target.
                                                LpxGame.Instance.PayScreen.BackScreen=GameScreens.Game;
                                            }
                                        });
                                    }
                                },DataHelper.Strings.get("watch"),new Runnable(){
                                    @Override
                                    public void run() {
                                        LpxGame.Instance.showRewardedVideo("hints");
                                    }
                                });
                            }
                        });
				    }
    				else {
			        	LpxGame.Instance.switchPanels(GameScreens.Pay);
			        	LpxGame.Instance.PayScreen.BackScreen=GameScreens.Game;
    				}
    			}
        	}
		});  
    }
	
	@Override
	public float getWidth() {
		// Both sizes multiply by scaleX, so the bar is assumed to be scaled the same on both axes.
		return super.getWidth()*getScaleX();
	}
	
	@Override
	public float getHeight() {
		return super.getHeight()*getScaleX();
	}

	@Override
	public void draw (Batch batch, float parentAlpha) {
		// Resets the batch tint with parentAlpha so the background fades with its parent. It is
		// drawn before the children so the buttons sit on top.
		batch.setColor(1,1,1,parentAlpha);
        batch.draw(LpxGame.Instance.Assets.GsMenuBg, getX(), getY(), getWidth(), getHeight());
		
		super.draw(batch, parentAlpha);
	}

	public void setHint(boolean doHint) {
		DoHint=doHint;
    	// Keeps the button's checked look in step with DoHint.
    	BtnHint.setChecked(doHint);
    	// 48 is the Android top gravity
    	if (doHint && !_gs.IsTutorial && DataHelper.isNeedHintToast())
    		LpxGame.Instance.showToast(DataHelper.Strings.get("hintToast"), 48 ,0, (int)getHeight());			
	}

	public void disable(boolean disabled) {
		BtnHint.setDisabled(disabled);		
	}

	public void updateHints() {
		BtnHint.update();
		
	}

	public void hideZmey() {
		BtnHint.hideZmey();		
	}

	public void showZmey() {
		BtnHint.showZmey();		
	}
}
