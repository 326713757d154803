/*
 * Checks the start menu: what shows after launch, the start counter, the sound switch and its
 * stored preference, a reset of progress behind a yes/no dialog, and the social button and back
 * key. Each test taps buttons read from StartScreen fields, then inspects DataHelper, the Settings
 * preferences or the host's dialog.
 */
package com.jalvetor.linkapixlite;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalvetor.linkapix.DataHelper;
import com.jalvetor.linkapix.GameScreens;
import com.jalvetor.linkapix.NetHelper;
import com.jalvetor.linkapix.PathItem;
import com.jalvetor.linkapix.SaveData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Stack;

public class StartMenuTest extends GameTest {
    @Test
    public void startShowsTheMenuAndCountsTheStart() {
        host.run(300);
        assertEquals(GameScreens.StartMenu, host.game().CurrentScreen);
        assertTrue(host.game().StartScreen.PlayBtn.isVisible());
        assertNotNull(host.game().StartScreen.MenuRooms.ZmeyActorStart.getData());
        assertEquals(1, host.game().NumStarts);
        restart();
        // restart() launches again over the same stored data, so the second launch makes the count
        // 2.
        assertEquals(2, host.game().NumStarts);
    }

    @Test
    public void soundButtonSwitchesAndRemembersSound() {
        Actor sound = field(host.game().StartScreen, "_soundBtn");
        tap(sound);
        assertFalse(DataHelper.isSoundOn());
        // The choice is stored in Settings under SoundOn; each check passes the opposite default
        // to getBoolean, so it fails if the key was never written.
        assertFalse(Gdx.app.getPreferences("Settings").getBoolean("SoundOn", true));
        tap(sound);
        assertTrue(Gdx.app.getPreferences("Settings").getBoolean("SoundOn", false));
    }

    @Test
    public void resetAsksAndYesClearsProgress() {
        DataHelper.save("3.lpix");
        Stack<PathItem> path = new Stack<>();
        path.push(new PathItem(0, 2));
        ArrayList<Stack<PathItem>> paths = new ArrayList<>();
        paths.add(path);
        DataHelper.saveTemp(new SaveData(paths, "5.lpix"));
        tap(field(host.game().StartScreen, "_resetBtn"));
        host.answer(AlertDialog.BUTTON_NEGATIVE);
        // Declining keeps the one solved puzzle.
        assertEquals(1, DataHelper.load().size());
        tap(field(host.game().StartScreen, "_resetBtn"));
        host.answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(DataHelper.load().isEmpty());
        // Confirming empties the solved list, and the temp save then reads back with null paths.
        assertNull(DataHelper.loadTemp().paths);
    }

    @Test
    public void socialButtonOpensThePageAndBackExits() {
        viewerFor(NetHelper.FACEBOOK_PAGE_URL);
        tap(field(host.game().StartScreen, "_socBtn"));
        assertEquals(NetHelper.FACEBOOK_PAGE_URL, openedUrl());
        assertFalse(host.activity.isFinishing());
        host.key(KeyEvent.KEYCODE_BACK);
        // Back on the start menu finishes the activity, while opening the page left it running.
        assertTrue(host.activity.isFinishing());
    }
}
