package com.jalvetor.linkapix.game;

import com.jalvetor.linkapix.DrawHelper;
import com.jalvetor.linkapix.LpxGame;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class RetriesLabel extends Group
{
	private int[] _retries;
	private int _vcount;
	
	/* CTOR */
	public RetriesLabel( int[] retries, int vcount )
	{
		_retries = retries;
		_vcount = vcount;
		
		float h = DrawHelper.percentHeight( 0.04f );

		setBounds( DrawHelper.percentWidth( 0.04f ), LpxGame.Instance.ScreenHeight - 1.4f * h, 
			DrawHelper.percentWidth( 0.5f ), h * 2 );

		update();
	}
	
	/* PUBLIC */
	public void update()
	{
		// remove all images from the group
		for( int i = 0; i < _vcount; i++ )
			removeActor( findActor( "img" + i ) );

		float margin = DrawHelper.percentWidth( 0.02f );
		float w = DrawHelper.percentWidth( 0.03f );

		// add proper images
		for( int i = 0; i < _vcount; i++ )
		{
			// _retries needs at least _vcount entries. RETRY_FAIL picks the fail pop, RETRY_SUCCESS
			// the usp pop, and any other value the plain pop.
			final int fR = _retries[ i ];
			final TextureRegion pop = fR == GameScreen.RETRY_FAIL ? LpxGame.Instance.Assets.GsFailPop
				: fR == GameScreen.RETRY_SUCCESS ? LpxGame.Instance.Assets.GsUspPop
				: LpxGame.Instance.Assets.GsPop;
			final Image image = new Image( pop );
			image.setColor( 0, 0, 0, 0.3f );
			// Icons sit in one row: with w at 3% and margin at 2% of the width, icon i starts at
			// 5% of the width times i.
			image.setBounds( i * (w + margin), 0, w, w );
			// This name is how the next update() finds the image and removes it before adding its
			// replacement.
			image.setName( "img" + i );
			this.addActor( image );
		}
	}

}
