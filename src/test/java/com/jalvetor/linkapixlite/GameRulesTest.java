/*
 * Robolectric tests of the puzzle rules on the first puzzle and of its file handling. They call
 * the game screen's path methods with cell coordinates, then check the kept paths, the win flag,
 * the choice of the next puzzle file, the parsing of puzzle files and the save and load of an
 * unfinished board. path starts at the first pair and steps through the rest; cells prints a path
 * as x,y pairs for the asserts.
 */
package com.jalvetor.linkapixlite;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;
import com.jalvetor.linkapix.DataHelper;
import com.jalvetor.linkapix.LinkapixInfo;
import com.jalvetor.linkapix.PathItem;
import com.jalvetor.linkapix.SaveData;
import com.jalvetor.linkapix.game.GameScreen;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Stack;

/** The rules the game screen rests on, called as the input listener and the hint call them. */
public class GameRulesTest extends GameTest {
    private GameScreen board() {
        // Marking the tutorial as seen makes play open a normal game instead of the tutorial
        // replay.
        DataHelper.setGameTutorialShowed();
        play();
        return screen();
    }

    private static void path(GameScreen gs, int... xy) {
        gs.startPath(xy[0], xy[1]);
        // The first pair only starts the path; each later pair is one step, with false as the
        // third argument.
        for (int i = 2; i < xy.length; i += 2) gs.currentPathStep(xy[i], xy[i + 1], false);
    }

