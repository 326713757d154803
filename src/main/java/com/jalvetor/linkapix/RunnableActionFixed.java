package com.jalvetor.linkapix;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

/**
 * Runs its runnable once, on the first act, and requests a frame so that a sequence goes on when
 * continuous rendering is off.
 */
public class RunnableActionFixed extends RunnableAction {
    public RunnableActionFixed(Runnable runnable) {
        setRunnable(runnable);
    }

    @Override
    public void run() {
        super.run();
        Gdx.graphics.requestRendering();
    }
}
