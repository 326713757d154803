/*
 * A speech bubble that shows a localized line near the owning MenuRooms' ZmeyActorStart. It pops
 * up from 10% size, holds, fades out and hides itself. The overridden setScale rebuilds the bounds
 * around a fixed top-right corner and scales the text height too, so scale actions resize the box
 * itself.
 */
package com.jalvetor.linkapix.start;

import com.jalvetor.linkapix.AlphaActionFixed;
import com.jalvetor.linkapix.DataHelper;
import com.jalvetor.linkapix.DrawHelper;
import com.jalvetor.linkapix.LpxGame;
import com.jalvetor.linkapix.RunnableActionFixed;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class Bubble extends Actor {
	private String _compliment;
	private float _x;
	private float _y;
	private float _th;
	private float _iw;
	private float _ih;
	private MenuRooms _parent;
	
	public Bubble(MenuRooms bg){
		_parent = bg;
		setVisible(false);
	}


	
	@Override
	public void act(float delta){
		
		super.act(delta);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Only the actor's own alpha is applied; parentAlpha is not multiplied in.
		batch.setColor(1, 1, 1, getColor().a);
		batch.draw(LpxGame.Instance.Assets.SsBubble, getX(), getY(), getWidth(), getHeight());
		
		// The text height follows the current scale. It is set on the shared font every frame
		// before drawing.
		LpxGame.Instance.Assets.SsNoteworthyFont.getData().setScale(_th/LpxGame.Instance.Assets.SsNoteworthyFontOrigLineHeight);

			DrawHelper.drawString(_compliment, getX(), getY()+getHeight()*0.23f, getWidth(), 0.3f, 0.3f, 0.3f, getColor().a, LpxGame.Instance.Assets.SsNoteworthyFont, batch);

		super.draw(batch, parentAlpha);
	}
	
	public void show(String prefix, int count){
		// without a count the prefix itself is the lookup key
		String idx = count!=0?String.valueOf(MathUtils.random(count)):"";
		_compliment = DataHelper.Strings.get(prefix+idx);
		boolean isForward = LpxGame.Instance.Assets.getPackages().get(0).zmeyData.isForward;
		
		// flip toggles the shared region, so it runs only when the current state is wrong. The
		// result is flipped exactly when isForward is false.
		if(LpxGame.Instance.Assets.SsBubble.isFlipX() && isForward){
			LpxGame.Instance.Assets.SsBubble.flip(true, false);
		}else if(!LpxGame.Instance.Assets.SsBubble.isFlipX() && !isForward){
			LpxGame.Instance.Assets.SsBubble.flip(true, false);
		}


		_iw =  LpxGame.Instance.ScreenWidth * 0.8f;
		_ih =  LpxGame.Instance.ScreenHeight * 0.2f;
		// The bubble is centred, then shifted by 30% of the actor's width (right when forward,
		// left otherwise). It is then offset by bubbleAddX times the screen width.
		_x = LpxGame.Instance.ScreenWidth/2 - _iw/2 - (isForward?-1:1)*_parent.ZmeyActorStart.getWidth()*0.3f + _parent.ZmeyActorStart.getData().bubbleAddX*LpxGame.Instance.ScreenWidth;
		// The bubble's base sits 60% of the actor's height below the actor's bottom.
		_y =  _parent.ZmeyActorStart.getY()  - _parent.ZmeyActorStart.getHeight()*0.6f;
		
		setBounds(_x, _y, _iw, _ih);
		// This must follow the _x, _y, _iw and _ih assignments, because setScale recomputes the
		// bounds from them. It replaces the bounds set just above.
		setScale(0.1f,0.1f);
		
		setColor(1, 1, 1, 1);
		final Bubble self = this;
		// The bubble grows to full size in 0.5 seconds, stays for 1 second and fades over 0.5
		// seconds. It then hides, so it is visible for about 2 seconds in all.
		addAction(Actions.sequence(Actions.scaleTo(1,1,0.5f,Interpolation.swingOut),
				Actions.delay(1),
				AlphaActionFixed.fadeOut(0.5f, Interpolation.exp10Out),
				new RunnableActionFixed(new Runnable() {
			@Override
			public void run () {
				self.setVisible(false);
			   }
		})));
		
		setVisible(true);
	}
	
	@Override
	public void setScale (float scaleX, float scaleY){
		super.setScale(scaleX, scaleY);
		// At full scale the text line height is 7% of screen height.
		_th = LpxGame.Instance.ScreenHeight * 0.07f* scaleY;
		setBounds(_x+(_iw-_iw*scaleX), _y+(_ih-_ih*scaleY), _iw*scaleX, _ih*scaleY);
	}
}
