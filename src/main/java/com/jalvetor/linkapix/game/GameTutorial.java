/*
 * Runs a scripted tutorial on a GameScreen: show() disables the screen's input, dims the stage
 * with a translucent backdrop, lifts the canvas, paths and menu above it, slides the canvas up,
 * and adds a speech-bubble character and a hand image. runAnim builds one long SequenceAction on
 * the hand that replays the level's stored answers through the screen's startPath, currentPathStep
 * and endPath calls, then shows a path being deleted and the hint button being used. cbClear is
 * the shared teardown; it runs at the end of that sequence or when the player double-taps, and
 * restores actor order, input, canvas position and assets. In each step, a move track and a
 * game-call track run in parallel so the hand and the path edits stay in step.
 */
package com.jalvetor.linkapix.game;

import com.jalvetor.linkapix.DataHelper;
import com.jalvetor.linkapix.DelayActionFixed;
import com.jalvetor.linkapix.DrawHelper;
import com.jalvetor.linkapix.LpxGame;
import com.jalvetor.linkapix.MoveToActionFixed;
import com.jalvetor.linkapix.PathItem;
import com.jalvetor.linkapix.RunnableActionFixed;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;
import java.util.Stack;

public class GameTutorial
{
    private GameScreen _gs;
    /**
     * Canvas Y during the tutorial; getRect places the hand relative to it, so it must be set
     * before any addMoveTo call.
     */
    private float _canvY;
    private ZmeyWithBubble _zmeyWithBubble;
    /**
     * Teardown runnable, null until show() has run; both the tap listener and the end of the
     * hand's sequence call it.
     */
    public Runnable cbClear;
    /**
     * Kept in a field so cbClear can remove this exact listener from the stage.
     */
    private ClickListener _cl;

    public GameTutorial(GameScreen gs)
    {
        _gs = gs;
    }