    private static String cells(Stack<PathItem> path) {
        StringBuilder sb = new StringBuilder();
        for (PathItem p : path) sb.append(p.x).append(',').append(p.y).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void endPathKeepsOnlyCompletePathsAndSnaps() {
        GameScreen gs = board();
        path(gs, 0, 2);                 // a single 1
        gs.endPath();
        // A lone 1 is a complete path of one cell and is kept.
        assertEquals(1, gs.Paths.size());
        path(gs, 1, 3, 2, 3);           // a 3 of two cells
        gs.endPath();
        path(gs, 0, 1, 0, 2, 0, 3);     // through the 1, to another number
        gs.endPath();
        path(gs, 2, 0, 2, 1, 2, 2, 3, 2);   // a blue 3 to a green 3
        gs.endPath();
        // None of the three wrong paths was added, and the current path is cleared after each
        // endPath.
        assertEquals(1, gs.Paths.size());
        assertNull(gs.CurrentPath);
        // Changing one end's colour index makes a path between ends of the same value fail too.
        gs.Matrix[3][3].color = 1;      // the two threes in row 3 now differ in colour
        path(gs, 1, 3, 2, 3, 3, 3);
        gs.endPath();
        assertEquals(1, gs.Paths.size());
        // Finger is set to the screen point of cell 3,2 while the path stops at 2,2, and endPath
        // adds that cell, leaving a path of three.
        gs.Finger.set(cell(3, 2)[0], cell(3, 2)[1]);
        path(gs, 1, 2, 2, 2);           // released beside the matching end
        gs.endPath();
        assertEquals("1,2 2,2 3,2", cells(gs.Paths.get(1)));
    }

    @Test
    public void currentPathStepFillsAnLAndCutsLoops() {
        GameScreen gs = board();
        path(gs, 0, 1, 2, 2);
        // A jump from 0,1 to 2,2 is filled in as an L, along x first and then down y.
        assertEquals("0,1 1,1 2,1 2,2", cells(gs.CurrentPath));
        gs.currentPathStep(1, 1, false);
        // Stepping back onto a cell of the path cuts everything after it.
        assertEquals("0,1 1,1", cells(gs.CurrentPath));
        gs.currentPathStep(1, 2, false);
        gs.currentPathStep(1, 1, false);
        // Going out to 1,2 and back to 1,1 cuts the loop instead of adding cells.
        assertEquals("0,1 1,1", cells(gs.CurrentPath));
        // The directions are set again after the cut: dir2 of the first cell is 2 and dir1 of the
        // second is 4, each pointing to the other.
        assertEquals(2, gs.CurrentPath.get(0).dir2);
        assertEquals(4, gs.CurrentPath.get(1).dir1);
    }

    @Test
    public void checkWinNeedsEveryNumberEndingAPathOfItsLength() {
        GameScreen gs = board();
        // All answers but the last are placed as paths; onChange sets IsWin.
        for (int i = 0; i < gs.Answers.size() - 1; i++) gs.Paths.add(gs.Answers.get(i));
        gs.onChange();
        assertFalse(gs.IsWin);
        Stack<PathItem> last = gs.Answers.get(gs.Answers.size() - 1);
        Stack<PathItem> shorter = new Stack<>();
        // The last answer one cell short no longer has the length its number asks for, so still no
        // win.
        shorter.addAll(last.subList(0, last.size() - 1));
        gs.Paths.add(shorter);
        gs.onChange();
        assertFalse(gs.IsWin);
        gs.Paths.set(gs.Paths.size() - 1, last);
        gs.onChange();
        assertTrue(gs.IsWin);
    }

    @Test
    public void nextFileNameStartsAtOneWrapsAndEndsWhenAllAreSolved() {
        // With nothing solved the first file is 1.lpix.
        assertEquals("1.lpix", DataHelper.getNextFileName());
        for (int i = 1; i <= 10; i++) DataHelper.save(i + ".lpix");
        // With 1 to 10 solved, twenty seeds all pick a number from 11 to 20.
        for (int seed = 0; seed < 20; seed++) {
            MathUtils.random.setSeed(seed);
            int n = Integer.parseInt(DataHelper.getNextFileName().replace(".lpix", ""));
            assertTrue(n > 10 && n <= 20);
        }
        DataHelper.reset();
        // Solving 2 to 52 leaves 1 as the next file, and once it is saved there is no next file at
        // all.
        for (int i = 2; i <= 52; i++) DataHelper.save(i + ".lpix");
        MathUtils.random.setSeed(1);
        assertEquals("1.lpix", DataHelper.getNextFileName());
        DataHelper.save("1.lpix");
        assertNull(DataHelper.getNextFileName());
    }

    @Test
    public void puzzleFileReadsGridAnswersAndColours() {
        LinkapixInfo info = DataHelper.getInfoByFile("1.lpix");
        // These asserts pin the first puzzle's contents: a 5 by 5 grid, eight answers and three
        // colours.
        assertEquals(5, info.w);
        assertEquals(5, info.h);
        assertTrue(info.matrix[3][0].isTask);
        assertEquals(5, info.matrix[3][0].value);
        assertFalse(info.matrix[1][0].isTask);
        assertEquals(8, info.answers.size());
        assertEquals("0,3 0,4 1,4 2,4", cells(info.answers.get(7)));
        assertEquals(3, info.colors.length);
        assertEquals(140, info.colors[2].r);
        assertEquals(3, info.matrix[0][3].color);
        assertEquals(2, info.matrix[0][2].color);
    }

    @Test
    public void puzzleFileColoursMayFollowTheAnswersDirectlyAndABlankLineMayEndIt() {
        FileHandle direct = Gdx.files.local("direct.lpix");
        // A 2 by 1 grid whose [Colors] section comes right after the answer lines; its single
        // colour is index 1 in the colour matrix.
        direct.writeString("2 1\n1 1\n[Answer]\n0,0\n1,0\n[Colors]\nred=200,0,0\n[ColorMatrix]\n1 1\n", false);
        LinkapixInfo info = DataHelper.getInfoByFile(direct);
        assertEquals(1, info.colors.length);
        assertEquals(1, info.matrix[1][0].color);
        FileHandle blankEnd = Gdx.files.local("blank.lpix");
        // The same grid ending with a blank line still gives both one-cell answers.
        blankEnd.writeString("2 1\n1 1\n[Answer]\n0,0\n1,0\n\n", false);
        assertEquals(2, DataHelper.getInfoByFile(blankEnd).answers.size());
    }

    @Test
    public void unfinishedBoardSurvivesSaveAndLoad() {
        // Two paths, of two cells and of one cell, go through saveTemp and loadTemp with the file
        // name, keeping their order and cells.
        ArrayList<Stack<PathItem>> paths = new ArrayList<>();
        Stack<PathItem> p = new Stack<>();
        p.push(new PathItem(4, 4));
        p.push(new PathItem(3, 4));
        paths.add(p);
        Stack<PathItem> q = new Stack<>();
        q.push(new PathItem(0, 2));
        paths.add(q);
        DataHelper.saveTemp(new SaveData(paths, "7.lpix"));
        SaveData loaded = DataHelper.loadTemp();
        assertEquals("7.lpix", loaded.fileName);
        assertEquals(2, loaded.paths.size());
        assertEquals("4,4 3,4", cells(loaded.paths.get(0)));
        assertEquals("0,2", cells(loaded.paths.get(1)));
        // An empty board saves and loads as an empty list of paths.
        DataHelper.saveTemp(new SaveData(new ArrayList<>(), "8.lpix"));
        assertTrue(DataHelper.loadTemp().paths.isEmpty());
    }
}
