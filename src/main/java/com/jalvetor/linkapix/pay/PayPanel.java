/*
 * Builds one purchase card for a single SKU and slides it into place. The SKU code chooses the
 * card's slot, height, background and start delay. The card gets a background image, a scaled buy
 * button and a price label, plus two text lines for the ad-removal SKU. It starts just below the
 * screen, waits its delay and then moves up. Clicking the button plays a sound and passes the SKU
 * code to the action resolver's buySku.
 */
package com.jalvetor.linkapix.pay;

import com.jalvetor.linkapix.DataHelper;
import com.jalvetor.linkapix.DelayActionFixed;
import com.jalvetor.linkapix.DrawHelper;
import com.jalvetor.linkapix.GroupFixed;
import com.jalvetor.linkapix.LpxGame;
import com.jalvetor.linkapix.MoveToActionFixed;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class PayPanel extends GroupFixed {
	public PayPanel(final LpxSkuInfo info) {
		// The card is 90% of screen width and starts 6% in from the left edge.
		float posX = LpxGame.Instance.ScreenWidth * 0.06f;
		float w = LpxGame.Instance.ScreenWidth * 0.9f;
		float h = 0;
		float posY = 0;
		float delay = 0;
		int count = 0;
		boolean isAdpanel = false;
		boolean isAdDisabled = DataHelper.isAdDisabled();
		TextureRegion bgRegion = null;
		// Hint cards sit at 14%, 32% and 50% of screen height, each 18% tall. Delays of 0.3, 0.2
		// and 0.1 make the higher cards arrive first. With ads disabled, each delay drops by 0.1
		// (0.2, 0.1, 0.0), because the ad card is not shown. If the code matches none of the four
		// SKUs, h and delay stay 0 and bgRegion stays null.
		if(info.code==LpxSku.SKU_10_HINT){
			posY = LpxGame.Instance.ScreenHeight * 0.14f;
			h = LpxGame.Instance.ScreenHeight * 0.18f;
			bgRegion = LpxGame.Instance.Assets.PsPayBg1;
			delay = 0.3f - (isAdDisabled?0.1f:0);
			count=10;
		} else if (info.code==LpxSku.SKU_25_HINT)
		{
			posY = LpxGame.Instance.ScreenHeight * 0.32f;
			h = LpxGame.Instance.ScreenHeight * 0.18f;
			bgRegion = LpxGame.Instance.Assets.PsPayBg2;
			delay = 0.2f - (isAdDisabled?0.1f:0);
			count=25;
		}else if (info.code==LpxSku.SKU_50_HINT)
		{
			posY = LpxGame.Instance.ScreenHeight * 0.5f;
			h = LpxGame.Instance.ScreenHeight * 0.18f;
			bgRegion = LpxGame.Instance.Assets.PsPayBg1;
			delay = 0.1f - (isAdDisabled?0.1f:0);
			count=50;
		}else if (info.code==LpxSku.SKU_50_HINT_ADV)
		{
			posY = LpxGame.Instance.ScreenHeight * 0.68f;
			h = LpxGame.Instance.ScreenHeight * 0.28f;
			bgRegion = LpxGame.Instance.Assets.PsBottomBg;
			isAdpanel = true;
			count=50;
		}
		// With y = -h the card's top sits on the bottom screen edge, so the closing move slides it
		// in from below.
		setBounds(posX,-h,w,h);
		Image back = new Image(bgRegion);
		back.setBounds(0,0,w,h);
		addActor(back);
		float buttonH = LpxGame.Instance.ScreenHeight * 0.16f;
		ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
		if(isAdpanel){
			style.imageUp = new TextureRegionDrawable(LpxGame.Instance.Assets.PsPayYellowBtnRel);
			style.imageDown = new TextureRegionDrawable(LpxGame.Instance.Assets.PsPayYellowBtnPrs);
		}else{
			style.imageUp = new TextureRegionDrawable(LpxGame.Instance.Assets.PsPayBtnRel);
			style.imageDown = new TextureRegionDrawable(LpxGame.Instance.Assets.PsPayBtnPrs);
		}
		// factor scales the released image so its width equals 16% of screen height, and its
		// height keeps the same aspect. buttonH is then reassigned to that scaled height. Example:
		// a 100x50 image on a 1000-high screen gives buttonH 160 and factor 1.6, so the image
		// becomes 160x80 and buttonH becomes 80.
		float factor =  buttonH / style.imageUp.getMinWidth();
		
		style.imageUp.setMinWidth(style.imageUp.getMinWidth()*factor);
		buttonH = style.imageUp.getMinHeight()*factor;
		style.imageUp.setMinHeight(buttonH);
		
		// The pressed image uses the released image's factor rather than its own, so both states
		// get the same scaling.
		style.imageDown.setMinWidth(style.imageDown.getMinWidth()*factor);
		style.imageDown.setMinHeight(style.imageDown.getMinHeight()*factor);
		ImageButton button = new PayButton(style,count);
		float buttonX = LpxGame.Instance.ScreenWidth * 0.075f;
		
		
		// The button is centred vertically. The ad card lowers it to h/2.5 to leave room for the
		// two text lines above.
		button.setPosition(buttonX, h/2.0f-buttonH/2.0f);
		if(isAdpanel){
			button.setY(h/2.5f-buttonH/2.0f);
			// Label scale is 7% of screen height divided by the font's original line height,
			// reduced to 80%.
			float scale = DrawHelper.percentHeight(0.07f) / LpxGame.Instance.Assets.SsNoteworthyFontOrigLineHeight * 0.8f;
			
			Color txtColor = new Color(0.878f, 0.611f, 0.078f, 1);
			
			Label.LabelStyle lStyle = new Label.LabelStyle(LpxGame.Instance.Assets.SsNoteworthyFont, txtColor); 
			Label labelWant = new Label(DataHelper.Strings.get("disable_adv"),lStyle);
			labelWant.setBounds(LpxGame.Instance.ScreenWidth * 0.075f, h/1.75f-buttonH/2.0f, LpxGame.Instance.ScreenWidth * 0.4f, LpxGame.Instance.ScreenHeight * 0.1f);
			labelWant.setFontScale(scale);
			addActor(labelWant);
			
			Label labelWant2 = new Label(DataHelper.Strings.get("disable_adv2"),lStyle);
			// In y-up coordinates h/1.4 is above h/1.75, so the second line appears above the
			// first.
			labelWant2.setBounds(LpxGame.Instance.ScreenWidth * 0.075f, h/1.4f-buttonH/2.0f, LpxGame.Instance.ScreenWidth * 0.4f, LpxGame.Instance.ScreenHeight * 0.1f);
			labelWant2.setFontScale(scale);
			addActor(labelWant2);
		}
		button.addListener(new ClickListener(){
			@Override
			 public void clicked(InputEvent event, float x, float y) {
				LpxGame.Instance.playSound(LpxGame.Instance.Assets.ButtonSound);
				LpxGame.Instance.ActionResolver.buySku(info.code);
			}
		});
		addActor(button);
		
		// This scales the font data, which is shared by every label using this font. It runs
		// before the price label is built so the label's initial size is measured at this scale.
		LpxGame.Instance.Assets.SsNoteworthyFont.getData().setScale(LpxGame.Instance.ScreenHeight * 0.07f/LpxGame.Instance.Assets.SsNoteworthyFontOrigLineHeight);
		
		Color txtColor = new Color(0.529f, 0.588f, 0.313f, 1);
		
		Label.LabelStyle lStyle = new Label.LabelStyle(LpxGame.Instance.Assets.SsNoteworthyFont, txtColor); 
		Label labelWant = new Label(info.price,lStyle);
		// Subtracting the label's measured width puts the end of the price text near 82% of screen
		// width. The ad card places the price a little higher (h/2.2 instead of h/2.4).
		labelWant.setBounds(LpxGame.Instance.ScreenWidth * 0.82f-labelWant.getWidth(), h/(isAdpanel?2.2f:2.4f)-labelWant.getHeight(), LpxGame.Instance.ScreenWidth * 0.4f, LpxGame.Instance.ScreenHeight * 0.1f);
		addActor(labelWant);
		
		// After the delay the card moves to (posX, posY) over 0.5 seconds with exp10 easing.
		addAction(Actions.sequence(new DelayActionFixed(delay), new MoveToActionFixed(posX,posY, 0.5f,Interpolation.exp10)));
	}
}
