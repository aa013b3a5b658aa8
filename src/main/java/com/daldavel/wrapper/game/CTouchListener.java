package com.daldavel.wrapper.game;

import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.daldavel.wrapper.function.CFunction;
import com.daldavel.wrapper.kernel.CEventHandler;
import com.daldavel.wrapper.kernel.CWrapperData;

import java.util.HashSet;

/**
 * This Class manage the touch event of device and pass that to the <code>CEventHandler</code>.
 * 
 * <h5>Responsibility</h5>
 * To pass the touch event that occurred in the specified size screen, and leads a touch event to release when touch goes out of screen.  
 * 
 * @see CEventHandler
 */
public class CTouchListener implements View.OnTouchListener {

	/**
	 * Bits 8 to 15 of getAction() hold the pointer index for POINTER_DOWN and POINTER_UP. For
	 * example, 0x0105 is ACTION_POINTER_DOWN for pointer index 1.
	 */
	private final int ACTION_POINTER_INDEX_MASK  = 0xff00;
	private final int ACTION_POINTER_INDEX_SHIFT = 8;

	private CEventHandler mEventHandler = null;
	/**
	 * Holds the pointer ids that were sent a synthetic touch end on leaving the screen box, or that
	 * went down outside it. A later move inside sends a new touch begin for that id.
	 */
	private HashSet<Integer> mIsSoftwareReleaseSet = new HashSet<Integer>();
	/**
	 * Stays empty until onScreenSizeChanged sets it. An empty RectF contains no point, so every
	 * touch before that is dropped.
	 */
	private RectF mScreenBox = new RectF();

	/**
	 * <p>The constructor of CTouchListener class.</p>
	 * 
	 * @param handler
	 * <p>Specify the <code>CEventHandler</code> that will pass touch event to.</p>
	 */
	public CTouchListener(CEventHandler handler) {
		super();

		mEventHandler = handler;
	}

	/**
	 * Only the three pointer actions get codes, and any other kind is passed on as 0. Coordinates
	 * are cut to int before the display-to-game conversion.
	 */
	private void addTouchEvent(int kind, float x, float y, int id, int count) {
		// 1: touch begin, 2: touch move, 3: touch end
		if (kind == MotionEvent.ACTION_POINTER_DOWN) {
			kind = 1;
		} else if (kind == MotionEvent.ACTION_MOVE) {
			kind = 2;
		} else if (kind == MotionEvent.ACTION_POINTER_UP) {
			kind = 3;
		} else {
			kind = 0;
		}

		int gameX = 0;
		int gameY = 0;

		// Takes the same lock as onScreenSizeChanged, so a conversion never overlaps a display
		// size update.
		synchronized (this) {
			Point original = CFunction.convertDisplaytoOriginal(new Point((int)x, (int)y));
			gameX = original.x;
			gameY = original.y;
		}

		mEventHandler.addEvent(kind, gameX, gameY, id, count);
	}

	/**
	 * Clamps into [0, width]. With width 480, x = -12 gives 0 and x = 530 gives 480. The result
	 * can lie on the right edge, which contains() treats as outside.
	 */
	private float getClosedXInGameDisplayCoordinate(float positionX) {
		return positionX < 0 ? 0 : Math.min(positionX, mScreenBox.width());
	}

	private float getClosedYInGameDisplayCoordinate(float positionY) {
		return positionY < 0 ? 0 : Math.min(positionY, mScreenBox.height());
	}

	private boolean isInGameDisplayCoordinate(float x, float y) {
		return mScreenBox.contains(x, y);
	}

	private boolean onTouchDown(MotionEvent event) {
		boolean ret = true;

		int count = event.getPointerCount();
		int index = (event.getAction() & ACTION_POINTER_INDEX_MASK) >> ACTION_POINTER_INDEX_SHIFT;
		// Ids are shifted by one so the handler never gets 0. Pointer id 0 is sent as 1.
		int id = event.getPointerId(index) + 1;
		float x = event.getX(index);
		float y = event.getY(index);

		if (isInGameDisplayCoordinate(x, y) == true) {
			this.addTouchEvent(MotionEvent.ACTION_POINTER_DOWN, x, y, id, count);
		}
		else {
			mIsSoftwareReleaseSet.add(id);
		}

		return ret;
	}

