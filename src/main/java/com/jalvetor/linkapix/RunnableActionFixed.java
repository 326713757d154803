package com.jalvetor.linkapix;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Pool;

/**
 * Runs its runnable once, on the first act, and requests a frame so that a sequence goes on when
 * continuous rendering is off.
 */
public class RunnableActionFixed extends Action {
    private final Runnable runnable;
    private boolean ran;

    public RunnableActionFixed(Runnable runnable) {
        this.runnable = runnable;
    }

    public boolean act(float delta) {
        if (ran) return true;
        Pool pool = getPool();
        // Detached while running, as in the other fixed actions, so the runnable may remove it.
        setPool(null);
        try {
            ran = true;
            runnable.run();
            Gdx.graphics.requestRendering();
            return true;
        } finally {
            setPool(pool);
        }
    }
}
