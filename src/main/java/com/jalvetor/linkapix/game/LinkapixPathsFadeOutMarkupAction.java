/*
 * Fades LinkapixPaths.MarkupAlpha linearly to 0 over the given duration, dimming only direction
 * lines and digits; reset puts the value back to 1.
 */
package com.jalvetor.linkapix.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class LinkapixPathsFadeOutMarkupAction extends TemporalAction  {
	
	private final LinkapixPaths _linkapixPaths;
	private float start, end;
	private Color color;
	

	public LinkapixPathsFadeOutMarkupAction(float duration, LinkapixPaths linkapixPaths) {
		_linkapixPaths = linkapixPaths;
		this.end = 0f;
		setDuration(duration);
		setInterpolation(Interpolation.linear);
	}


	/**
	 * The start value is read when the action begins, not when it is built, so the fade continues
	 * from whatever alpha is current.
	 */
	protected void begin () {
		start = _linkapixPaths.MarkupAlpha;
	}

	protected void update (float percent) {
		_linkapixPaths.MarkupAlpha = start + (end - start) * percent;
	}
	
	@Override
	public void reset () {
		super.reset();
		_linkapixPaths.MarkupAlpha = 1;
	}

}