	private boolean onTouchDrag(MotionEvent event) {
		boolean ret = true;

		int count = event.getPointerCount(); 
		for (int i = 0; i < count; i++) {
			float x = event.getX(i);
			float y = event.getY(i);
			int id = event.getPointerId(i) + 1;
			if (this.isInGameDisplayCoordinate(x, y) == true) {
				// A true result means this pointer had been released in software. Coming back
				// inside starts a new touch rather than a move.
				if (mIsSoftwareReleaseSet.remove(id) == true) {
					this.addTouchEvent(MotionEvent.ACTION_POINTER_DOWN, x, y, id, count);
				}
				else {
					this.addTouchEvent(MotionEvent.ACTION_MOVE, x, y, id, count);
				}
			}
			else if (mIsSoftwareReleaseSet.contains(id) == false) {
				mIsSoftwareReleaseSet.add(id);
				x = this.getClosedXInGameDisplayCoordinate(x);
				y = this.getClosedYInGameDisplayCoordinate(y);
				this.addTouchEvent(MotionEvent.ACTION_POINTER_UP, x, y, id, count);
			}
		}

		return ret;
	}

	private boolean onTouchUp(MotionEvent event) {
		boolean ret = true;

		int count = event.getPointerCount();
		int index = (event.getAction() & ACTION_POINTER_INDEX_MASK) >> ACTION_POINTER_INDEX_SHIFT;
		int id = event.getPointerId(index) + 1;
		float x = event.getX(index);
		float y = event.getY(index);
		// A pointer with a release marker already got its end event, or never began, so only its
		// marker is cleared.
		boolean isReleased = mIsSoftwareReleaseSet.remove(id);
		if (this.isInGameDisplayCoordinate(x, y) == true && isReleased == false) {
			this.addTouchEvent(MotionEvent.ACTION_POINTER_UP, x, y, id, count);
		}

		return ret;
	}

	/**
	 * A cancelled gesture ends every pointer that is still touching the game, at its point clamped
	 * into the screen box, and clears the release markers.
	 */
	private boolean onTouchCancel(MotionEvent event) {
		int count = event.getPointerCount();
		for (int i = 0; i < count; i++) {
			int id = event.getPointerId(i) + 1;
			if (mIsSoftwareReleaseSet.remove(id) == false) {
				float x = this.getClosedXInGameDisplayCoordinate(event.getX(i));
				float y = this.getClosedYInGameDisplayCoordinate(event.getY(i));
				this.addTouchEvent(MotionEvent.ACTION_POINTER_UP, x, y, id, count);
			}
		}

		return true;
	}

	/**
	 * <p>Update the display size change.</p>
	 */
	public synchronized void onScreenSizeChanged() {
		CWrapperData data = CWrapperData.getInstance();
		mScreenBox.set(0, 0, (float)data.getDisplayWidth(), (float)data.getDisplayHeight());
	}

	/**
	 * <p>When any a event occurred in the device action occurs, the parameter <code>v</code> calls this method.</p>
	 * 
	 * @param v
	 * <p>The view that this <code>OnTouchListener</code> has been registered with.</p>
	 * 
	 * @param event
	 * <p>The event that occurred in the specified size screen
	 * , and this class passes that event to <code>CEventHandler</code>.</p>
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean ret = true;
		// ACTION_DOWN and ACTION_UP carry index 0 in the pointer bits, so they are handled as
		// pointer 0. Every action, including unhandled ones, is reported as consumed.
		int action = event.getAction() & MotionEvent.ACTION_MASK;

		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			ret = this.onTouchDown(event);
			break;
		case MotionEvent.ACTION_MOVE:
			ret = this.onTouchDrag(event);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			ret = this.onTouchUp(event);
			break;
		case MotionEvent.ACTION_CANCEL:
			ret = this.onTouchCancel(event);
			break;
		}

		return ret;
	}
}
