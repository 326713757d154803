/*
 * Shows every path as a small grid of tinted cells in the top-right corner of the screen. show
 * slides it in from off-screen, and hide slides it out, hides it and asks the screen to show its
 * button; both store the choice through DataHelper. While the finger is over it, it turns mostly
 * transparent. A double tap, detected by MinimapClickListener, calls hide.
 */
package com.jalvetor.linkapix.game;

import com.jalvetor.linkapix.DataHelper;
import com.jalvetor.linkapix.ElementColor;
import com.jalvetor.linkapix.LpxGame;
import com.jalvetor.linkapix.MoveToActionFixed;
import com.jalvetor.linkapix.PathItem;
import com.jalvetor.linkapix.RunnableActionFixed;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.Stack;

public class Minimap extends Actor {

	private final GameScreen _parent;
	
	private float _ppi;//points per item 
	private float _wpad;//width horizontal padding
	
	private float _yPos, _xOpenPos, _xClosePos;
	
	private boolean _ac = false;//active action
	
	public Minimap(GameScreen parent, float height) {
		_parent = parent;
		// Cells take 90% of the height split among rows; for example, with height 100, 10 rows and
		// 5 columns, each cell is 9 px, the width is 51 and _wpad is (51 - 45) / 2 = 3, centring
		// the grid.
		_ppi = height * 0.9f / _parent.Rows;
		float width = _parent.Colls * (height * 1.02f / _parent.Rows);
		_wpad = (width - _parent.Colls * _ppi) / 2;
		
		setSize(width, height);
		setVisible(false);
		_yPos = LpxGame.Instance.ScreenHeight * 0.99f - height;
		_xOpenPos = LpxGame.Instance.ScreenWidth * 0.99f - width;
		// The closed position lies just past the right screen edge, so the slide in hide ends with
		// the minimap fully off-screen.
		_xClosePos = LpxGame.Instance.ScreenWidth * 1.01f;
		setPosition(_xOpenPos, _yPos);
		
		addListener(new MinimapClickListener(this));
		
		setColor(1,1,1,0);
		
	}
	
	public void show() {
		setColor(1,1,1,1);
		DataHelper.setMinimap(true);
		setVisible(true);
		addAction(new MoveToActionFixed(_xOpenPos, _yPos, 0.5f, Interpolation.sine));
	}
	
	public void hide() {
		DataHelper.setMinimap(false);
		addAction(
			Actions.sequence(
				new MoveToActionFixed(_xClosePos, _yPos, 0.5f, Interpolation.sine),
				new RunnableActionFixed(new Runnable() {
					
					@Override
					public void run() {
						setVisible(false);
						_parent.showMinimapBtn();
					}
				})
			)
		);
		
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		if (!isVisible()) return;
		
		// The finger being inside the bounds dims the minimap to 0.3. Once that has happened,
		// every later frame with the finger outside sets it back to opaque.
		if (getX() <= _parent.Finger.x && getY() <= _parent.Finger.y && getX() + getWidth() >= _parent.Finger.x  && getY() + getHeight() >= _parent.Finger.y) {
			setColor(1,1,1, 0.3f);
			_ac = true;
		} else {
			if (_ac) setColor(1,1,1, 1f);
		}
		
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (!isVisible()) return;
		
		batch.setColor(getColor());
		
		batch.draw(LpxGame.Instance.Assets.GsMinimapBg, getX(), getY(), getWidth(), getHeight());
		
		for (Stack<PathItem> p : _parent.Paths) {
			ElementColor c = _parent.getPathColor(p);
			
			batch.setColor(c.fr, c.fg, c.fb, c.fa * getColor().a);
			
			for (PathItem i : p) {
				float x = getX() + _wpad + i.x * _ppi;
				// The 5% bottom offset plus the 90% grid height centres the cells vertically.
				float y = getY() + getHeight() * 0.05f + i.y * _ppi;
				batch.draw(LpxGame.Instance.Assets.GsCursor, x, y, _ppi, _ppi);
			}
			
		}
		
		batch.setColor(Color.WHITE);
	}
	
}
