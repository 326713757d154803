/*
 * Turns touches on the game screen into board actions on the GameScreen. One touch on an unused
 * task cell starts a path that follows the finger. One touch elsewhere on the canvas pans it, but
 * only when the canvas does not fit inside the area under the menu, and two touches pinch-zoom
 * around their midpoint. Flags for pointers 0 and 1 give the touch count, and each callback picks
 * its mode from that count. touchUp clears its flag only at the end, so during touchUp the count
 * still includes the finger being lifted.
 */
package com.jalvetor.linkapix.game;

import com.jalvetor.linkapix.DrawHelper;
import com.jalvetor.linkapix.LpxGame;
import com.jalvetor.linkapix.Point;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.TimeUtils;

public class GameInputListener extends InputListener {
	
	private final GameScreen _gs;
	
	/**
	 * Set only when the touch began on an unused task cell; CheckDrag ignores moves until it is
	 * set.
	 */
	private boolean _capture;
	private boolean _drag;

	private float _currPosX;
    private float _currPosY;
	private float _startPositionX;
	private float _startPositionY;
	
	private int _startCursorX;
	private int _startCursorY;

    public boolean IsScroll;
    /**
     * Set on every pan step to the time of that step, together with IsInert.
     */
    public long InertStart;
    public boolean IsInert;
	
	private float _mStartDistance;
	public boolean IsScale;
	public float BaseScale;
	
	/**
	 * Offset from the canvas origin to the two-finger midpoint at pinch start, in the coordinates
	 * Gdx.input reports.
	 */
	private float _mDiffX;
	private float _mDiffY;
	
	public GameInputListener(GameScreen gs){
		_gs=gs;
	}

	/**
	 * -1 means no tap is pending; the first value of 0 never passes the 500 ms test.
	 */
	private long _lastTileTime;
    private Point _lastTile=new Point();

    boolean isTouchedPointer0=false;
    boolean isTouchedPointer1=false;

	public long lastTouchTime=TimeUtils.millis();

    @Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        lastTouchTime=TimeUtils.millis();
        
        // Returning false here means this listener gets no touchDragged or touchUp for this touch.
        if (_gs.IsWin || _gs.InputDisable.get() || event.isHandled())
        	return false;

        if (pointer==0)
            isTouchedPointer0=true;
        if (pointer==1)
            isTouchedPointer1=true;

        // The pointer flag is already set when a touch on the menu is turned away.
        if(DrawHelper.contains(x,y,_gs.Menu))
            return false;

        IsScale=false;
        IsScroll=false;

