/*
 * A scene2d Action that scales its target from its scale at the first act call to endX/endY over
 * duration seconds. Progress is measured in wall-clock milliseconds since begin, not by summing
 * the delta argument. Each act applies the interpolated percent through update and calls end once
 * time reaches duration.
 */
package com.jalvetor.linkapix;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.TimeUtils;

public class ScaleToActionFixed extends Action {
	private float startX, startY;
	private float endX, endY;
	private float duration, time;
	private Interpolation interpolation;
	/**
	 * reverse has no setter here, so update always gets the forward percent. began and complete
	 * are never reset, so a finished instance returns true at once.
	 */
	private boolean reverse, began, complete;
	private long _startTime;

	public ScaleToActionFixed(float endX, float endY, float duration) {
		this(endX, endY, duration, Interpolation.linear);
	}

	public ScaleToActionFixed(float endX, float endY, float duration, Interpolation interpolation) {
		setScale(endX, endY);
		this.duration = duration;
		this.interpolation = interpolation;
	}

	protected void begin () {
		_startTime = TimeUtils.millis();
		startX = target.getScaleX();
		startY = target.getScaleY();
	}

	protected void end () {
	}

	protected void update (float percent) {
		target.setScale(startX + (endX - startX) * percent, startY + (endY - startY) * percent);
	}

	public void setScale (float x, float y) {
		endX = x;
		endY = y;
	}

	public void setScale (float scale) {
		endX = scale;
		endY = scale;
	}

	public boolean act (float delta) {
		if (complete) return true;
		Pool pool = getPool();
		// Detaching the pool during act stops the action from being freed to its pool if it is
		// removed mid-update; finally restores the pool.
		setPool(null);
		try {
			if (!began) {
				begin();
				began = true;
			}
			// elapsed wall-clock time instead of accumulated delta
            time = (TimeUtils.millis() - _startTime) / 1000f;
			// With duration 0.5 and 250 ms elapsed, time is 0.25 and percent is 0.5. Scaling
			// linearly from 1 to 2 then gives 1.5.
			complete = time >= duration;
			float percent;
			// Forcing exactly 1 on completion lands the scale on the end values even when the
			// elapsed time overshoots.
			if (complete)
				percent = 1;
			else {
				percent = time / duration;
				if (interpolation != null) percent = interpolation.apply(percent);
			}
			update(reverse ? 1 - percent : percent);
			if (complete) end();
			return complete;
		} finally {
			setPool(pool);
		}
	}

	public float getX() {
		return endX;
	}

	public void setX(float x) {
		this.endX = x;
	}

	public float getY() {
		return endY;
	}

	public void setY(float y) {
		this.endY = y;
	}
}
