/*
 * Forwards gestures to the wallpaper renderer under different names: a confirmed single tap calls
 * onFling with its position, a fling calls onScroll with its velocities, and a double tap calls
 * onTouchHold. Each handler returns true to consume the event.
 */
package com.talbevo.x_sakura_free;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
	WallpaperRenderer target;

	public TouchGestureListener(WallpaperRenderer r) {
		target=r;
	}

	public boolean onSingleTapConfirmed(MotionEvent e) {
		target.onFling(e.getX(), e.getY());
		return true;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		target.onScroll(velocityX, velocityY);
		return true;
	}

	public boolean onDoubleTap(MotionEvent e) {
		target.onTouchHold(e.getX(), e.getY());
		return true;
	}
}