        // Clamps the start cell with CursorX/CursorY so touchUp can compare the release cell
        // against it.
        if (getTouchCount()==1) {
            int cursor_x=GetX(x);
            int cursor_y=GetY(y);

            _capture=false;
            if(cursor_x>=0 && cursor_x<_gs.Colls && cursor_y>=0 && cursor_y<_gs.Rows){

                _gs.Finger.set(x,y);

                _currPosX = x;
                _currPosY = y;

                _startCursorX=CursorX(cursor_x);
                _startCursorY=CursorY(cursor_y);

                if (_gs.Matrix[cursor_x][cursor_y].isTask) {
                    // In hint mode, a task cell whose value is above 1 takes the hint instead of
                    // starting a path; any other task cell turns hint mode off.
                    if (_gs.Menu.DoHint && _gs.Matrix[cursor_x][cursor_y].value>1) {
                        _gs.doHint(cursor_x, cursor_y);
                        return false;
                    }
                    else {
                        if (_gs.Menu.DoHint)
                            _gs.Menu.setHint(false);
                    }
                    if (!_gs.isUsed(cursor_x,cursor_y)) {
                        _capture = true;
                        startDrag();
                        return true;
                    }
                }
            }

            // Keeps the finger's offset from the canvas origin so touchDragged moves the canvas
            // without jumping.
            _startPositionX=x-_gs.Canvas.getX();
            _startPositionY=y-_gs.Canvas.getY();

            if(!DrawHelper.contains(x,y,_gs.Canvas))
                return false;

            float begin_y=_gs.Menu.getHeight();
            float box_width=LpxGame.Instance.ScreenWidth;
            float box_height=LpxGame.Instance.ScreenHeight-begin_y;

            // The box runs from the top of the menu to the top of the screen; a canvas fully
            // inside it is not panned.
            boolean inscribed=DrawHelper.inscribed(0,begin_y,box_width,box_height, _gs.Canvas);

            if(!inscribed) {
                // Zero speed stops any motion left over from an earlier pan before the new one
                // starts.
                _gs.Canvas.setSpeed(0,0);
                IsScroll=true;
            }
        }
        else if (getTouchCount()==2){
            _gs.Canvas.clearActions();
            IsScroll=false;
            endDrag();
            float x1 = Gdx.input.getX(0);
            float y1 = Gdx.input.getY(0);
            float x2 = Gdx.input.getX(1);
            float y2 = Gdx.input.getY(1);
            _mStartDistance=DrawHelper.distance(x1, y1, x2, y2);
            BaseScale = _gs.Canvas.getScaleX();

            _mDiffX = (x1 + x2) / 2 - _gs.Canvas.getX();
            _mDiffY = (y1 + y2) / 2 - _gs.Canvas.getY();

            IsScale = true;
        }
        return true;
    }

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        lastTouchTime=TimeUtils.millis();
        
        if (getTouchCount()==1) {

            IsScroll = false;

            _currPosX = x;
            _currPosY = y;

            int cursor_x= GetX(x);
            int cursor_y=GetY(_currPosY);

            cursor_x=CursorX(cursor_x);
            cursor_y=CursorY(cursor_y);

            // A release that comes within 500 ms of an earlier tap removes the path at this cell
            // when it matches the path at the tapped cell. Either way, the pending tap is cleared.
            if(_lastTileTime!=-1 && TimeUtils.millis()-_lastTileTime<500) {
                if( _gs.getPath(cursor_x, cursor_y)== _gs.getPath(_lastTile.x, _lastTile.y)) {
                    _gs.removePath(cursor_x, cursor_y);
                }
                _lastTile.set(-1,-1);
                _lastTileTime=-1;
            }
            else if(cursor_x==_startCursorX && cursor_y==_startCursorY){
                _lastTile.set(_startCursorX,_startCursorY);
                _lastTileTime=TimeUtils.millis();
            } else {
                _lastTile.set(-1,-1);
                _lastTileTime=-1;
            }

            if (_drag) {
                endDrag();
                endTouchUp(pointer);
                return;
            }
        } else if (getTouchCount()==2){
            // A count of 2 here means one finger of a pinch is lifting.
            _gs.Canvas.setDefaultScaleIfMin();
            IsScale=false;
        }
        endTouchUp(pointer);
	}

    private void endTouchUp(int pointer) {
        if (pointer==0)
            isTouchedPointer0=false;
        if (pointer==1)
            isTouchedPointer1=false;
    }

    @Override
	public void touchDragged(InputEvent event, float x, float y, int pointer) {
        lastTouchTime=TimeUtils.millis();
        
        if (getTouchCount()==1) {
            CheckDrag(x, y);

            if (IsScroll) {
                IsInert=true;
                InertStart=TimeUtils.millis();

                // Example: a grab offset of 30 and a finger at 150 place the canvas at 120.
                float new_x=x - _startPositionX;
                float new_y=y - _startPositionY;

                // The speed is the displacement for this step. Example: a canvas at x=100 moved to
                // new_x=112 gives speedx=12.
                float speedx=-(_gs.Canvas.getX()-new_x);
                float speedy=-(_gs.Canvas.getY()-new_y);

                _gs.Canvas.setSpeed(speedx,speedy);

                _gs.Canvas.setX(new_x);
                _gs.Canvas.setY(new_y);
            }
        } else if (getTouchCount()==2 && IsScale){
            _gs.Canvas.clearActions();

            float x1 = Gdx.input.getX(0);
            float y1 = Gdx.input.getY(0);

            float x2 = Gdx.input.getX(1);
            float y2 = Gdx.input.getY(1);

            float distance=DrawHelper.distance(x1,y1,x2,y2);
            // Example: a start distance of 200 and a current distance of 300 give coef 1.5, so the
            // scale becomes BaseScale*1.5.
            float coef = distance/_mStartDistance;

            _gs.Canvas.setScale(BaseScale * coef);

            float dx = (x1 + x2) / 2 - _gs.Canvas.getX();
            float dy = (y1 + y2) / 2 - _gs.Canvas.getY();

            // Keeps the board point that was under the start midpoint under the current midpoint.
            // Example: BaseScale 1, _mDiffX 100, new scale 1.5 and dx 100 move x left by 50.
            _gs.Canvas.setX(_gs.Canvas.getX()-(_mDiffX/BaseScale*_gs.Canvas.getScaleX()-dx));
            _gs.Canvas.setY(_gs.Canvas.getY()-(_mDiffY/BaseScale*_gs.Canvas.getScaleX()-dy));
        }
    }
    
    private void endDrag() {
        // Only a drag that still has a current path gets endPath; any other case just resets the
        // current path.
        if (_drag && _gs.hasCurrentPath()) {
            _drag = false;
            _gs.endPath();
        } else {
            _gs.resetCurrentPath();
        }
    }

    Point _firstPos=new Point();

    private void startDrag() {
        // Reads _currPosX/_currPosY, so touchDown must set them before calling this.
        int cursor_x= GetX(_currPosX);
        int cursor_y=GetY(_currPosY);

        cursor_x=CursorX(cursor_x);
        cursor_y=CursorY(cursor_y);

        if (_gs.Matrix[cursor_x][cursor_y].isTask) {
            _firstPos.set(cursor_x,cursor_y);

            _drag=true;

            _gs.startPath(cursor_x,cursor_y);
        }
    }

    /**
     * Clamps to 0..Colls-1. Example: -1 becomes 0, and Colls becomes Colls-1.
     */
    private int CursorX(int cursor_x) {
        if(cursor_x<0)
            cursor_x=0;
        if(cursor_x>=_gs.Colls)
            cursor_x=_gs.Colls-1;
        return cursor_x;
    }

    private int CursorY(int cursor_y) {
        if(cursor_y<0)
            cursor_y=0;
        if(cursor_y>=_gs.Rows)
            cursor_y=_gs.Rows-1;
        return cursor_y;
    }

    // TileSize is the unscaled cell size in pixels
    private int GetX(float x) {
        // Both axes divide by scaleX. The (int) cast truncates toward zero, so offsets between -1
        // and 0 cells give 0. Example: an offset of 250 with scale 2 and TileSize 50 gives cell 2.
        return (int) ((x-_gs.Canvas.getX()) / (_gs.Canvas.getScaleX()*_gs.TileSize));
    }

    private int GetY(float y) {
        return (int) ((y-_gs.Canvas.getY()) / (_gs.Canvas.getScaleX()*_gs.TileSize));
    }

    private void CheckDrag(float x, float y){
        if(!_capture)
            return;

        _currPosX=x;
        _currPosY=y;

        int cursor_x= GetX(x);
        int cursor_y=GetY(_currPosY);

        cursor_x=CursorX(cursor_x);
        cursor_y=CursorY(cursor_y);

        // Moves the finger marker and keeps it in view, then extends the path to the clamped cell.
        if (_drag) {
            _gs.Finger.set(x,y);
            _gs.Canvas.ensureCursorVisible();

            if (_drag && _gs.hasCurrentPath())
                _gs.currentPathStep(cursor_x,cursor_y,false);
        }

        // An active path drag stops any pan that started in the same gesture.
        if(_capture && _drag)
            IsScroll=false;
    }

    /**
     * Only pointers 0 and 1 are counted, so a third finger is ignored.
     */
    private int getTouchCount(){
        if (isTouchedPointer0 && isTouchedPointer1)
            return 2;
        else if (isTouchedPointer0 || isTouchedPointer1)
            return 1;
        return 0;
    }

    /**
     * Forgets both pointers, so the next touchDown counts as a single touch.
     */
    public void refreshTouch() {
        isTouchedPointer0=false;
        isTouchedPointer1=false;
    }

}