    public void show()
    {
        _gs.InputDisable.set(true);
        _gs.IsTutorial = true;
        LpxGame.Instance.Assets.loadTutorial();

        final Image bg = new Image(LpxGame.Instance.Assets.GsCursor);
        // The cursor texture only serves as a fill tinted black; it starts fully transparent and
        // fades to 0.3 alpha below.
        bg.setColor(0, 0, 0, 0);
        bg.setBounds(0, 0, _gs.Stage.getWidth(), _gs.Stage.getHeight());
        _gs.Stage.addActor(bg);

        // Removing and re-adding moves canvas, paths and menu to the end of the actor list, so
        // they draw above the dim backdrop; cbClear later puts them back at indices 1 to 3.
        _gs.Stage.getActors().removeValue(_gs.Canvas, true);
        _gs.Stage.getActors().removeValue(_gs.PathsActor, true);
        _gs.Stage.getActors().removeValue(_gs.Menu, true);
        _gs.Stage.addActor(_gs.Canvas);
        _gs.Stage.addActor(_gs.PathsActor);
        _gs.Stage.addActor(_gs.Menu);
        bg.addAction(Actions.alpha(0.3f, 0.5f));

        // Original Y, kept so both onStart and cbClear can return the canvas there.
        final float lastCanvY = _gs.Canvas.getY();
        // Tutorial canvas height: just above the menu plus 5% of the screen height.
        _canvY = _gs.Menu.getHeight() + LpxGame.Instance.ScreenHeight * 0.05f;
        _gs.Canvas.addAction(new MoveToActionFixed(_gs.Canvas.getX(), _canvY, 0.5f, Interpolation.exp10));

        _zmeyWithBubble = new ZmeyWithBubble(_gs, _canvY);
        _gs.Stage.addActor(_zmeyWithBubble);

        final Image hand = new Image(LpxGame.Instance.Assets.GsHand);
        final Vector2 sizeByH = DrawHelper.getSizeByH(LpxGame.Instance.Assets.GsHand, 0.1f);
        // The hand starts just off the left edge at mid-height, one hand-width outside the stage.
        hand.setBounds(-sizeByH.x, _gs.Stage.getHeight() * 0.5f, sizeByH.x, sizeByH.y);
        _gs.Stage.addActor(hand);

        // Closing transition, run near the end of the script in parallel with the markup fade.
        final Runnable onStart = new Runnable()
        {
            @Override
            public void run()
            {
                _zmeyWithBubble.moveDown();
                bg.addAction(Actions.alpha(0, 0.5f));
                _gs.Canvas.addAction(new MoveToActionFixed(_gs.Canvas.getX(), lastCanvY, 0.5f, Interpolation.exp10));
            }
        };

        cbClear = new Runnable()
        {
            @Override
            public void run()
            {
                DataHelper.setGameTutorialShowed();
                // Clearing the hand's actions first stops the scripted sequence, so after a
                // double-tap teardown that sequence never reaches its own call to this runnable.
                hand.clearActions();
                _gs.PathsActor.Zmey.clearActions();
                _gs.ZmeyOpacity = 0;
                _gs.ShowExplode = false;
                // Plays the hint button's reveal only when its character is not already fully
                // opaque.
                if (_gs.Menu.BtnHint.ZmeyOpacity != 1)
                    _gs.Menu.showZmey();
                _gs.Menu.setHint(false);
                _gs.Stage.removeListener(_cl);
                // Any path the script left half-drawn is ended before all paths are cleared.
                _gs.endPath();
                _gs.Paths.clear();
                _gs.PathsActor.MarkupAlpha = 1;

                _gs.Stage.getActors().removeValue(bg, true);
                _gs.Stage.getActors().removeValue(_zmeyWithBubble, true);
                _gs.Stage.getActors().removeValue(hand, true);
                _gs.Stage.getActors().removeValue(_gs.Canvas, true);
                _gs.Stage.getActors().removeValue(_gs.PathsActor, true);
                _gs.Stage.getActors().removeValue(_gs.Menu, true);
                // Reinserted at fixed indices 1 to 3, so they sit just after whatever actor holds
                // index 0 and below the actors added later.
                _gs.Stage.getActors().insert(1, _gs.Canvas);
                _gs.Stage.getActors().insert(2, _gs.PathsActor);
                _gs.Stage.getActors().insert(3, _gs.Menu);

                _gs.InputDisable.set(false);
                _gs.Canvas.clearActions();
                _gs.Canvas.setY(lastCanvY);
                _gs.IsTutorial = false;

                // Pairs with keepOn(true) at the end of show().
                LpxGame.Instance.ActionResolver.keepOn(false);
                LpxGame.Instance.Assets.unloadTutorial();
            }
        };

        _cl = new ClickListener()
        {
            public void clicked(InputEvent event, float x, float y)
            {
                // A double tap skips the tutorial; any other tap count shows the hint toast and
                // the tutorial keeps running.
                if (getTapCount() == 2)
                {
                    LpxGame.Instance.hideToast();
                    cbClear.run();
                }
                else
                {
                    LpxGame.Instance.showToast(DataHelper.Strings.get("tutorialHint"), -1, 0, 0);
                }

                // The event is marked handled whichever branch ran.
                event.handle();
            }
        };
        _gs.Stage.addListener(_cl);

        runAnim(hand, sizeByH, onStart, cbClear);

        LpxGame.Instance.ActionResolver.keepOn(true);
    }

