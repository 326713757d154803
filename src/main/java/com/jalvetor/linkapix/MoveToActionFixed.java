/*
 * Moves a scene2d actor to a target position over a set duration. Progress comes from the
 * wall-clock milliseconds since the first act() call rather than from summed frame deltas, so the
 * actor reaches the end on time even when frames are sparse. Each act() requests another frame,
 * which keeps on-demand rendering going until the move completes. set() clears all state, so one
 * instance can be reused.
 */
package com.jalvetor.linkapix;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.TimeUtils;

public class MoveToActionFixed extends Action {
    private float startX, startY, endX, endY;
    private float duration, time;
    private Interpolation interpolation;
    private boolean complete, began, reverse;
    private int alignment = Align.bottomLeft;
    /**
     * Wall-clock time captured in begin(); elapsed time is measured from it.
     */
    private long _startTime;
    
    public MoveToActionFixed () {
    }

    @Deprecated
    public MoveToActionFixed (float x, float y, float duration, Interpolation interpolation) {
        setPosition(x, y);
        this.duration = duration;
        this.interpolation = interpolation;
    }

    @Deprecated public MoveToActionFixed (float x, float y, float duration) {
        this(x, y, duration, Interpolation.linear);
    }

    public void set(float x, float y, float duration) {
        set(x, y, duration, Interpolation.linear);
    }
    
    /**
     * All progress state is reset before the target is stored, so a reused or pooled action starts
     * from scratch.
     */
    public void set(float x, float y, float duration, Interpolation interpolation) {
        _startTime = 0;
        startX = startY = endX = endY = time = 0;
        complete = began = reverse = false;
        
        setPosition(x, y);
        this.duration = duration;
        this.interpolation = interpolation;
    }
    
    /**
     * The start position is read from the actor at the first act(), not when the action is
     * configured.
     */
    protected void begin () {
        _startTime = TimeUtils.millis();
        startX = target.getX(alignment);
        startY = target.getY(alignment);
      }

      protected void update (float percent) {
        // Linear blend from start to end; for example, percent 0.5 from x=100 to x=300 gives
        // x=200.
        target.setPosition(startX + (endX - startX) * percent, startY + (endY - startY) * percent, alignment);
      }    
      
      /** Sets the target position to transition to. */
      public void setPosition (float x, float y) {
        endX = x;
        endY = y;
      }

      /** Sets the position to transition to and the alignment within the target. */
      public void setPosition (float x, float y, int alignment) {
        this.endX = x;
        this.endY = y;
        this.alignment = alignment;
      }

      @Override
      public boolean act (float delta) {
          
        if (complete) return true;
        // The pool is detached while this runs, so if the action is removed during the update it
        // is not freed to the pool mid-call; finally restores it.
        Pool pool = getPool();
        setPool(null);
                 
      
        try {
            if (!began) {
                begin();
                began = true;
            }
            
            // Progress is measured in wall-clock time rather than accumulated deltas
            time = (TimeUtils.millis() - _startTime) / 1000.0f;
            
            // A zero duration completes on the first call with percent 1, which avoids dividing by
            // zero. For a duration of 0.5 with 250 ms elapsed, percent is 0.5 before the
            // interpolation.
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
            Gdx.graphics.requestRendering();
            return complete;
        } finally {
          setPool(pool);
        }
      }

      public float getX () {
        return endX;
      }

      /** Sets the target x position to transition to. */
      public void setX (float x) {
        this.endX = x;
      }

      public float getY () {
        return endY;
      }

      /** Sets the target y position to transition to. */
      public void setY (float y) {
        this.endY = y;
      }

      /** Gets the alignment that will be used when positioning the actor. */
      public int getAlignment () {
        return alignment;
      }

      /** Sets the alignment used to position the actor. */
      public void setAlignment (int alignment) {
        this.alignment = alignment;
      }

      protected void end () {
      }

      /**
       * On the next act() the start position and start time are captured again.
       */
      public void restart () {
        complete = began = false;
      }

      /** Resets the action and restores the default alignment. */
      public void reset () {
        // Other fields are left as they are; set() clears them.
        super.reset();
        alignment = Align.bottomLeft;
      }
}
