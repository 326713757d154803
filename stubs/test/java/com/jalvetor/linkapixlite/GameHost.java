/*
 * Stand-in for the device's GL thread (GL device stand-in, test scope). Robolectric drives no GL
 * thread, so this host starts AndroidLauncher, creates the surface and draws the frames itself,
 * and passes touches and keys through the game's view as a device would.
 */
package com.jalvetor.linkapixlite;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.jalvetor.linkapix.DataHelper;
import com.jalvetor.linkapix.LpxGame;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

public class GameHost {
    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher activity;
    public final AndroidGraphics graphics;
    public final int width, height;
    private final GL10 gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0" : null);
    private long downTime;

    /** Starts the launcher as a fresh install would be: the game's static caches are cleared first. */
    public GameHost() {
        resetStatic(DataHelper.class, "_saveCache", null);
        resetStatic(DataHelper.class, "maxFileName", -1);
        resetStatic(DataHelper.class, "_isSoundOnReaded", false);
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        graphics.onSurfaceCreated(gl10, null);
        graphics.onSurfaceChanged(gl10, width, height);
        frame();
    }

    private static void resetStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public LpxGame game() {
        return LpxGame.Instance;
    }

    /** Runs the UI thread's work, then one frame of the game (posted runnables, input, render). */
    public void frame() {
        shadowOf(Looper.getMainLooper()).idle();
        graphics.onDrawFrame(gl10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws frames for the given wall-clock time; the game's actions are timed by the clock. */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            frame();
            sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** Draws frames until the condition holds; fails after the timeout. */
    public void until(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in " + timeoutMillis + " ms");
            frame();
            sleep(10);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
        frame();
    }

    /** Two fingers: the first stays at (x0, y0), the second goes down at (x1, y1) and moves to (x2, y2). */
    public void pinch(float x0, float y0, float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x0, y0, x1, y1);
        twoFingers(MotionEvent.ACTION_MOVE, x0, y0, x2, y2);
        twoFingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x0, y0, x2, y2);
        touch(MotionEvent.ACTION_UP, x0, y0);
    }

    private void twoFingers(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
        frame();
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Presses down at the first point, moves through the others and lifts at the last. */
    public void drag(float[]... points) {
        touch(MotionEvent.ACTION_DOWN, points[0][0], points[0][1]);
        for (int i = 1; i < points.length; i++) touch(MotionEvent.ACTION_MOVE, points[i][0], points[i][1]);
        touch(MotionEvent.ACTION_UP, points[points.length - 1][0], points[points.length - 1][1]);
    }

    public void key(int keyCode) {
        graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        frame();
    }

    /** The dialog on screen, after waiting for one to show. */
    public AlertDialog dialog() {
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses a button of the dialog on screen (AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE). */
    public void answer(int button) {
        AlertDialog dialog = dialog();
        dialog.getButton(button).performClick();
        ShadowAlertDialog.reset();
        frame();
    }

    /**
     * Finishes the activity. Pausing and destroying wait for the GL thread, so frames are drawn
     * from another thread meanwhile; the game's dispose then stops its idle thread.
     */
    public void stop() {
        AtomicBoolean done = new AtomicBoolean();
        Thread glThread = new Thread(() -> {
            while (!done.get()) {
                graphics.onDrawFrame(gl10);
                sleep(2);
            }
        }, "GL stand-in");
        glThread.start();
        activity.finish();
        controller.pause().stop().destroy();
        done.set(true);
        try {
            glThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ShadowAlertDialog.reset();
    }
}
