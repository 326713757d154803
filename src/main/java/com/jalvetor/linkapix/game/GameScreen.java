/*
 * Runs one puzzle board, from loading a picture through drawing paths to moving on after a win.
 * init takes a saved or next picture, builds the stage actors, and turns input on once the canvas
 * fade-in ends. Touch input then calls startPath, currentPathStep and endPath, which grow
 * CurrentPath under _sync and commit it into Paths. Each commit or removal goes through onChange,
 * which marks the board for the timed save in render and runs checkWin. A win goes through
 * finishLevel to nextPic, which calls init again, and hints replay a stored answer through the
 * same path calls, timed by actions.
 */
package com.jalvetor.linkapix.game;

import com.jalvetor.linkapix.AlphaActionFixed;
import com.jalvetor.linkapix.DataHelper;
import com.jalvetor.linkapix.DelayActionFixed;
import com.jalvetor.linkapix.DrawHelper;
import com.jalvetor.linkapix.ElementColor;
import com.jalvetor.linkapix.Evaluation;
import com.jalvetor.linkapix.GameScreens;
import com.jalvetor.linkapix.LinkapixInfo;
import com.jalvetor.linkapix.LinkapixItem;
import com.jalvetor.linkapix.LpxGame;
import com.jalvetor.linkapix.PackageData;
import com.jalvetor.linkapix.PathItem;
import com.jalvetor.linkapix.Point;
import com.jalvetor.linkapix.RunnableActionFixed;
import com.jalvetor.linkapix.SaveData;
import com.jalvetor.linkapix.ScreenBase;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Matrix is indexed [x][y], with x below Colls and y below Rows.
 */
public class GameScreen extends ScreenBase {

    public static final int RETRY_NOT_USED = 0;
    public static final int RETRY_FAIL = 1;
    public static final int RETRY_SUCCESS = 2;

    /**
     * Tile edge in canvas units; times the canvas scale it gives the tile edge on screen.
     */
    public final float TileSize = 64;

    /**
     * Puzzle grid indexed [x][y]. Cells with isTask are clues, and a committed path must join two
     * clues of equal value and color and be exactly value cells long.
     */
    public LinkapixItem[][] Matrix;
    public PackageData Package;
    /**
     * Stored paths. Committing a path in endPath first removes every stored path that shares a
     * cell with it.
     */
    public ArrayList<Stack<PathItem>> Paths;
    public LinkapixCanvas Canvas;
    public GameMenu Menu;
    /**
     * Path being drawn: element 0 is the start cell and the top is the newest cell. It is null
     * when nothing is being drawn, and every method that touches it under input locks _sync.
     */
    public Stack<PathItem> CurrentPath;
    public GameInputListener Input;
    public SelectionCounter SelectionCounter;
    public LinkapixPaths PathsActor;
    /**
     * Screen position of the touch. endPath uses it to choose among several snap targets, and
     * render places the SelectionCounter at it.
     */
    public Vector2 Finger;
    public String FileName;
    public boolean IsWin, IsTutorial;

    public int Rows, Colls;
    /**
     * Indexed by a cell's color minus one, because color 0 means no palette color (see
     * getItemColor).
     */
    public ElementColor Colors[];
    /**
     * Same indexes as Colors, but any color whose HSB brightness is above 0.7 is capped at 0.7.
     */
    public ElementColor TunedColors[];

    private Image _btnMinimap;
    private Minimap _minimap;
    public ArrayList<Stack<PathItem>> Answers;
    /**
     * While true, the minimap button ignores clicks and render hides the selection counter. init
     * sets it and finishLevel sets it during the win animation.
     */
    public volatile AtomicBoolean InputDisable = new AtomicBoolean();
    /**
     * Time of the last save made by render, used to save at most once every 10 seconds.
     */
    private long _lastSaveTime;

    public long GameTime;

    private Point _lastCursor;
    private GameTutorial _gameTutorial;
    /**
     * _changed is set by onChange and cleared by save. _paranoidAssigned is set once in
     * currentPathStep.
     */
    private boolean _paranoidAssigned, _changed;
    /**
     * Hint animation state written by animateHint and addExplode: marker opacity, start time,
     * cell, facing and stay flag, and the explode frame timer.
     */
    public float ZmeyOpacity;
    public long ZmeyAnimStart;
    public int ZmeyX, ZmeyY;
    public boolean ZmeyStay, ZmeyFwd;
    public float ExplodeStateTime;
    public boolean ShowExplode;

    /**
     * Lock shared by startPath, hasCurrentPath, resetCurrentPath, endPath and currentPathStep, so
     * CurrentPath is not changed by two of them at once.
     */
    private final Object _sync = new Object();

    public GameScreen() {

    }

