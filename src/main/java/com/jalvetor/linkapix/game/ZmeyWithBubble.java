/*
 * Holds a bubble image and a wrapped text label in one group and slides the group between an
 * off-screen spot above the top edge and a spot just above the canvas. The constructor sizes the
 * group through DrawHelper.getSizeByH, starts it off screen, loads the "gametut" text and then
 * calls moveUp(). changeText() replaces the label text by string id.
 */
package com.jalvetor.linkapix.game;

import com.jalvetor.linkapix.DataHelper;
import com.jalvetor.linkapix.DrawHelper;
import com.jalvetor.linkapix.GroupFixed;
import com.jalvetor.linkapix.LpxGame;
import com.jalvetor.linkapix.MoveToActionFixed;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class ZmeyWithBubble extends GroupFixed 
{
	/**
	 * Screen height plus the group's own height, which puts the whole group above the visible
	 * area.
	 */
	private final float _downY;

	private final Label _label;
	private float _canvY;
	private final GameScreen _gs;
	private final Vector2 _tempV2 = new Vector2();
	
	/* CTOR */
	public ZmeyWithBubble( GameScreen gs, float canvY )
	{
		_gs = gs;
		_canvY = canvY;
		
		Image zzImg = new Image( LpxGame.Instance.Assets.GsZmeyWithBubble );
		DrawHelper.getSizeByH( LpxGame.Instance.Assets.GsZmeyWithBubble, 0.4f, _tempV2 );
		_downY = LpxGame.Instance.ScreenHeight + _tempV2.y;

		// Starting at _downY makes the constructor's moveUp() slide the group in from above.
		this.setBounds( 0, _downY, _tempV2.x, _tempV2.y );
		zzImg.setBounds( 0, 0, this.getWidth(), this.getHeight() );

		this.addActor( zzImg );

		float fontSize = LpxGame.Instance.ScreenHeight * 0.07f;
		_label = new Label( "0", new Label.LabelStyle( 
			LpxGame.Instance.Assets.SsNoteworthyFont, new Color( .3f, .3f, .3f, 1 ) ) );

		_label.setFontScale( fontSize / LpxGame.Instance.Assets.SsNoteworthyFontOrigLineHeight * 0.8f );
		_label.setBounds( _tempV2.x * 0.25f, 0, _tempV2.x * 0.7f, _tempV2.y * 0.45f );
		_label.setWrap( true );
		changeText( "gametut" );

		this.addActor( _label );

		moveUp();
	}

	/* PUBLIC */
	public void moveDown()
	{
		// Both moves keep x at 0 and take 0.5 s with exp10 easing.
		this.addAction( new MoveToActionFixed( 0, _downY, 0.5f, Interpolation.exp10 ) );
	}

	public void moveUp()
	{
		// The target is 2% of screen height above the canvas top, using the canvas height at the
		// time of the call.
		this.addAction( new MoveToActionFixed( 0, 
			_canvY + _gs.Canvas.getHeight() + LpxGame.Instance.ScreenHeight * 0.02f, 
			0.5f, Interpolation.exp10 ) );
	}

	public void changeText( String hintId )
	{
		final String txt = DataHelper.Strings.get( hintId );
		_label.setText( txt );
	}
}
