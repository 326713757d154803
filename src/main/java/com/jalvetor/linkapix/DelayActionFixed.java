/*
 * Waits a set number of seconds of wall-clock time and then completes, for use in action
 * sequences. The first act call stamps the start time; each call compares the elapsed milliseconds
 * against the duration and requests a new frame, so the wait finishes on schedule even without
 * continuous rendering. Calling restart clears the flags so the next act starts a fresh wait.
 */
package com.jalvetor.linkapix;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.TimeUtils;

public class DelayActionFixed extends Action {
    private float startX, startY, endX, endY;
    private Interpolation interpolation;
    private float duration, time;
    private boolean reverse, began;
    private boolean complete;
    private long _startTime;

    private int alignment = Align.bottomLeft;

    public DelayActionFixed(float duration) {
        this.duration = duration;
    }

    protected void begin () {
        _startTime = TimeUtils.millis();
    }

    public void reset() {
        super.reset();
        alignment = Align.bottomLeft;
    }

    public void restart() {
        began = complete = false;
    }



    /**
     * Returns true from the first call at which at least duration seconds have passed since begin,
     * and on every call after that. Example: duration 1 completes on the first act at or after
     * 1000 ms.
     */
    public boolean act(float delta) {
        if (complete) return true;
        Pool pool = getPool();
        // The pool is detached during the step so removal from the actor cannot free this action
        // mid-call; finally puts it back.
        setPool(null);
        try {
            if (!began) {
                begin();
                began = true;
            }
            time = (TimeUtils.millis() - _startTime) / 1000f;
            complete = time >= duration;
            float percent;
            if (complete)
                percent = 1;
            else {
                percent = time / duration;if (interpolation != null) percent = interpolation.apply(percent);
            }
            if (complete) end();



            Gdx.graphics.requestRendering();


            return complete;
        } finally {
            setPool(pool);
        }
    }

    protected void end() {
    }
}
