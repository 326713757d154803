/*
 * Renders the puzzle board as a scaled scene2d group: a backdrop, a checkered paper pattern, the
 * task digits and two nails, fitted into the screen area above the menu. The constructor records a
 * default scale and position that later resets return to. Input code supplies scroll speeds
 * through setSpeed, and act turns them into decaying inertial motion. It shares the IsScroll,
 * IsInert and InertStart flags on the screen's Input, and once inertia ends, fixXY animates the
 * board back within bounds. ensureCursorVisible pans the board so the finger stays clear of the
 * screen edges.
 */
package com.jalvetor.linkapix.game;

import com.jalvetor.linkapix.DrawHelper;
import com.jalvetor.linkapix.ElementColor;
import com.jalvetor.linkapix.GroupFixed;
import com.jalvetor.linkapix.LinkapixItem;
import com.jalvetor.linkapix.LpxGame;
import com.jalvetor.linkapix.MoveToActionFixed;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.TimeUtils;

public class LinkapixCanvas extends GroupFixed {
    private float _mScrollSpeedX;
    private float _mScrollSpeedY;
    private ElementColor BLACK = new ElementColor(0,0,0);

    private GameScreen _gs;

    public float _w, _h;
    private float _defScale, _defX, _defY;

    public LinkapixCanvas(GameScreen gs) {
        _gs = gs;
        _w = gs.Colls * gs.TileSize;
        _h = gs.Rows * gs.TileSize;

        // Fits the board to 90% of the free area on both axes. Example: a 1080x1920 screen, a 200
        // menu and a 640x640 board give min(1.51875, 2.41875) = 1.51875.
        _defScale = Math.min(LpxGame.Instance.ScreenWidth * .9f / _w, (LpxGame.Instance.ScreenHeight - gs.Menu.getHeight()) * .9f / _h);
        setSize(_w, _h);
        setScale(_defScale);

        // getWidth already returns the scaled size, so this centres the scaled board horizontally,
        // e.g. 540 - 972/2 = 54, and vertically within the area above the menu.
        _defX = LpxGame.Instance.ScreenWidth / 2 - getWidth() / 2;
        _defY = LpxGame.Instance.ScreenHeight / 2 + gs.Menu.getHeight() / 2 - getHeight() / 2;
        setPosition(_defX, _defY);

        //GLYPHS WILL GET THIS COLOR
        setColor(1, 1, 1, 0);
    }

    @Override
    public void setScale(float scale) {
        // Clamps every scale, including pinch zoom, to the range 0.1 to 10.
        if (scale < 0.1)
            scale = 0.1f;
        else if (scale > 10.0)
            scale = 10.0f;

        super.setScale(scale);
    }

    public boolean isFreeze;
    public boolean hideDigits;

    @Override
    public float getWidth() {
        // Like getHeight, this reports the scaled size, which the bounds maths in act, fixXY and
        // ensureCursorVisible relies on.
        return super.getWidth() * getScaleX();
    }

