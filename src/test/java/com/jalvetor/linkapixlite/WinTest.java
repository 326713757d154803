/*
 * Checks what follows a solved puzzle: the solved list, the next puzzle, the hint bonus, and the
 * final message once every puzzle is done. The helper puts every answer path of puzzle 1 except
 * the last straight into Paths. It then draws the last one with a real drag, so the game's own win
 * check runs on release.
 */
package com.jalvetor.linkapixlite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.jalvetor.linkapix.DataHelper;
import com.jalvetor.linkapix.GameScreens;
import com.jalvetor.linkapix.PathItem;
import com.jalvetor.linkapix.SaveData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Stack;

public class WinTest extends GameTest {
    /** Marks puzzles 2..last solved, opens puzzle 1 and links all its numbers, the last by a drag. */
    private void solvePuzzleOneAfter(int last) {
        DataHelper.setGameTutorialShowed();
        for (int i = 2; i <= last; i++) DataHelper.save(i + ".lpix");
        // An empty temp save that names 1.lpix makes play() open puzzle 1 even though later
        // puzzles are marked solved.
        DataHelper.saveTemp(new SaveData(new ArrayList<Stack<PathItem>>(), "1.lpix"));
        play();
        assertEquals("1.lpix", screen().FileName);
        for (int i = 0; i < screen().Answers.size() - 1; i++) screen().Paths.add(screen().Answers.get(i));
        Stack<PathItem> last1 = screen().Answers.get(screen().Answers.size() - 1);
        float[][] points = new float[last1.size()][];
        // Each item of the last answer path becomes a screen point, so the drag passes through its
        // cells in order.
        for (int i = 0; i < points.length; i++) points[i] = cell(last1.get(i).x, last1.get(i).y);
        host.drag(points);
        assertTrue(screen().IsWin);
        assertTrue(DataHelper.load().contains(1));
    }

    @Test
    public void solvingStoresThePuzzleOpensTheNextAndEveryTwentiethGivesHints() {
        solvePuzzleOneAfter(20);
        // Puzzles 2..20 plus puzzle 1 make twenty solved; another file opens, hints reach 10, and
        // the addHints dialog shows.
        host.until(() -> screen() != null && !"1.lpix".equals(screen().FileName), 8000);
        assertEquals(10, DataHelper.getHintCount());
        assertEquals(DataHelper.Strings.get("addHints"), shadowOf(host.dialog()).getTitle());
    }

    @Test
    public void solvingTheLastPuzzleReturnsToTheMenuWithTheFinalMessage() {
        // With puzzles 2..52 solved, puzzle 1 is the last unsolved one, so the game returns to the
        // start menu instead of opening another.
        solvePuzzleOneAfter(52);
        host.until(() -> host.game().CurrentScreen == GameScreens.StartMenu, 8000);
        assertEquals(DataHelper.Strings.get("finalMessage"), shadowOf(host.dialog()).getTitle());
        host.answer(AlertDialog.BUTTON_NEGATIVE);
        tap(host.game().StartScreen.PlayBtn);
        // Once everything is solved, Play shows the final message again and opens no board, so
        // screen() stays null.
        assertEquals(DataHelper.Strings.get("finalMessage"), shadowOf(host.dialog()).getTitle());
        assertEquals(GameScreens.StartMenu, host.game().CurrentScreen);
        assertNull(screen());
    }
}
