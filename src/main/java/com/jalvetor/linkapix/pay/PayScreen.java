/*
 * Builds the purchase screen. It loads the screen's assets, reads the price list and places a
 * background from the first package. It then adds one PayPanel per SKU and the menu last, so the
 * menu draws on top. The ad-removal card is skipped when ads are already disabled; otherwise it is
 * kept so hideAd can remove it later.
 */
package com.jalvetor.linkapix.pay;

import com.jalvetor.linkapix.DataHelper;
import com.jalvetor.linkapix.GameScreens;
import com.jalvetor.linkapix.LpxGame;
import com.jalvetor.linkapix.PackageData;
import com.jalvetor.linkapix.ScreenBase;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;

public class PayScreen extends ScreenBase {
	public PayMenu Menu;
	public GameScreens BackScreen = GameScreens.StartMenu;
	public ArrayList<LpxSkuInfo> Prices;
	
	private PayPanel _adPanel;
	
	public PayScreen() {
		LpxGame.Instance.Assets.InitPayScreen();
		Prices = DataHelper.getPrices();
		
		float w = LpxGame.Instance.ScreenWidth * 1.02f;
		PackageData data = LpxGame.Instance.Assets.getPackages().get(0);
		// Width is 102% of the screen, shifted 1% left so it overhangs both sides. Height keeps
		// the texture's aspect but is at least the screen height. Example: screen 1000 wide,
		// texture 512x1024, gives w 1020 and h 2040.
		float h = Math.max(w/data.bgTexs[0].getTexture().getRegionWidth()*data.bgTexs[0].getTexture().getRegionHeight(), LpxGame.Instance.ScreenHeight);
		float posX = LpxGame.Instance.ScreenWidth  * 0.01f;
		Image back = new Image(data.bgTexs[0].getTexture());
		back.setBounds(-posX,0,w,h);
		
		Stage.addActor(back);
		for(LpxSkuInfo info : Prices){
			if(info.code== LpxSku.SKU_50_HINT_ADV && DataHelper.isAdDisabled()){
				continue;
			}
			PayPanel panel = new PayPanel(info);
			if(info.code== LpxSku.SKU_50_HINT_ADV){
				_adPanel = panel;
			}
			Stage.addActor(panel);
		}
		Menu = new PayMenu(this);
		Stage.addActor(Menu);
	}
	

	public void back(){
		if(BackScreen == GameScreens.StartMenu){
			LpxGame.Instance.switchPanels(GameScreens.StartMenu);
		}else{
			LpxGame.Instance.switchPanels(GameScreens.Game);
		}
	}
	
	@Override
	public void dispose(){
		LpxGame.Instance.Assets.DisposePayScreen();
	}
	
	/**
	 * Only the list is replaced; panels already on the stage keep the price text they were built
	 * with.
	 */
	public void updatePrices(){
		Prices = DataHelper.getPrices();
	}
	
	public void hideAd(){
		if(_adPanel!=null){
			// With identity set to true, only this exact panel instance is removed.
			Stage.getActors().removeValue(_adPanel, true);
		}
	}
}