    @Override
    public float getHeight() {
        // Scales by the X factor, which matches because setScale(float) and scaleTo set both axes
        // equally.
        return super.getHeight() * getScaleX();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float cSize = getScaleX() * _gs.TileSize;
        batch.setColor(getColor());
        float h = _gs.Rows * cSize, w = _gs.Colls * cSize;
        // The backdrop overhangs each edge by 3% of the board's size.
        float hd = h * .03f;
        float wd = w * .03f;
        batch.draw(LpxGame.Instance.Assets.GsCanvas, getX() - wd, getY() - hd, getWidth() + (wd + wd), getHeight() + (hd + hd));

        float maxH = LpxGame.Instance.ScreenHeight, maxW = LpxGame.Instance.ScreenWidth;

        if (!hideDigits)
        for (int j = 0; j < _gs.Rows; j++) {
            float posY = j * cSize + getY();

            // Skips whole rows lying more than one cell outside the screen, so large zoomed boards
            // only draw visible cells.
            if (posY + cSize < 0 || posY - cSize > maxH)
                continue;

            for (int i = 0; i < _gs.Colls; i++) {
                float posX = i * cSize + getX();

                //ON SCREEN CHECK
                if (posX + cSize < 0 || posX - cSize > maxW)
                    continue;

                //PAPER-BACKGROUND-CHESS
                if (j % 2 == 0 && i % 2 == 0 || j % 2 != 0 && i % 2 != 0) {
                    // Cells whose column and row share parity get the lighter square, faded
                    // together with the path markup alpha.
                    batch.setColor(.96f, .96f, .96f, getColor().a * _gs.PathsActor.MarkupAlpha);
                    batch.draw(LpxGame.Instance.Assets.GsCursor, posX, posY, cSize, cSize);
                }
                // Matrix is indexed by column first, then row.
                LinkapixItem item = _gs.Matrix[i][j];

                //DIGITS
                if (item.isTask && item.value != 0) {
                    ElementColor color = BLACK;
                    // Colour indices are 1-based into TunedColors, and 0 keeps black.
                    if (item.color > 0)
                        color = _gs.TunedColors[item.color - 1];

                    // Scales the font so that its original line height becomes 80% of a cell.
                    LpxGame.Instance.Assets.GsGameDigitsFont.getData().setScale((cSize / LpxGame.Instance.Assets.GsGameDigitsFontOrigLineHeight) * .8f);
                    DrawHelper.drawString(item.valueStr, posX, posY + (cSize / 2 - LpxGame.Instance.Assets.GsGameDigitsFont.getLineHeight() * .31f), cSize, color.fr, color.fg, color.fb, getColor().a * _gs.PathsActor.MarkupAlpha, LpxGame.Instance.Assets.GsGameDigitsFont, batch);
                    // Restores the batch tint that the digit drawing may have changed.
                    batch.setColor(1, 1, 1, getColor().a);
                }
            }
        }

        // Nails appear only at exactly the default scale, which is reached through setScale or a
        // finished scaleTo. They are hidden while a pinch is in progress and for fragmented
        // packages.
        if (getScaleX() == _defScale && !_gs.Input.IsScale && !_gs.Package.fragmented) {
            batch.setColor(Color.WHITE);
            Vector2 left = DrawHelper.getSizeByH(LpxGame.Instance.Assets.GsLeftNail, .022f);
            Vector2 right = DrawHelper.getSizeByH(LpxGame.Instance.Assets.GsRightNail, .022f);
            // The left nail is inset half its width and the right nail 1.5 widths, and both hang
            // just below the board.
            batch.draw(LpxGame.Instance.Assets.GsLeftNail, getX() + left.x * .5f, getY() - left.y, left.x, left.y);
            batch.draw(LpxGame.Instance.Assets.GsRightNail, getX() + getWidth() - right.x * 1.5f, getY() - right.y, right.x, right.y);
        }

        batch.setColor(Color.WHITE);
        // Child actors are drawn on top of the board.
        super.draw(batch, parentAlpha);
    }

    @Override
    public void act(float delta) {
        // While frozen, scrolling and inertia are ignored, but queued actions still run.
        if (isFreeze) {
            super.act(delta);
            return;
        }
        // Inertia runs while no finger scrolls, either speed exceeds 0.2 px per frame, and the
        // inertia start is cleared or under 200 ms old. Clearing it here lets later frames
        // continue. The decay runs 10, then 9.4, then 8.836.
        if (!_gs.Input.IsScroll && (Math.abs(_mScrollSpeedX) > .2f || Math.abs(_mScrollSpeedY) > .2f) && (_gs.Input.InertStart == 0 || TimeUtils.millis() - _gs.Input.InertStart < 200)) {
            _gs.Input.InertStart = 0;
            _mScrollSpeedX *= .94f;
            _mScrollSpeedY *= .94f;

            setPosition(getX() + _mScrollSpeedX, getY() + _mScrollSpeedY);

            // x1 flags a narrow board that pokes off screen, or a wide board that leaves a gap on
            // either side. y1 checks the same against the area above the menu.
            boolean x1 = ((getX() < 0 || getX() + getWidth() > LpxGame.Instance.ScreenWidth) && getWidth() < LpxGame.Instance.ScreenWidth)
                    ||
                    ((getX() > 0 || getX() + getWidth() - LpxGame.Instance.ScreenWidth < 0) && getWidth() >= LpxGame.Instance.ScreenWidth);
            boolean y1 = ((getY() < _gs.Menu.getHeight() || getY() + getHeight() > LpxGame.Instance.ScreenHeight) && getHeight() < LpxGame.Instance.ScreenHeight - _gs.Menu.getHeight())
                    ||
                    ((getY() > _gs.Menu.getHeight() || getY() + getHeight() - LpxGame.Instance.ScreenHeight < 0) && getHeight() >= LpxGame.Instance.ScreenHeight - _gs.Menu.getHeight());

            if (x1 || y1) {
                // Out of bounds, the speed is cut to 40% per frame, so the board quickly stops
                // overshooting.
                _mScrollSpeedX *= .4f;
                _mScrollSpeedY *= .4f;
            }
            Gdx.graphics.requestRendering();
        } else if (!_gs.Input.IsScroll && _gs.Input.IsInert) {
            _gs.Input.IsInert = false;
            fixXY();
            Gdx.graphics.requestRendering();
        }
        super.act(delta);
    }

