/*
 * Fades an actor's alpha toward a fixed end value, driving progress from elapsed wall-clock
 * milliseconds instead of the frame delta. The factory methods build fade-out (end 0) and fade-in
 * (end 1) instances. The first act call records the start time and the actor's current alpha. Each
 * later call turns elapsed time into a percent, shapes it with the interpolation, writes the alpha
 * and reports completion.
 */
package com.jalvetor.linkapix;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.TimeUtils;

public class AlphaActionFixed extends Action {
    /**
     * start is captured from the target when the action begins, so a fade starts from whatever
     * alpha the actor already has.
     */
    private float start, end;
    private Interpolation interpolation;
    private float duration, time;
    private boolean reverse, began;
    private boolean complete;
    private long _startTime;

    static public AlphaActionFixed fadeOut (float duration) {
        return fadeOut(duration, Interpolation.linear);
    }

    static public AlphaActionFixed fadeOut (float duration, Interpolation interpolation) {
        return new AlphaActionFixed(0, duration, interpolation);
    }

    static public AlphaActionFixed fadeIn (float duration) {
        return fadeIn(duration, Interpolation.linear);
    }

    static public AlphaActionFixed fadeIn (float duration, Interpolation interpolation) {
        return new AlphaActionFixed(1, duration, interpolation);
    }

    public AlphaActionFixed (float endA, float duration) {
        this(endA, duration, Interpolation.linear);
    }

    public AlphaActionFixed (float endA, float duration, Interpolation interpolation) {
        this.end = endA;
        this.duration = duration;
        this.interpolation = interpolation;
    }

    protected void begin () {
        this._startTime = TimeUtils.millis();
        if (target != null)
            start = target.getColor().a;
    }

    protected void update (float percent) {
        if (target != null) {
            Color color = target.getColor();
            color.a = start + (end - start) * percent;
        }
    }

    public void reset () {
        super.reset();
    }

    /**
     * Clearing began makes the next act re-read the start time and starting alpha, so the fade
     * replays from the actor's current state.
     */
    public void restart () {
        began = complete = false;
    }

    public boolean act (float delta) {
        if (complete) return true;
        Pool pool = getPool();
        // With the pool cleared, the action is not freed back to its pool if the target removes it
        // during this step; finally restores it.
        setPool(null);
        try {
            if (!began) {
                begin();
                began = true;
            }
            // Progress follows wall-clock time rather than the accumulated delta.
            time = (TimeUtils.millis() - _startTime) / 1000f;
            // Example: duration 0.5 and 250 ms elapsed give time 0.25, percent 0.5, so fading from
            // alpha 1 to 0 sets 0.5; a duration of 0 completes on the first act.
            complete = time >= duration;
            float percent;
            if (complete)
                percent = 1;
            else {
                percent = time / duration;
                if (interpolation != null) percent = interpolation.apply(percent);
            }
            update(reverse ? 1 - percent : percent);
            if (complete) end();
            // Asks for another frame so the fade keeps advancing even when continuous rendering is
            // off.
            Gdx.graphics.requestRendering();
            return complete;
        } finally {
            setPool(pool);

        }
    }

    protected void end () {
    }
}