    /**
     * Timeline: 1 s wait, answers 0 to size-2 drawn in turn, the second-to-last answer deleted and
     * redrawn, the hint demo, the hand leaving to the right, 2.5 s, markup fade together with
     * onStart, 2 s, then onFinish. At least two answers are needed, or answers.get(size - 2)
     * throws; with 4 answers, answers 0, 1 and 2 are drawn, answer 2 is deleted and redrawn, and
     * answer 3 is never drawn by the hand.
     */
    private void runAnim(final Image hand, Vector2 sizeByH, Runnable onStart, Runnable onFinish)
    {
        final SequenceAction seqAction = new SequenceAction();

        float delay = 1;
        seqAction.addAction(new DelayActionFixed(delay));

        final ArrayList<Stack<PathItem>> answers = _gs.Answers;
        for (int i = 0; i < answers.size() - 1; i++)
        {
            animateHint(answers.get(i), seqAction);
        }

        final Stack<PathItem> answer2Last = answers.get(answers.size() - 2);

        deleteTut(answer2Last, seqAction);
        animateHint(answer2Last, seqAction);
        hintTut(seqAction);

        // An absolute stage position, not a grid cell, so it bypasses getRect.
        seqAction.addAction(new MoveToActionFixed(_gs.Stage.getWidth() + sizeByH.x, _gs.Stage.getHeight() * 0.5f, 0.5f));
        seqAction.addAction(new DelayActionFixed(2.5f));
        seqAction.addAction(Actions.parallel(new LinkapixPathsFadeOutMarkupAction(1.0f, _gs.PathsActor), new RunnableActionFixed(onStart)));
        seqAction.addAction(new DelayActionFixed(2f));
        seqAction.addAction(new RunnableActionFixed(onFinish));
        hand.addAction(seqAction);
    }

    /**
     * Bubble dips, switches to the "hinttut" text and rises, the hand moves to a fixed spot near
     * the top right, hint mode is switched on, then the hand goes to cell (0,3) while the screen
     * animates the hint there. The empty callback means nothing follows that animation apart from
     * the 1 s wait.
     */
    private void hintTut(SequenceAction seqAction)
    {
        seqAction.addAction(new RunnableActionFixed(new Runnable()
        {
            @Override
            public void run()
            {
                _zmeyWithBubble.moveDown();
            }
        }));
        seqAction.addAction(new DelayActionFixed(0.5f));
        seqAction.addAction(new RunnableActionFixed(new Runnable()
        {
            @Override
            public void run()
            {
                _zmeyWithBubble.changeText("hinttut");
                _zmeyWithBubble.moveUp();
            }
        }));
        seqAction.addAction(new DelayActionFixed(0.5f));

        seqAction.addAction(new MoveToActionFixed(LpxGame.Instance.ScreenWidth * 0.85f, _gs.Menu.BtnHint.getHeight() * 0.5f, 0.5f));
        seqAction.addAction(new RunnableActionFixed(new Runnable()
        {
            @Override
            public void run()
            {
                _gs.Menu.setHint(true);
            }
        }));
        seqAction.addAction(new DelayActionFixed(0.5f));

        addMoveTo(seqAction, 0, 3, 0.5f);

        seqAction.addAction(new RunnableActionFixed(new Runnable()
        {
            @Override
            public void run()
            {
                _gs.animateHint(0, 3, new Runnable()
                {
                    @Override
                    public void run()
                    {
                    }
                });
            }
        }));

        seqAction.addAction(new DelayActionFixed(1f));
    }

    /**
     * Both sequences run in parallel on the hand actor, so the MoveTo actions in seqZmey move the
     * hand. seqZmey lasts 0.5 + 0.5 + 0.5 + 1 = 2.5 s, and the 2.6 s seqHand delay makes the
     * parallel step last 2.6 s.
     */
    private void deleteTut(Stack<PathItem> answer2Last, SequenceAction seqAction)
    {
        SequenceAction seqHand = new SequenceAction();
        SequenceAction seqZmey = new SequenceAction();

        seqZmey.addAction(new RunnableActionFixed(new Runnable()
        {
            @Override
            public void run()
            {
                _zmeyWithBubble.moveDown();
            }
        }));
        seqZmey.addAction(new DelayActionFixed(0.5f));
        seqZmey.addAction(new RunnableActionFixed(new Runnable()
        {
            @Override
            public void run()
            {
                _zmeyWithBubble.changeText("deletetut");
                _zmeyWithBubble.moveUp();
            }
        }));

        // Picks the middle cell of the path: size 5 gives index 2, and size 4 also gives index 2.
        final PathItem it = answer2Last.get(answer2Last.size() / 2);

        addMoveTo(seqZmey, it.x, it.y, 0.5f);
        seqZmey.addAction(new DelayActionFixed(0.5f));
        seqZmey.addAction(new RunnableActionFixed(new Runnable()
        {
            @Override
            public void run()
            {
                _gs.removePath(it.x, it.y);
            }
        }));
        seqZmey.addAction(new DelayActionFixed(1f));

        seqHand.addAction(new DelayActionFixed(2.6f));

        seqAction.addAction(Actions.parallel(seqHand, seqZmey));
    }

