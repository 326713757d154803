package com.jalvetor.linkapix.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.TimeUtils;

/**
 * Counts taps and calls clicked() only when the tap count reaches exactly 2 within the interval. A
 * third quick tap does not fire again.
 */
public class MinimapClickListener extends InputListener {
	
	static public float visualPressedDuration = 0.1f;

	private float tapSquareSize = 14f, touchDownX = -1, touchDownY = -1;
	private long visualPressedTime;
	private int pressedPointer = -1;
	private int pressedButton = -1;
	private int button;
	/**
	 * This is 0.4 s in nanoseconds, to match TimeUtils.nanoTime().
	 */
	private long tapCountInterval = (long)(0.4f * 1000000000l);

	private long lastTapTime;
	private int tapCount;

	private boolean over, pressed, cancelled;
	
	private final Minimap _minimap;
	
	public MinimapClickListener(Minimap minimap) {
		_minimap = minimap;
    }

	public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
		if (pressed) return false;
		// button is never initialised, so it is 0. For pointer 0, only button 0 is accepted until
		// setButton(-1).
		if (pointer == 0 && this.button != -1 && button != this.button) return false;

		pressed = true;
		pressedPointer = pointer;
		pressedButton = button;
		touchDownX = x;
		touchDownY = y;
		visualPressedTime = TimeUtils.millis() + (long)(visualPressedDuration * 1000);

		// A touch outside the actor is still claimed, but it counts no tap.
		if (!isOver(event.getListenerActor(), x, y)) return true;
		long time = TimeUtils.nanoTime();
		if (time - lastTapTime > tapCountInterval) tapCount = 0;
				
		// The first tap is counted on touch-down. Returning false lets the rest of that touch go,
		// and the state is cleared. A second touch within the interval is claimed, and its
		// touch-up reaches a count of 2.
		if (tapCount == 0) {
			tapCount++;
			lastTapTime = time;
			pressed = false;
			pressedPointer = -1;
			pressedButton = -1;
			cancelled = false;
			return false;
		} else return true;
		
	}

	public void touchDragged (InputEvent event, float x, float y, int pointer) {
		if (pointer != pressedPointer || cancelled) return;
		pressed = isOver(event.getListenerActor(), x, y);
		// Releasing the tracked mouse button during a drag ends the press.
		if (pressed && pointer == 0 && this.button != -1 && !Gdx.input.isButtonPressed(this.button)) pressed = false;
		// Once a drag leaves the actor and the tap square, the square is dropped for the rest of
		// the touch.
		if (!pressed) invalidateTapSquare();
	}

	public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
		if (pointer == pressedPointer) {
			if (!cancelled) {
				boolean touchUpOver = isOver(event.getListenerActor(), x, y);
				// Ignore touch up if the wrong mouse button.
				if (touchUpOver && pointer == 0 && this.button != -1 && button != this.button) touchUpOver = false;
				if (touchUpOver) {
					long time = TimeUtils.nanoTime();
					if (time - lastTapTime > tapCountInterval) tapCount = 0;
					tapCount++;
					lastTapTime = time;
					if (tapCount == 2) clicked(event, x, y);
				}
			}
			pressed = false;
			pressedPointer = -1;
			pressedButton = -1;
			cancelled = false;
		}
	}

	public void enter (InputEvent event, float x, float y, int pointer, Actor fromActor) {
		// Pointer -1 is mouse hover, which is the only case that changes over.
		if (pointer == -1 && !cancelled) over = true;
	}

	public void exit (InputEvent event, float x, float y, int pointer, Actor toActor) {
		if (pointer == -1 && !cancelled) over = false;
	}

	/** Cancels the current touch. */
	public void cancel () {
		if (pressedPointer == -1) return;
		cancelled = true;
		pressed = false;
	}

	/** Called on a double tap; hides the minimap. */
	public void clicked (InputEvent event, float x, float y) {
		_minimap.hide();
		event.handle();
	}

	/** Returns true if the specified position is over the actor or within the tap square. */
	public boolean isOver (Actor actor, float x, float y) {
		Actor hit = actor.hit(x, y, true);
		if (hit != null && hit.isDescendantOf(actor)) return true;
		return inTapSquare(x, y);
	}

	/** Returns true if the position is within the tap square around the last touch down. */
	public boolean inTapSquare (float x, float y) {
		// The pair -1, -1 marks that there is no valid tap square.
		if (touchDownX == -1 && touchDownY == -1) return false;
		return Math.abs(x - touchDownX) < tapSquareSize && Math.abs(y - touchDownY) < tapSquareSize;
	}

	/** Returns true if the tap square is still valid. */
	public boolean inTapSquare () {
		return touchDownX != -1;
	}

	/** Invalidates the tap square so that it won't count as being in it, even for a short time after the touch up. */
	public void invalidateTapSquare () {
		touchDownX = -1;
		touchDownY = -1;
	}
	
	/** Returns true if a touch is within the visual pressed duration. */
	public boolean isVisualPressed () {
		if (pressed) return true;
		if (visualPressedTime <= 0) return false;
		if (visualPressedTime > TimeUtils.millis()) return true;
		visualPressedTime = 0;
		return false;
	}

	public boolean isOver () {
		return over || pressed;
	}

	/** Returns true if in the pressed state. */
	public boolean isPressed () {
		return pressed;
	}

	/**
	 * The value is a half-size: the allowed distance from the touch-down point on each axis.
	 */
	public void setTapSquareSize (float halfTapSquareSize) {
		tapSquareSize = halfTapSquareSize;
	}

	public float getTapSquareSize () {
		return tapSquareSize;
	}

	/** Sets the maximum time in seconds between taps for them to count as consecutive. */
	public void setTapCountInterval (float tapCountInterval) {
		// Converts seconds to nanoseconds for comparison with nanoTime().
		this.tapCountInterval =(long)(tapCountInterval * 1000000000l);
	}

	/** Returns the number of taps in quick succession. */
	public int getTapCount () {
		return tapCount;
	}

	/** Returns the x coordinate of the last touchDown event. */
	public float getTouchDownX () {
		return touchDownX;
	}

	/** Returns the y coordinate of the last touchDown event. */
	public float getTouchDownY () {
		return touchDownY;
	}

	/** Returns the button that is pressed. */
	public int getPressedButton () {
		return pressedButton;
	}

	/** Returns the pointer that is pressed. */
	public int getPressedPointer () {
		return pressedPointer;
	}

	public int getButton () {
		return button;
	}

	/** Sets the button to listen for, all other buttons are ignored. */
	public void setButton (int button) {
		this.button = button;
	}

}
