package com.jalvetor.linkapixlite;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalvetor.linkapix.game.GameScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Starts AndroidLauncher before each test and stops it after. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected GameHost host;

    @Before
    public void startHost() {
        host = new GameHost();
    }

    @After
    public void stopHost() {
        host.stop();
    }

    /** Stops the game and launches it again, as after the app is killed. */
    protected void restart() {
        host.stop();
        host = new GameHost();
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stage and screen share coordinates (y down), so this is where a finger taps the actor. */
    protected static float[] center(Actor actor) {
        Vector2 v = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        return new float[] {v.x, v.y};
    }

    protected void tap(Actor actor) {
        float[] c = center(actor);
        host.tap(c[0], c[1]);
    }

    protected GameScreen screen() {
        return host.game().GameScreen;
    }

    /** The screen point at the middle of a board cell. */
    protected float[] cell(int x, int y) {
        GameScreen gs = screen();
        float size = gs.Canvas.getScaleX() * gs.TileSize;
        return new float[] {gs.Canvas.getX() + (x + 0.5f) * size, gs.Canvas.getY() + (y + 0.5f) * size};
    }

    /** Installs an app that views this address, as a browser or the store does. */
    protected void viewerFor(String url) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "viewer";
        info.activityInfo.name = "Viewer";
        shadowOf(host.activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
    }

    /** The address the game last opened, or null. */
    protected String openedUrl() {
        host.frame();
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    /** Taps Play and waits until the puzzle takes input. */
    protected void play() {
        host.until(() -> !host.game().StartScreen.MenuRooms.DisableTaps, 2000);
        tap(host.game().StartScreen.PlayBtn);
        host.until(() -> screen() != null && (!screen().InputDisable.get() || screen().IsTutorial), 5000);
    }
}
