/*
 * Exercises the puzzle board end to end: each test opens a puzzle with play(), drives it with the
 * host's touches, taps and keys, and checks the screen's paths, selection counter, canvas
 * transform and minimap, or what DataHelper stored. Cells are addressed by cell(x, y), which gives
 * the x and y handed to the host's touch calls. Solved puzzles, the stored board and the minimap
 * setting carry over between play() calls and across restart(), so several tests rely on the order
 * of their own steps.
 */
package com.jalvetor.linkapixlite;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalvetor.linkapix.DataHelper;
import com.jalvetor.linkapix.GameScreens;
import com.jalvetor.linkapix.PathItem;
import com.jalvetor.linkapix.game.Minimap;

import org.junit.Before;
import org.junit.Test;

import java.util.Stack;

public class PlayTest extends GameTest {
    @Before
    public void tutorialShown() {
        // Runs before every test in this class, so each test starts with the tutorial flag already
        // set in DataHelper.
        DataHelper.setGameTutorialShowed();
    }

    @Test
    public void playOpensPuzzleOneFirstThenAnUnsolvedOne() {
        play();
        assertEquals(GameScreens.Game, host.game().CurrentScreen);
        // With nothing solved, play() opens 1.lpix.
        assertEquals("1.lpix", screen().FileName);
        tap(field(screen().Menu, "_btnBack"));
        // Saving 1.lpix marks it solved, so the next play() must open another file; the test only
        // bounds that file's number to 2..20, so the exact choice may vary.
        DataHelper.save("1.lpix");
        play();
        int number = Integer.parseInt(screen().FileName.replace(".lpix", ""));
        assertTrue(number >= 2 && number <= 20);
    }

    @Test
    public void dragKeepsOnlyPathsThatFollowTheRules() {
        play();
        host.touch(MotionEvent.ACTION_DOWN, cell(0, 0)[0], cell(0, 0)[1]);
        host.touch(MotionEvent.ACTION_MOVE, cell(2, 0)[0], cell(2, 0)[1]);
        // A press on (0,0) and a move to (2,0) select three cells of one row, and both the current
        // path and the selection counter read 3 before the finger lifts.
        assertEquals(3, screen().CurrentPath.size());
        assertEquals(3, (int) field(screen().SelectionCounter, "_count"));
        host.touch(MotionEvent.ACTION_UP, cell(2, 0)[0], cell(2, 0)[1]);
        // The path is kept only on release, as the first entry of Paths.
        assertEquals(1, screen().Paths.size());
        // (1,2) and (1,3) are green threes, but two cells are not three
        host.drag(cell(1, 2), cell(1, 3));
        assertEquals(1, screen().Paths.size());
        // released on (2,2), next to the other green three: snaps to it
        host.drag(cell(1, 2), cell(2, 2));
        assertEquals(2, screen().Paths.size());
        // Index 1 is the newly kept path; its top item, the last one pushed, is (3, 2) rather than
        // the release cell.
        assertTrue(screen().Paths.get(1).peek().equals(3, 2));
        // a kept path under a new one is replaced
        Stack<PathItem> old = new Stack<>();
        old.push(new PathItem(2, 1));
        screen().Paths.add(old);
        // The hand-made path on (2, 1) lies under this drag along row 1: two kept paths plus it
        // make 3, and the drag adds one and drops it, which again leaves 3.
        host.drag(cell(0, 1), cell(3, 1));
        assertEquals(3, screen().Paths.size());
        assertFalse(screen().Paths.contains(old));
    }

    @Test
    public void doubleTapOnAPathRemovesIt() {
        play();
        host.drag(cell(0, 0), cell(2, 0));
        assertEquals(1, screen().Paths.size());
        host.tap(cell(1, 0)[0], cell(1, 0)[1]);
        assertEquals(1, screen().Paths.size());
        // The first tap leaves the path in place; only the second, close behind it, removes the
        // path.
        host.tap(cell(1, 0)[0], cell(1, 0)[1]);
        assertTrue(screen().Paths.isEmpty());
    }

    @Test
    public void backStoresTheBoardAndPlayResumesIt() {
        play();
        host.drag(cell(0, 0), cell(2, 0));
        tap(field(screen().Menu, "_btnBack"));
        assertEquals(GameScreens.StartMenu, host.game().CurrentScreen);
        // Back from the on-screen menu leaves a temp save that names 1.lpix.
        assertEquals("1.lpix", DataHelper.loadTemp().fileName);
        play();
        host.drag(cell(1, 2), cell(3, 2));
        // The device back key also returns to the start menu, and it must not finish the activity.
        host.key(KeyEvent.KEYCODE_BACK);
        assertEquals(GameScreens.StartMenu, host.game().CurrentScreen);
        assertFalse(host.activity.isFinishing());
        play();
        assertEquals("1.lpix", screen().FileName);
        // Both drags survive; the second path's first item, get(0), is the cell where that drag
        // began.
        assertEquals(2, screen().Paths.size());
        assertTrue(screen().Paths.get(1).get(0).equals(1, 2));
    }

    @Test
    public void theBoardIsAutosavedSoItSurvivesTheAppBeingKilled() {
        play();
        host.drag(cell(0, 0), cell(2, 0));
        // One more frame is drawn and no back is pressed before restart(), so the path can come
        // back only if it was stored while frames ran.
        host.frame();
        restart();
        play();
        assertEquals("1.lpix", screen().FileName);
        assertEquals(1, screen().Paths.size());
    }

    @Test
    public void pinchZoomsAndDragPansALargerBoard() {
        play();
        float scale = screen().Canvas.getScaleX();
        float[] a = cell(2, 2), b = cell(3, 3), c = cell(4, 4);
        // The first finger stays on (2,2), and the second lands on (3,3) and moves 100 px beyond
        // (4,4) each way; the wider spread must scale the canvas by more than 1.5.
        host.pinch(a[0], a[1], b[0], b[1], c[0] + 100, c[1] + 100);
        // Frames keep running for 100 ms before the scale is read.
        host.run(100);
        assertTrue(screen().Canvas.getScaleX() > scale * 1.5f);
        float x = screen().Canvas.getX();
        float[] from = cell(2, 2);
        // A 200 px drag to the left must move the zoomed canvas more than 150 px to the left.
        host.drag(from, new float[] {from[0] - 100, from[1]}, new float[] {from[0] - 200, from[1]});
        assertTrue(screen().Canvas.getX() < x - 150);
    }

    @Test
    public void minimapShowsAndADoubleTapHidesIt() {
        play();
        Minimap minimap = field(screen(), "_minimap");
        assertFalse(minimap.isVisible());
        host.drag(cell(0, 0), cell(2, 0));
        // Tapping the minimap button shows the minimap and stores the setting in DataHelper.
        tap((Actor) field(screen(), "_btnMinimap"));
        assertTrue(minimap.isVisible());
        assertTrue(DataHelper.getMinimap());
        host.key(KeyEvent.KEYCODE_BACK);
        // The stored setting makes the minimap visible again after play(); the field is read anew
        // because the screen may hold a new instance.
        play();
        minimap = field(screen(), "_minimap");
        assertTrue(minimap.isVisible());
        host.run(600);
        tap(minimap);
        tap(minimap);
        // Hiding is awaited for up to 2000 ms of frames; after it, the setting is off and the
        // minimap button shows again.
        host.until(() -> !((Minimap) field(screen(), "_minimap")).isVisible(), 2000);
        assertFalse(DataHelper.getMinimap());
        assertTrue(((Actor) field(screen(), "_btnMinimap")).isVisible());
    }
}