    private void fixXY() {
        float x, y;
        //    FIXING HORIZONTAL POSITION
        float cX = getX(), w = getWidth();
        float backW =LpxGame.Instance.ScreenWidth - w;
        float defCAX = _gs.TileSize * getScaleX() / 2;
        float defSAX = LpxGame.Instance.ScreenWidth / 2;
        // A wider board may move freely until an edge crosses the screen centre, and then that
        // edge is pulled back to the centre. Example: screen 1080, w 1500, with the right edge
        // left of centre, gives x = -540 - 420 = -960, so the right edge lands at 540.
        if (w > LpxGame.Instance.ScreenWidth) {
            //ПРАВЫЙ КРАЙ НЕ ДОШЕЛ
            if (cX > defSAX)
                x = backW > 0 ? backW / 2 : defSAX;
            else if (cX + w - defSAX < 0)
                x = -defSAX + (backW > 0 ? backW / 2 : 0) + (LpxGame.Instance.ScreenWidth < w ? LpxGame.Instance.ScreenWidth - w : 0);
            else
                x = cX;
        } else {
            // A narrower board is clamped fully on screen.
            if (cX < 0)
                x = 0;
            else if (cX + w > LpxGame.Instance.ScreenWidth)
                x = LpxGame.Instance.ScreenWidth - w;
            else
                x = cX;
        }

        //    FIXING VERTICAL POSITION
        float cY = getY(), h = getHeight();
        float backH =LpxGame.Instance.ScreenHeight - _gs.Menu.getHeight() - h;
        float defCAY = LpxGame.Instance.ScreenHeight / 2;
        // The vertical mirror of the horizontal case uses half the screen height, offset by the
        // menu for the bottom edge.
        if (h > LpxGame.Instance.ScreenHeight - _gs.Menu.getHeight()) {
            if (cY > _gs.Menu.getHeight() + defCAY)
                y = _gs.Menu.getHeight() + (backH > 0 ? backH / 2 : defCAY);
            else if (cY + h - defCAY < 0)
                y = -defCAY + (backH > 0 ? backH / 2 : 0) + LpxGame.Instance.ScreenHeight - h;
            else
                y = cY;
        } else {
            // A shorter board is kept between the menu top and the screen top.
            if (cY < _gs.Menu.getHeight())
                y = _gs.Menu.getHeight();
            else if (cY + h > LpxGame.Instance.ScreenHeight)
                y = LpxGame.Instance.ScreenHeight - h;
            else
                y = cY;
        }

        // The action comes from the libGDX action pool, and the 0.5 s ease-out brings the board to
        // the corrected spot.
        MoveToActionFixed q = Actions.action(MoveToActionFixed.class);
        q.set(x, y, .5f, Interpolation.exp10Out);
        addAction(q);
    }

    public void setDefaultScaleIfMin() {
        // Restores the default only when zoomed out below it, so zooming in is kept.
        if (getScaleX() < _defScale)
            setDefaultScale();
    }

    public void setDefaultScale() {
        final float defX = _defX;
        final float defY = _defY;
        MoveToActionFixed q = new MoveToActionFixed(defX, defY, .5f, Interpolation.exp10Out);
        // Moves and rescales together over 0.5 s.
        addAction(Actions.parallel(q, Actions.scaleTo(_defScale, _defScale, .5f, Interpolation.exp10Out)));
    }

    public void setDefaultScaleInst() {
        // Cancels running animations first so they cannot override the instant reset.
        clearActions();
        setPosition(_defX, _defY);
        setScale(_defScale);
    }

    public void ensureCursorVisible() {
        // Skips while any animation runs, which avoids stacking conflicting moves.
        if (hasActions())
            return;
        // A margin of 5% of the screen width is used on both axes.
        float pw = DrawHelper.percentWidth(.05f);
        float cSize = getScaleX() * _gs.TileSize;
        float cfx = _gs.Finger.x, cfy = _gs.Finger.y;
        float NX = getX(), NY = getY();
        float maxH = LpxGame.Instance.ScreenHeight, maxW = LpxGame.Instance.ScreenWidth;
        if (cfx - pw < 0) {
            // Near the left edge the board shifts right by one cell minus the finger x. Example:
            // cfx 20 and cSize 100 give a shift of +80.
            NX = getX() - cfx + cSize;
        } else if (cfx + pw > maxW) {
            NX = getX() - (cfx + cSize - maxW);
        }
        if (cfy - pw < _gs.Menu.getHeight()) {
            NY = getY() + cSize;
        } else if (cfy + pw > maxH) {
            NY = getY() - (cfy + cSize - maxH);
        }
        float half = cSize / 2;

        //НЕ СМЕСТИТЬ ВПРАВО И ВНИЗ
        if (half < NX || getWidth() + NX - LpxGame.Instance.ScreenWidth + half < 0)
            NX = getX();
        if (_gs.Menu.getHeight() + half < NY || getHeight() + NY - maxH + half < 0)
            NY = getY();

        // A short 0.1 s move is queued only when some axis actually changed.
        if (NX != getX() || NY != getY()) {
            MoveToActionFixed q = Actions.action(MoveToActionFixed.class);
            q.set(NX, NY, .1f);
            addAction(q);
        }
    }

    /**
     * Sets the per-frame scroll speed that act applies and decays.
     */
    public void setSpeed(float speedX, float speedY) {
        _mScrollSpeedX = speedX;
        _mScrollSpeedY = speedY;
    }
}