    /**
     * Builds two parallel tracks: seqZmey moves the hand cell to cell and seqHand makes the
     * matching game calls. For a 3-cell path, seqHand lasts 0.4 + 0.2 + 0.2 + 0.2 = 1.0 s and
     * seqZmey lasts 0.5 + 0.2 + 0.2 + 0.21 = 1.11 s, so the step takes 1.11 s. A null path adds
     * nothing.
     */
    public void animateHint(final Stack<PathItem> path, SequenceAction seqAction)
    {
        if (path == null)
            return;

        final SequenceAction seqHand = new SequenceAction();
        final SequenceAction seqZmey = new SequenceAction();

        final float aStart = 0.4f;
        final float aMoveTo = 0.5f;
        final float aAnim = 0.2f;

        seqHand.addAction(new DelayActionFixed(aStart));
        addMoveTo(seqZmey, path.get(0).x, path.get(0).y, aMoveTo);

        seqHand.addAction(new RunnableActionFixed(new Runnable()
        {
            @Override
            public void run()
            {
                _gs.startPath(path.get(0).x, path.get(0).y);
                // A one-cell path gets no steps in the loop below, so it is ended right away.
                if (path.size() == 1)
                    _gs.endPath();
            }
        }));
        seqHand.addAction(new DelayActionFixed(aAnim));

        for (int i = 1; i < path.size(); i++)
        {
            final PathItem it = path.get(i);
            // Computed per iteration so each closure keeps its own value.
            final boolean isEnd = i == path.size() - 1;

            addMoveTo(seqZmey, it.x, it.y, aAnim);
            seqHand.addAction(new RunnableActionFixed(new Runnable()
            {
                @Override
                public void run()
                {
                    _gs.currentPathStep(it.x, it.y, false);

                    if (isEnd)
                        _gs.endPath();
                }
            }));
            // No delay after the last step; the trailing delay below takes its place.
            if (i != path.size() - 1)
            {
                seqHand.addAction(new DelayActionFixed(aAnim));
            }
        }
        seqHand.addAction(new DelayActionFixed(aAnim));
        seqZmey.addAction(new DelayActionFixed(0.21f));

        seqAction.addAction(Actions.parallel(seqHand, seqZmey));
    }

    /**
     * Turns a grid cell into stage coordinates through getRect; only the position is used, not the
     * size.
     */
    public void addMoveTo(SequenceAction seqAction, int x, int y, float time)
    {
        Rectangle r = getRect(x, y);
        seqAction.addAction(new MoveToActionFixed(r.x, r.y, time));
    }

    private Rectangle getRect(int x, int y)
    {
        // Cell size on screen, taking the canvas scale into account
        final float pathStrokeWidth = 1f * _gs.Canvas.getScaleX() * _gs.TileSize;
        TextureRegion texture = LpxGame.Instance.Assets.GsHand;

        // The hand is twice a cell tall and keeps its texture aspect. With scale 1 and TileSize
        // 20, cell (3,2) gives a height of 40, x = canvas X + 60 and y = _canvY + 50.
        float height = pathStrokeWidth * 2.0f;
        float scale = height / texture.getRegionHeight();
        float width = texture.getRegionWidth() * scale;

        // This runs when the sequence is built, not when the move plays: x uses the canvas X at
        // that moment, and y uses the target _canvY even while the canvas is still sliding. The
        // extra half cell lifts the hand within the cell.
        return new Rectangle(
                _gs.Canvas.getX() + x * pathStrokeWidth,
                _canvY + y * pathStrokeWidth + pathStrokeWidth / 2.0f,
                width,
                height);
    }
}
