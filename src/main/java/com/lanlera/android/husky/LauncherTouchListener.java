/*
 * Forwards every touch on the view to the activity's gesture handler and returns its result, which
 * tells Android whether the event was consumed.
 */
package com.lanlera.android.husky;

import android.view.MotionEvent;
import android.view.View;

class LauncherTouchListener implements View.OnTouchListener {

	final LauncherActivity activity;

	LauncherTouchListener(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return activity.gestureHandler.onTouchEvent(event);
	}

}
