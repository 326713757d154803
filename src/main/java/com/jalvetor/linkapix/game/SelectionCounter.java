/*
 * Shows a square badge with a number near the last touch point. show() places the badge down and
 * to the left of the touch and makes it visible. draw() paints a background square and the number
 * in the digits font, both scaled to the actor's height.
 */
package com.jalvetor.linkapix.game;

import com.jalvetor.linkapix.DrawHelper;
import com.jalvetor.linkapix.LpxGame;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class SelectionCounter extends Actor 
{
	/**
	 * Gap on each axis between the touch and the badge corner, multiplied by ScaleInch; with
	 * ScaleInch 1 the badge sits 150 units left of and below the touch.
	 */
	private final float _offset = 150;

	private String _countStr;
	/**
	 * -1 never equals a count that show() accepts, so the first accepted call always builds
	 * _countStr.
	 */
	private int _count = -1;
		
	/* CTOR */
	public SelectionCounter()
	{
		this.setVisible( false );
		this.setSize( LpxGame.Instance.ScreenWidth * 0.1f, LpxGame.Instance.ScreenWidth * 0.1f );
	}

	/* PUBLIC */
	public void show( Vector2 lastTouchPos, int count )
	{
		// Counts of 1 or less leave position, text and visibility unchanged.
		if ( count <= 1 ) return;

		final float x = lastTouchPos.x - LpxGame.Instance.ScaleInch * _offset;
		final float y = lastTouchPos.y - LpxGame.Instance.ScaleInch * _offset;
		// Only the left and bottom edges are clamped. With ScaleInch 1, a touch at (100, 400)
		// gives (-50, 250), so the badge is placed at (0, 250).
		this.setPosition( x < 0 ? 0 : x, y < 0 ? 0 : y );

		if ( _count != count ) _countStr = count + "";
		_count = count;

		this.setVisible( true );
	}

	@Override
	public void draw( Batch batch, float parentAlpha ) 
	{
		batch.draw( LpxGame.Instance.Assets.GsCounterBg, this.getX(), this.getY(), this.getHeight(), this.getHeight() );

		// The scale is set on the font's shared data, so it stays on that font for anything drawn
		// with it later.
		LpxGame.Instance.Assets.GsGameDigitsFont.getData().setScale( this.getHeight() / 
			LpxGame.Instance.Assets.GsGameDigitsFontOrigLineHeight * 0.8f );

		DrawHelper.drawString( _countStr, 
			this.getX(),
			this.getY() + ( this.getHeight() / 2 - LpxGame.Instance.Assets.GsGameDigitsFont.getLineHeight() * 0.31f ),
			this.getHeight(),
			Color.BLACK,
			LpxGame.Instance.Assets.GsGameDigitsFont, batch );
	}
}
