/*
 * Draws the start-screen character and moves it between room positions. setData takes a package's
 * ZmeyData and either jumps there on first use or walks there with a timed move action. While
 * moving, draw shows a looping walk animation. While paused by a drag it shows a frozen walk
 * frame, and when idle it shows the eye animation set by updateGlazAnim. A drag needs savePos to
 * anchor the current x before setDX offsets it, and setDX cancels any walk. Walk animation time is
 * wall-clock time since the last walk started.
 */
package com.jalvetor.linkapix.start;

import com.jalvetor.linkapix.LpxGame;
import com.jalvetor.linkapix.MoveToActionFixed;
import com.jalvetor.linkapix.PackageData;
import com.jalvetor.linkapix.RunnableActionFixed;
import com.jalvetor.linkapix.ZmeyData;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.ArrayList;

public class ZmeyActorStart extends Actor {
    private final StartScreen _ss;
    private float _stateTime;

    /**
     * Drag anchor: the x recorded by savePos, with _startDx as the offset recorded at the same
     * moment. setDX uses both.
     */
    private float _lastPosX;
    private float _dx;
    private float _startDx;
    private ZmeyData _data;
    /**
     * Null until setData first finds data. While null, setData jumps instead of walking and setDX
     * does nothing.
     */
    private ZmeyData _lastData;
    private boolean _inMove;

    private long _startMove;

    private boolean _pause;
    private float _pauseState;

    private boolean _moveForward;
    private boolean _pauseForward;

    private float _glazState;

    private float _baseScale;

    private int _clickCount;
    private long _startClicking = -1;

    public ZmeyActorStart(StartScreen ss) {
        _ss = ss;
    }

    @Override
    public void setScale(float scaleXY) {
        // Rescaling cancels any walk or pause and stops the walk sound before resizing.
        clearActions();

        LpxGame.Instance.stopSound(LpxGame.Instance.Assets.WalkSound);

        _inMove = false;
        _pause = false;
        super.setScale(scaleXY);
        TextureRegion tr = LpxGame.Instance.Assets.SsGlazAnim.getKeyFrame(0, false);
        // Height is 23.5% of screen height times the scale, and width keeps the first eye frame's
        // aspect ratio. For example, screen height 1000 and a 200 px tall frame give _baseScale
        // 1.175.
        float scale = LpxGame.Instance.ScreenHeight * 0.235f;
        _baseScale = scale / tr.getRegionHeight();
        setSize(tr.getRegionWidth() * _baseScale * scaleXY, scale * scaleXY);

        if (_data != null)
            setPosition(_data.screenPos.x, _data.screenPos.y);
    }

    @Override
    public void act(float delta) {
        long now = TimeUtils.millis();
        // Uses wall-clock time since _startMove rather than delta, clamped at 0.
        _stateTime = (now - _startMove) / 1000.0f;

        if (_stateTime < 0)
            _stateTime = 0;

        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (_data == null)
            return;

        TextureRegion tr;

        if (_inMove) {
            if (_pause) {
                if (_pauseForward) {
                    tr = LpxGame.Instance.Assets.SsForwardAnim.getKeyFrame(_pauseState, true);
                } else {
                    tr = LpxGame.Instance.Assets.SsBackAnim.getKeyFrame(_pauseState, true);
                }
            } else {
                if (_moveForward) {
                    tr = LpxGame.Instance.Assets.SsForwardAnim.getKeyFrame(_stateTime, true);
                } else {
                    tr = LpxGame.Instance.Assets.SsBackAnim.getKeyFrame(_stateTime, true);
                }
            }
        } else {
            if (_data.isForward) {
                tr = LpxGame.Instance.Assets.SsGlazAnim.getKeyFrame(_glazState, true);
            } else {
                tr = LpxGame.Instance.Assets.SsGlazBackAnim.getKeyFrame(_glazState, true);
            }
        }

        Color c = getColor();
        // Only the actor's alpha is applied. Its RGB tint is replaced by white.
        batch.setColor(1, 1, 1, c.a * parentAlpha);
        batch.draw(tr, getX(), getY(), getWidth(), getHeight());

        super.draw(batch, parentAlpha);
    }

    public void setData(int packageTo) {
        ArrayList<PackageData> pdata = LpxGame.Instance.Assets.getPackages();
        PackageData pd = pdata.get(packageTo);
        // ArrayList.get throws for an index outside the list, and a null entry is skipped.
        if (pd == null)
            return;
        // MenuRooms computes the package when needed. If zmeyData is still null afterwards, _data
        // becomes null and draw shows nothing.
        if (!pd.calculated || pd.zmeyData == null)
            _ss.MenuRooms.calcPackage(packageTo, false);
        _data = pd.zmeyData;
        if (_data == null)
            return;

        if (_lastData == null) {
            setPosition(_data.screenPos.x, _data.screenPos.y);
        } else {
            _inMove = false;

            // A new target replaces any walk in progress, and the new walk starts from the current
            // position.
            clearActions();

            LpxGame.Instance.stopSound(LpxGame.Instance.Assets.WalkSound);

            // A target 10 px away or closer leaves the actor where it is, drawn idle.
            if (_data.screenPos.dst(getX(), getY()) > 10) {
                _pause = false;

                _inMove = true;
                _startMove = TimeUtils.millis();

                // Moving right uses the forward animation, and moving left the back one.
                _moveForward = getX() < _data.screenPos.x;

                float dist = _data.screenPos.dst(getX(), getY());
                float distR = dist / LpxGame.Instance.ScreenWidth;
                // Duration scales with distance at 1.2 s per screen width, so 500 px on a 1000 px
                // screen takes 0.6 s.
                float time = 1.2f * distR;

                LpxGame.Instance.loopSound(LpxGame.Instance.Assets.WalkSound, 0.5f);

                addAction(Actions.sequence(
                        new MoveToActionFixed(_data.screenPos.x, _data.screenPos.y, time),
                        new RunnableActionFixed(new Runnable() {
                            @Override
                            public void run() {
                                _inMove = false;

                                LpxGame.Instance.stopSound(LpxGame.Instance.Assets.WalkSound);
                            }
                        })
                ));
            }

        }

        _lastData = _data;
    }

    public ZmeyData getData() {
        return _data;
    }

    public void updateGlazAnim(float glazState) {
        _glazState = glazState < 0 ? 0 : glazState;

        // Asks for a frame so the new eye state gets drawn even when rendering is not continuous.
        Gdx.graphics.requestRendering();
    }

    public void setDX(float dx) {
        if (_lastData == null)
            return;

        _dx = dx;

        clearActions();

        // Freeze the walk animation on its current frame while being dragged
        if (!_pause) {
            // Only the first setDX of a pause captures the frame and direction. Later calls keep
            // them.
            _pauseState = _stateTime;
            _pauseForward = _moveForward;
        }

        _pause = true;

        LpxGame.Instance.stopSound(LpxGame.Instance.Assets.WalkSound);

        // The new x is the x saved by savePos plus how far dx has moved since then. For example,
        // saved x 200, start 50 and dx 80 give 230.
        setX(_dx - _startDx + _lastPosX);
    }

    public void savePos(float tx) {
        _startDx = tx;
        _lastPosX = getX();
    }
}
