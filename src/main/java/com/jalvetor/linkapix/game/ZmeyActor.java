/*
 * Draws an animated sprite and an explosion over the game canvas, reading all animation state from
 * the GameScreen passed in. ZmeyOpacity, ZmeyFwd, ZmeyStay and ZmeyAnimStart drive the sprite, and
 * ShowExplode and ExplodeStateTime drive the explosion. setPos() puts the actor on a grid cell and
 * stores the explosion rectangle for that cell. addMoveTo() appends a linear move to a cell onto a
 * caller's SequenceAction. Cell positions come from the canvas origin plus TileSize times the
 * canvas x scale.
 */
package com.jalvetor.linkapix.game;

import com.jalvetor.linkapix.LpxGame;
import com.jalvetor.linkapix.MoveToActionFixed;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.TimeUtils;

public class ZmeyActor extends Actor
{
	private GameScreen _parent;
	/**
	 * Set only by setPos(); until that is called, no explosion is drawn.
	 */
	private Rectangle _exRect;

	/* CTOR */
	public ZmeyActor( GameScreen parent )
	{
		_parent = parent;
	}

	/* PUBLIC */
	@Override
	public void draw( Batch batch, float parentAlpha ) 
	{
		// zmey
		if ( _parent.ZmeyOpacity > 0 )
		{
			// Seconds since ZmeyAnimStart, used as looping animation time; when ZmeyStay is set,
			// time 0 holds the first frame instead.
			final float d = (TimeUtils.millis() - _parent.ZmeyAnimStart) / 1000.0f;
			final TextureRegion tR = _parent.ZmeyFwd ?
				LpxGame.Instance.Assets.GsHintGoFwd.getKeyFrame( _parent.ZmeyStay ? 0 : d, true ) :
				LpxGame.Instance.Assets.GsHintGoBack.getKeyFrame( _parent.ZmeyStay ? 0 : d, true );

			// Opacity goes through the batch tint, which is reset to opaque white afterwards so
			// later draws on the batch are not faded.
			batch.setColor( 1, 1, 1, _parent.ZmeyOpacity );
			// Facing forward shifts the sprite left by 0.8/3 of its width, going back by 0.2/3;
			// with width 90 that is 24 or 6 units. Both directions drop it by a quarter of its
			// height.
			batch.draw( tR, 
				this.getX() - getWidth() / 3.0f * ( _parent.ZmeyFwd ? 0.8f : 0.2f ), 
				this.getY() - getHeight() / 4.0f, 
				this.getWidth(),
				this.getHeight() );
			batch.setColor( 1, 1, 1, 1 );
		}

		// explosion
		if ( _parent.ShowExplode && _exRect != null )
		{
			final TextureRegion frame = LpxGame.Instance.Assets.GsExplosion.getKeyFrame( _parent.ExplodeStateTime );
			batch.draw( frame, _exRect.x, _exRect.y, _exRect.width, _exRect.height );
		}
		
		super.draw( batch, parentAlpha );
	}

	public void setPos( int col, int row )
	{
		final Rectangle rect = getRect( col, row );
		this.setBounds( rect.x, rect.y, rect.width, rect.height );
		_exRect = getExplRect( col, row );
	}

	public void addMoveTo( SequenceAction actions, int col, int row, float duration )
	{
		final Rectangle rect = getRect( col, row );
		// Only the cell's x and y are used, so the size set by setPos() is kept.
		actions.addAction( new MoveToActionFixed( rect.x, rect.y, duration, Interpolation.linear ) );
	}
	
	/**
	 * Height is 1.5 cells and width keeps the first frame's aspect: 32-unit cells and a 40x60
	 * frame give 48 high by 32 wide.
	 */
	private Rectangle getRect( int col, int row )
	{
		// One cell is TileSize (64) units times the canvas x scale; a scale of 0.5 gives 32.
		final float blockSize = _parent.TileSize * _parent.Canvas.getScaleX();
		final TextureRegion tR = LpxGame.Instance.Assets.GsHintGoFwd.getKeyFrame( 0 );
		final float tH = 1.5f * blockSize;
		final float scale = tH / tR.getRegionHeight();
		final float tW = tR.getRegionWidth() * scale;

		return new Rectangle(
			_parent.Canvas.getX() + col * blockSize, 
			_parent.Canvas.getY() + row * blockSize, 
			tW, tH );
	}
	
	/**
	 * The explosion is 2 cells high and is pulled left by a third of its width and down by a
	 * quarter of its height, so it surrounds the cell.
	 */
	private Rectangle getExplRect( int col, int row )
	{
		final float blockSize = _parent.TileSize * _parent.Canvas.getScaleX();
		final TextureRegion tR = LpxGame.Instance.Assets.GsExplosion.getKeyFrame( 0 );
		final float tH = 2.0f * blockSize;
		final float scale = tH / tR.getRegionHeight();
		final float tW = tR.getRegionWidth() * scale;

		return new Rectangle(
			_parent.Canvas.getX() + col * blockSize - tW / 3.0f, 
			_parent.Canvas.getY() + row * blockSize - tH / 4.0f, 
			tW, tH );
	}
}