    public void init() {
        // The stage is rebuilt from scratch, because nextPic calls init again for each new
        // picture.
        Stage.clear();

        Answers = null;
        Colors = null;
        TunedColors = null;
        CurrentPath = null;
        Paths = new ArrayList<>();
        _lastCursor = new Point(-1, -1);
        Finger = new Vector2();
        IsWin = false;
        FileName = null;
        InputDisable.set(false);

        // A true result means no picture is left and the start menu is already shown, so nothing
        // here may be built.
        if (loadData())
            return;

        LpxGame.Instance.ActionResolver.setCrashInfo("FileName", FileName);

        LpxGame.Instance.Assets.initGameScreen();

        Package = LpxGame.Instance.Assets.getPackages().get(0);

        Image background = new Image(Package.bgTexs[0].getTexture());
        background.setBounds(0, 0, LpxGame.Instance.ScreenWidth, LpxGame.Instance.ScreenHeight);
        Stage.addActor(background);

        LinkapixInfo lpxInfo = DataHelper.getInfoByFile(FileName);
        loadPuzzle(lpxInfo);

        // The flag passed to the menu is true once more than 10 pictures are solved.
        Menu = new GameMenu(this, DataHelper.load().size() > 10);
        Canvas = new LinkapixCanvas(this);
        SelectionCounter = new SelectionCounter();
        PathsActor = new LinkapixPaths(this);

        _btnMinimap = new Image(LpxGame.Instance.Assets.GsMinimapBtn);
        float sz = LpxGame.Instance.ScreenWidth * 0.1f;
        _btnMinimap.setBounds(LpxGame.Instance.ScreenWidth * 0.97f - sz, LpxGame.Instance.ScreenHeight * 0.99f - sz, sz, sz);
        _minimap = new Minimap(this, LpxGame.Instance.ScreenHeight * 0.2f);

        // Actors are drawn in the order they are added, so paths draw over the canvas and the
        // menu, minimap and counter draw over both.
        Stage.addActor(Canvas);
        Stage.addActor(PathsActor);
        Stage.addActor(Menu);
        Stage.addActor(_btnMinimap);
        Stage.addActor(_minimap);
        Stage.addActor(SelectionCounter);

        Input = new GameInputListener(this);
        Stage.addListener(Input);

        final GameScreen gs = this;
        // Input comes back only after the one-second canvas fade-in. At most one of the tutorial,
        // the evaluation prompt or ad loading starts, in that priority order.
        Canvas.addAction(Actions.sequence(
                AlphaActionFixed.fadeIn(1f),
                new RunnableActionFixed(new Runnable() {
                    @Override
                    public void run() {
                        InputDisable.set(false);

                        if (FileName.equals("1.lpix") && !DataHelper.isGameTutorialShowed()) {
                            _gameTutorial = new GameTutorial(gs);
                            _gameTutorial.show();
                        } else if (LpxGame.Instance.NumStarts > 10 && !DataHelper.isEvaluationShown()) {
                            Evaluation.run(LpxGame.Instance.NumStarts);
                        } else if (DataHelper.load().size() > 10) {
                            LpxGame.Instance.loadAd();
                            if (DataHelper.isWinsPerHour(9)) {
                                LpxGame.Instance.loadRewVideoAd();
                            }
                        }

                        LpxGame.Instance.ActionResolver.sendTrackEvent("Открыл картинку", FileName, "game");
                    }
                })
        ));

        _btnMinimap.addAction(AlphaActionFixed.fadeIn(1f));
        _minimap.addAction(AlphaActionFixed.fadeIn(1f));

        // The button starts fully transparent, so the fade-in added above brings it up from zero.
        _btnMinimap.setColor(1, 1, 1, 0);
        _btnMinimap.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (InputDisable.get()) return;

                LpxGame.Instance.playSound(LpxGame.Instance.Assets.ButtonSound);
                _minimap.show();
                _btnMinimap.addAction(AlphaActionFixed.fadeOut(0.3f));

                if (DataHelper.isNeedMinimapHint()) {
                    LpxGame.Instance.ActionResolver.showToast(DataHelper.Strings.get("minimapHint"), -1, 0, 0);
                }

                event.handle();
            }
        });

        // The saved minimap setting picks which of the minimap and its button is shown, and only
        // one of the two is visible.
        boolean showMinimap = DataHelper.getMinimap();
        _minimap.setVisible(showMinimap);
        _btnMinimap.setVisible(!showMinimap);

        // Overrides the reset near the top, keeping input off until the fade-in runnable turns it
        // back on.
        InputDisable.set(true);
    }

    /**
     * Scratch buffer for solveCollisions. It holds the coordinates of up to 4000 path cells, one
     * x,y pair per row.
     */
    private final int[][] pmx = new int[4000][2];
    ArrayList<Stack<PathItem>> toRemove = new ArrayList<>();
    private native void solveCollisionsNative(int x, int y);

    /**
     * Sets the grid size from the matrix: Colls from its first dimension and Rows from the length
     * of column 0.
     */
    private void loadPuzzle(LinkapixInfo lpxInfo) {
        Matrix = lpxInfo.matrix;
        Answers = lpxInfo.answers;
        Colors = lpxInfo.colors;

        Colls = Matrix.length;
        Rows = Matrix[0].length;

        // For example, a color with brightness 0.9 is rebuilt at 0.7 with the same hue and
        // saturation. The packed int is then split into red (bits 16 to 23), green (8 to 15) and
        // blue (0 to 7).
        if (Colors != null) {
            TunedColors = new ElementColor[Colors.length];
            for (int i = 0; i < Colors.length; i++) {
                ElementColor c = Colors[i];
                float hsb[] = new float[3];
                DrawHelper.RGBtoHSB(c.r, c.g, c.b, hsb);
                if (hsb[2] > 0.7f) {
                    hsb[2] = 0.7f;
                    int rgb = DrawHelper.HSBtoRGB(hsb[0], hsb[1], hsb[2]);
                    int r = (rgb >> 16) & 0xFF;
                    int g = (rgb >> 8) & 0xFF;
                    int b = rgb & 0xFF;
                    TunedColors[i] = new ElementColor(r, g, b);
                } else {
                    TunedColors[i] = c;
                }
            }
        }
    }

    /**
     * Because init clears FileName first, the picture comes from the temp save when it holds both
     * paths and a file name. Otherwise it comes from getNextFileName, with an empty path list.
     */
    public boolean loadData() {
        SaveData temp = DataHelper.loadTemp();
        if (temp != null && temp.paths != null && temp.fileName != null) {
            FileName = temp.fileName;
            Paths = temp.paths;
        }

        if (FileName == null || FileName.isEmpty()) {
            Paths = new ArrayList<>();
            String nextFileName = DataHelper.getNextFileName();
            // No next file means every picture is done, so control returns to the start menu and
            // true tells init to stop.
            if (nextFileName == null) {
                LpxGame.Instance.switchPanels(GameScreens.StartMenu);
                LpxGame.Instance.StartScreen.MenuRooms.backToMenu(true, false);
                return true;
            } else {
                FileName = nextFileName;
            }
        }

        // Every restored item gets a createTime one second in the past, and each restored path has
        // its dir1 and dir2 flags recomputed.
        for (Stack<PathItem> path : Paths) {
            for (PathItem pi : path) {
                pi.createTime = TimeUtils.millis() - 1000;
            }
            setDirs(path);
        }
        return false;
    }

    /**
     * Input is turned off and the paths of an unfinished picture are saved before leaving, so
     * loadData can resume it; a won or skipped picture is already stored as solved.
     */
    public void back(boolean anim, boolean reset) {
        InputDisable.set(true);
        save();

        // Resets the canvas scale before the start menu takes over.
        Canvas.setDefaultScaleInst();

        if (IsTutorial && _gameTutorial != null && _gameTutorial.cbClear != null) {
            _gameTutorial.cbClear.run();
        }

        LpxGame.Instance.switchPanels(GameScreens.StartMenu);
        LpxGame.Instance.StartScreen.MenuRooms.backToMenu(anim, reset);
        LpxGame.Instance.ActionResolver.setCrashInfo("FileName", "");
    }

    @Override
    public void render(float delta) {

        // While a path is being drawn and input is on, the counter shows the path length beside
        // the finger. Otherwise it is hidden.
        if (SelectionCounter != null && CurrentPath != null && !InputDisable.get()) {
            SelectionCounter.show(Finger, CurrentPath.size());
        } else if (SelectionCounter != null && SelectionCounter.isVisible()) {
            SelectionCounter.setVisible(false);
        }

        super.render(delta);

        // Autosave runs only after a change, and at most once per 10 seconds.
        if (_changed && _lastSaveTime < (TimeUtils.millis() - 10000)) {
            _lastSaveTime = TimeUtils.millis();
            save();
        }
    }

    /**
     * A won or skipped picture is not saved as an unfinished board, since IsWin is already true
     * then.
     */
    private void save() {
        _changed = false;
        if (!IsWin) DataHelper.saveTemp(new SaveData(Paths, FileName));
    }

    @Override
    public void pause() {
        Input.refreshTouch();
    }

    /**
     * Replaces any path in progress with one holding only the touched cell, colored from that
     * cell.
     */
    public void startPath(int x, int y) {
        synchronized (_sync) {
            CurrentPath = new Stack<>();
            PathItem item = new PathItem(x, y);
            item.color = getItemColor(item);
            CurrentPath.push(item);
            LpxGame.Instance.playSound(LpxGame.Instance.Assets.TapSound);
        }
    }

    public boolean hasCurrentPath() {
        synchronized (_sync) {
            return CurrentPath != null && CurrentPath.size() != 0;
        }
    }

    public void resetCurrentPath() {
        synchronized (_sync) {
            CurrentPath = null;
        }
    }

    ArrayList<LinkapixItem> matches = new ArrayList<>();

    /**
     * Commits or discards the current path on release. CurrentPath is always null afterwards.
     */
    public void endPath() {
        synchronized (_sync) {
            if (CurrentPath == null) return;

            // pFirst and pLast are the path's first and last items. The validity loop below
            // compares cells to them by reference.
            Point pFirst = CurrentPath.get(0);
            Point pLast = CurrentPath.peek();
            LinkapixItem firstItem = Matrix[pFirst.x][pFirst.y];
            LinkapixItem lastItem = Matrix[pLast.x][pLast.y];

            // The release did not end on the matching clue, so the code tries to snap to a clue
            // next to the last cell that has the start clue's value and color.
            if (CurrentPath.size() > 1 && firstItem.isTask && (!lastItem.isTask || firstItem.value != lastItem.value || firstItem.color != lastItem.color)) {
                matches.clear();

                addToMatches(firstItem, matches, pLast.x - 1, pLast.y);
                addToMatches(firstItem, matches, pLast.x + 1, pLast.y);
                addToMatches(firstItem, matches, pLast.x, pLast.y - 1);
                addToMatches(firstItem, matches, pLast.x, pLast.y + 1);

                LinkapixItem selectedItem = null;
                // One candidate is taken directly. With several, the one whose center is nearest
                // the finger wins. With none, the loop does not run and nothing changes.
                if (matches.size() == 1) {
                    selectedItem = matches.get(0);
                } else {
                    // A tile center is cell index times tile size, plus the canvas offset, plus
                    // half a tile. At scale 1.5 the tile is 96, so cell x=2 is centered at 240
                    // plus Canvas.getX().
                    float tileSize = TileSize * Canvas.getScaleX();
                    float minDist = 9999;
                    for (int i = 0; i < matches.size(); i++) {
                        LinkapixItem mi = matches.get(i);
                        float y = mi.y * tileSize + Canvas.getY();
                        float margin = tileSize / 2;
                        float x = mi.x * tileSize + Canvas.getX() + margin;
                        y += margin;
                        float dist = DrawHelper.distance(x, y, Finger.x, Finger.y);
                        if (dist < minDist) {
                            minDist = dist;
                            selectedItem = mi;
                        }
                    }
                }
                if (selectedItem != null) {
                    // If the chosen clue is already in the path, the last cell is dropped instead
                    // of adding the clue again. Either way pLast is reread from the new top.
                    if (IsInPath(selectedItem.x, selectedItem.y, CurrentPath)) {
                        CurrentPath.pop();
                    } else {
                        CurrentPath.add(new PathItem(selectedItem.x, selectedItem.y));
                    }
                    lastItem = selectedItem;
                    pLast = CurrentPath.peek();
                    setDirs(CurrentPath);
                }
            }

            // A clue cell anywhere but the two ends discards the whole path.
            for (int i = 0; i < CurrentPath.size(); i++) {
                PathItem pi = CurrentPath.get(i);
                LinkapixItem item = Matrix[pi.x][pi.y];
                if (item.isTask && pi != pFirst && pi != pLast) {
                    CurrentPath = null;
                    return;
                }
            }
            // Commit needs both ends to be clues of equal value and color and a length exactly
            // equal to that value. The two ends must be different clues unless the value is 1, so
            // a clue of value 1 is solved by a one-cell path.
            if (firstItem.isTask && lastItem.isTask && firstItem.value == lastItem.value && firstItem.color == lastItem.color && CurrentPath.size() == firstItem.value && (firstItem != lastItem || firstItem.value == 1)) {
                // Collects every stored path that overlaps the new one. A path can be listed
                // twice, which is harmless because its second removal finds nothing.
                toRemove.clear();
                for (int i = 0; i < CurrentPath.size(); i++) {
                    PathItem pi = CurrentPath.get(i);
                    for (int j = 0; j < Paths.size(); j++) {
                        Stack<PathItem> ppath = Paths.get(j);
                        for (int k = 0; k < ppath.size(); k++) {
                            if (pi.equals(ppath.get(k))) {
                                toRemove.add(ppath);
                                break;
                            }
                        }
                    }
                }
                for (int i = 0; i < toRemove.size(); i++) {
                    Stack<PathItem> p = toRemove.get(i);
                    Paths.remove(p);
                }

                Paths.add(CurrentPath);
                LpxGame.Instance.playSound(LpxGame.Instance.Assets.PathCompleteSound);
                CurrentPath = null;

                onChange();
            } else {
                // Any other release throws the drawn path away.
                CurrentPath = null;
            }
        }
    }

    /**
     * Adds the cell at (x, y) only when it lies on the grid and is a clue with the start clue's
     * value and color. A neighbour off the grid edge is skipped.
     */
    private void addToMatches(LinkapixItem firstItem, ArrayList<LinkapixItem> matches, int x, int y) {
        if (y >= 0 && y < Rows && x >= 0 && x < Colls) {
            LinkapixItem it1 = Matrix[x][y];
            if (it1.isTask && firstItem.value == it1.value && firstItem.color == it1.color) {
                matches.add(it1);
            }
        }
    }

    /**
     * Extends the current path toward grid cell (newX, newY). It requires a non-empty CurrentPath,
     * as startPath leaves it. forced skips the same-cell guard so the recursive call below can run
     * again with the cursor unchanged.
     */
    public void currentPathStep(int newX, int newY, boolean forced) {
        // Repeated moves over the same cell do nothing unless forced.
        if (!forced && _lastCursor.equals(newX, newY)) {
            return;
        }

        // The cursor is recorded before locking, so the forced recursive call below reaches the
        // lock with the same target.
        _lastCursor.set(newX, newY);

        synchronized (_sync) {
            if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                solveCollisionsNative(newX, newY);
            } else {
                solveCollisions(newX, newY);
            }

            // Fills the gap to the target with straight steps, first along x and then along y.
            // From (1,1) to (3,2) it pushes (2,1), (3,1) and then (3,2), an L-shaped run through
            // every cell in between.
            boolean changed = false;
            PathItem last = CurrentPath.peek();
            int startX = Math.min(last.x, newX);
            int endX = Math.max(last.x, newX);
            if (last.x <= newX) {
                for (; startX <= endX; startX++) {
                    if (!last.equals(startX, last.y)) {
                        last = new PathItem(startX, last.y);
                        CurrentPath.push(last);
                        changed = true;
                    }
                }
            } else {
                for (; endX >= startX; endX--) {
                    if (!last.equals(endX, last.y)) {
                        last = new PathItem(endX, last.y);
                        CurrentPath.push(last);
                        changed = true;
                    }
                }
            }

            last = CurrentPath.peek();
            int startY = Math.min(last.y, newY);
            int endY = Math.max(last.y, newY);
            if (last.y <= newY) {
                for (; startY <= endY; startY++) {
                    if (!last.equals(last.x, startY)) {
                        last = new PathItem(last.x, startY);
                        CurrentPath.push(last);
                        changed = true;
                    }
                }
            } else {
                for (; endY >= startY; endY--) {
                    if (!last.equals(last.x, endY)) {
                        last = new PathItem(last.x, endY);
                        CurrentPath.push(last);
                        changed = true;
                    }
                }
            }

            // After cells were added, the forced recursive call runs collision trimming again on
            // the grown path. If the fill crossed the path, it cuts back to the first repeat. That
            // call adds nothing, so the recursion stops there.
            if (changed) {
                LpxGame.Instance.playSound(LpxGame.Instance.Assets.TapSound);
                currentPathStep(newX, newY, true);
            }

            setDirs();

            // Sets the flag once, when a path longer than Colls uses only clue cells and touches
            // both column 0 and column Colls-1.
            if (!_paranoidAssigned && CurrentPath.size() > Colls) {
                boolean white = true, seat1 = false, seat2 = false;
                for (PathItem pi : CurrentPath) {
                    if (!Matrix[pi.x][pi.y].isTask) {
                        white = false;
                    }
                    if (pi.x == 0) {
                        seat1 = true;
                    } else if (pi.x == Colls - 1) {
                        seat2 = true;
                    }
                }
                if (white && seat1 && seat2) {
                    _paranoidAssigned = true;
                }
            }
        }
    }

    // Cuts the current path back to the first cell that repeats or matches the target cell
    private void solveCollisions(int newX, int newY) {
        // Copies the path into pmx, so the scan reads plain ints while the pops below shrink the
        // stack.
        int sz = CurrentPath.size();
        for (int i = 0; i < sz; i++) {
            PathItem pi = CurrentPath.get(i);
            pmx[i][0] = pi.x;
            pmx[i][1] = pi.y;
        }
        for (int i = 0; i < sz; i++) {
            int x1 = pmx[i][0], y1 = pmx[i][1];
            for (int j = 0; j < sz; j++) {
                int x2 = pmx[j][0], y2 = pmx[j][1];
                // The first index whose cell repeats elsewhere in the path or equals the target
                // keeps that cell and pops all later ones. With (0,0),(1,0),(2,0) and target
                // (1,0), index 1 matches and (2,0) is popped.
                if ((i != j && x1 == x2 && y1 == y2) || (x1 == newX && y1 == newY)) {
                    for (int k = sz - 1; k > i; k--) {
                        CurrentPath.pop();
                    }
                    return;
                }
            }
        }
    }

    public void onChange() {
        // Tutorial boards are never saved or won through this path.
        if (IsTutorial) return;

        _changed = true;
        checkWin();
        if (IsWin) {
            finishLevel();
        }
    }

    /**
     * Wins when every clue cell is the first or last cell of some stored path whose length equals
     * that clue's value.
     */
    private void checkWin() {
        if (IsWin) return;
        for (int y = 0; y < Rows; y++) {
            for (int x = 0; x < Colls; x++) {
                LinkapixItem item = Matrix[x][y];
                if (item.isTask) {
                    boolean is = false;
                    for (int i = 0; i < Paths.size(); i++) {
                        Stack<PathItem> p = Paths.get(i);
                        // An empty stored path ends the check with no win.
                        if (p.size() == 0) return;
                        PathItem first = p.get(0);
                        PathItem last = p.peek();
                        if ((first.equals(item.x, item.y) || last.equals(item.x, item.y)) && p.size() == item.value) {
                            is = true;
                            break;
                        }
                    }
                    if (!is) {
                        return;
                    }
                }
            }
        }
        IsWin = true;
    }

    /**
     * The board is stored as solved at once, while the delayed actions play the win animation.
     * Those are a one-second markup fade, a two-second pause, and then a step posted to the render
     * thread that shows an ad, turns input on and loads the next picture.
     */
    private void finishLevel() {
        InputDisable.set(true);
        LpxGame.Instance.playSound(LpxGame.Instance.Assets.WinSound);

        Canvas.setDefaultScale();
        Canvas.addAction(Actions.sequence(
                new LinkapixPathsFadeOutMarkupAction(1, PathsActor),
                new DelayActionFixed(2),
                new RunnableActionFixed(new Runnable() {
                    @Override
                    public void run() {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                LpxGame.Instance.showAd();
                                InputDisable.set(false);
                                // Kept before nextPic replaces FileName, so the tracking event
                                // names the picture just solved.
                                String solvedFile = FileName;
                                nextPic();

                                int solved = DataHelper.load().size();
                                // Every 20th solved picture grants 5 hints and posts a message
                                // about them, as at 20, 40 and 60 solved.
                                if (solved % 20 == 0) {
                                    DataHelper.purchaseHintsProcess(5);
                                    Menu.updateHints();

                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            LpxGame.Instance.ActionResolver.messageBoxOk(DataHelper.Strings.get("addHints"), null, null);
                                        }
                                    });

                                    LpxGame.Instance.ActionResolver.sendTrackEvent("Прошел страницу и полоучил 5 подсказок", solvedFile, "game");
                                }
                            }
                        });
                    }
                })
        ));

        // Runs before the delayed step, so the solved count read there already includes this
        // picture.
        DataHelper.save(FileName);

        // Once more than 40 pictures are solved, every further win is also recorded with saveWin.
        if (DataHelper.load().size() > 40) {
            DataHelper.saveWin();
        }
    }

    /**
     * Removes the first stored path that contains the cell. It returns right after the removal,
     * because continuing the for-each over the changed list would throw
     * ConcurrentModificationException.
     */
    public void removePath(int x, int y) {
        for (Stack<PathItem> p : Paths) {
            for (PathItem pi : p) {
                if (pi.equals(x, y)) {
                    Paths.remove(p);
                    onChange();
                    return;
                }
            }
        }
    }

    public ElementColor getPathColor(Stack<PathItem> path) {
        if (path == null) return ElementColor.BLACK;
        return getItemColor(path.get(0));
    }

    /**
     * Cell colors are 1-based: color 3 maps to Colors[2]. Color 0, or a puzzle with no palette,
     * gives black.
     */
    public ElementColor getItemColor(Point pi) {
        ElementColor retVal = ElementColor.BLACK;
        if (Matrix[pi.x][pi.y].color != 0 && Colors != null) {
            retVal = Colors[Matrix[pi.x][pi.y].color - 1];
        }
        return retVal;
    }

    private void setDirs() {
        setDirs(CurrentPath);
    }

    /**
     * dir1 marks the side where the previous cell lies and dir2 the side where the next cell lies:
     * 1 for -y, 2 for +x, 3 for +y, 4 for -x, and 0 for none. A one-cell path keeps 0 for both.
     */
    private void setDirs(Stack<PathItem> path) {
        int sz = path.size();
        for (int i = 0; i < sz; i++) {
            path.get(i).dir1 = path.get(i).dir2 = 0;
            if (i == 0 && sz == 1) continue;
            PathItem pi = path.get(i);
            if (i != 0) {
                PathItem pi1 = path.get(i - 1);
                int dx = pi.x - pi1.x;
                int dy = pi.y - pi1.y;
                if (dx > 0) {
                    pi.dir1 = 4;
                } else if (dx < 0) {
                    pi.dir1 = 2;
                } else if (dy > 0) {
                    pi.dir1 = 1;
                } else if (dy < 0) {
                    pi.dir1 = 3;
                }
            }
            if (i != sz - 1) {
                PathItem pi2 = path.get(i + 1);
                int dx = pi2.x - pi.x;
                int dy = pi2.y - pi.y;
                if (dx > 0) {
                    pi.dir2 = 2;
                } else if (dx < 0) {
                    pi.dir2 = 4;
                } else if (dy > 0) {
                    pi.dir2 = 3;
                } else if (dy < 0) {
                    pi.dir2 = 1;
                }
            }
        }
    }

    /**
     * A hint needs at least one hint left and a cell not covered by a stored path. Input and the
     * menu stay disabled until the animation callback turns them back on.
     */
    public void doHint(int x, int y) {
        if (DataHelper.getHintCount() > 0 && !isUsed(x, y)) {
            disable(true);
            DataHelper.useHint();
            Menu.updateHints();
            animateHint(x, y, new Runnable() {
                @Override
                public void run() {
                    disable(false);
                    Menu.setHint(false);
                }
            });

            LpxGame.Instance.ActionResolver.sendTrackEvent("Исспользовал подсказку", FileName, "game");
        }
    }

    /**
     * True when any stored path covers the cell.
     */
    public boolean isUsed(int x, int y) {
        for (int i = 0; i < Paths.size(); i++) {
            if (IsInPath(x, y, Paths.get(i))) {
                return true;
            }
        }
        return false;
    }

    private boolean IsInPath(int x, int y, Stack<PathItem> path) {
        for (int i = 0; i < path.size(); i++) {
            PathItem pi = path.get(i);
            if (pi.x == x && pi.y == y) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first stored path that covers the cell, or null.
     */
    public Stack<PathItem> getPath(int x, int y) {
        for (int i = 0; i < Paths.size(); i++) {
            Stack<PathItem> path = Paths.get(i);
            for (int j = 0; j < path.size(); j++) {
                PathItem pi = path.get(j);
                if (pi.x == x && pi.y == y) {
                    return path;
                }
            }
        }
        return null;
    }

    public void disable(boolean set) {
        InputDisable.set(set);
        Menu.disable(set);
    }

    public void showMinimapBtn() {
        _btnMinimap.setVisible(true);
        _btnMinimap.addAction(AlphaActionFixed.fadeIn(0.3f));
    }

    /**
     * Replays the stored answer path through the cell by calling startPath, currentPathStep and
     * endPath, while the Zmey marker moves along it in parallel. With no answer through the cell,
     * the callback runs at once.
     */
    public void animateHint(int x, int y, final Runnable cb) {
        ZmeyOpacity = 0;
        ZmeyAnimStart = TimeUtils.millis();
        ZmeyStay = true;

        Menu.hideZmey();

        Stack<PathItem> path1 = null;
        for (Stack<PathItem> p : Answers) {
            for (PathItem pi : p) {
                if (pi.x == x && pi.y == y) {
                    path1 = p;
                    break;
                }
            }
            if (path1 != null) break;
        }
        if (path1 == null) {
            cb.run();
            return;
        }

        final Stack<PathItem> path;

        // The answer is kept as stored when the tapped cell is its first cell and reversed
        // otherwise. A tap on its last cell therefore starts the replay there.
        if (path1.get(0).x == x && path1.get(0).y == y) {
            path = path1;
        } else {
            path = new Stack<PathItem>();
            for (int i = path1.size() - 1; i >= 0; i--) {
                path.add(path1.get(i));
            }
        }

        // The marker faces forward when the path's second cell has a larger x. A one-cell path
        // faces forward.
        if (path.size() == 1) {
            ZmeyFwd = true;
        } else {
            ZmeyFwd = (path.get(0).x < path.get(1).x);
        }

        SequenceAction seq = new SequenceAction();
        SequenceAction zmeyAnim = new SequenceAction();

        seq.addAction(new DelayActionFixed(0.2f));

        // The appear effect lasts 12 × 0.042 = 0.504 s. The path waits twice that, 1.008 s, after
        // the 0.2 s delay before its first cell is placed.
        float dur = addExplode(zmeyAnim, true, path.get(0).x, path.get(0).y, null) * 2f;
        seq.addAction(new DelayActionFixed(dur));

        seq.addAction(new RunnableActionFixed(new Runnable() {
            @Override
            public void run() {
                startPath(path.get(0).x, path.get(0).y);
            }
        }));

        for (int i = 1; i < path.size(); i++) {
            final PathItem pi = path.get(i);
            final boolean isEnd = i == path.size() - 1;
            final int index = i;
            // Each step moves the marker for 0.1 s, matching the 0.1 s pause between path steps in
            // seq.
            PathsActor.Zmey.addMoveTo(zmeyAnim, pi.x, pi.y, 0.1f);
            zmeyAnim.addAction(new RunnableActionFixed(new Runnable() {
                @Override
                public void run() {
                    // The facing changes only when the next cell differs in x. Vertical steps keep
                    // the current facing.
                    if (index < path.size() - 1) {
                        final int nextx = path.get(index + 1).x;
                        if (nextx != pi.x) {
                            ZmeyFwd = nextx > pi.x;
                        }
                    }
                    if (isEnd) {
                        ZmeyStay = true;
                    } else if (index == 1) {
                        ZmeyStay = false;
                    }
                }
            }));
            seq.addAction(new RunnableActionFixed(new Runnable() {
                @Override
                public void run() {
                    // The last step calls endPath, which commits the path when the answer ends on
                    // the matching clue with the right length.
                    currentPathStep(pi.x, pi.y, false);
                    if (isEnd) {
                        endPath();
                    }
                }
            }));

            if (i != path.size() - 1) seq.addAction(new DelayActionFixed(0.1f));
        }

        // The closing effect fades the marker out at the path's last cell and then runs the
        // callback.
        addExplode(zmeyAnim, false, path.get(path.size() - 1).x, path.get(path.size() - 1).y, cb);

        PathsActor.Zmey.addAction(Actions.parallel(seq, zmeyAnim));
    }

    /**
     * Adds 12 frames 0.042 s apart to seq. Each frame moves opacity by 1/6 and clamps it, so it
     * goes from 0 to 1 (or from 1 to 0) within six frames. The first frame places the marker and
     * restarts the explode timer, and the last ends the effect and runs cb if it is given. Returns
     * the nominal length, 12 × 0.042 = 0.504 s.
     */
    private float addExplode(SequenceAction seq, final boolean show, final int x, final int y, final Runnable cb) {
        final int framecount = 12;
        final float duration = 0.042f;
        for (int i = 0; i < framecount; i++) {
            final boolean isFirst = i == 0;
            final boolean isEnd = i == framecount - 1;
            seq.addAction(new RunnableActionFixed(new Runnable() {
                @Override
                public void run() {
                    ExplodeStateTime += duration;
                    ZmeyOpacity += (show ? 1 : -1) * 1f / 6f;
                    ZmeyOpacity = MathUtils.clamp(ZmeyOpacity, 0, 1);

                    if (isFirst) {
                        PathsActor.Zmey.setPos(x, y);
                        ZmeyX = x;
                        ZmeyY = y;
                        ExplodeStateTime = 0;
                        ShowExplode = true;
                    }
                    if (isEnd) {
                        ShowExplode = false;
                        if (cb != null) {
                            cb.run();
                            Menu.showZmey();
                        }
                    }
                }
            }));
            if (i != framecount - 1) {
                seq.addAction(new DelayActionFixed(duration));
            }
        }
        return framecount * duration;
    }

    public void skip() {
        // Skipping needs ads to be disabled or an ad to be ready. Otherwise only a message is
        // shown.
        if (DataHelper.isAdDisabled() || LpxGame.Instance.hasAd()) {
            LpxGame.Instance.showAd();
            DataHelper.save(FileName);
            // Stored as solved like a win, so save() does not store its board again.
            IsWin = true;
            // The next picture loads 0.1 s later, on the render thread.
            Canvas.addAction(Actions.sequence(
                    new DelayActionFixed(0.1f),
                    new RunnableActionFixed(new Runnable() {
                        @Override
                        public void run() {
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    nextPic();
                                }
                            });
                        }
                    })
            ));
        } else {
            LpxGame.Instance.ActionResolver.messageBoxOk(DataHelper.Strings.get("donate2"), null, null);
        }
    }

    /**
     * When nothing is left, it returns to the menu with animation. When isWinsPerHour(10) holds,
     * it first calls back without animation and with reset, and then loads the next picture either
     * way.
     */
    private void nextPic() {
        String nextFile = DataHelper.getNextFileName();
        if (nextFile == null) {
            back(true, false);
        } else {
            if (DataHelper.isWinsPerHour(10)) {
                back(false, true);
            }
            FileName = nextFile;
            init();
        }
    }

}
