/*
 * Lazily creates one Handler on the main looper and uses it either to post work to the UI thread
 * or, through ThreadWrapper, to start a background thread after a delay; also converts dp to
 * pixels.
 */
package com.lanlera.android.util;

import android.os.Handler;
import android.os.Looper;

import com.lanlera.android.husky.AppContextHolder;

public class MainThread {

	private static volatile Handler handler;

	public static Handler getHandler() {
		if (handler == null)
			synchronized (MainThread.class) {
				if (handler == null)
					handler = new Handler(Looper.getMainLooper());
			}
		return handler;
	}

	// After the delay, the task is started on a new background thread.
	public static void postDelayedOnNewThread(final Runnable task, final int delayMillis) {
		if (task != null)
			getHandler().postDelayed(new ThreadWrapper(task), delayMillis);
	}

	public static void post(final Runnable runnable) {
		if (runnable != null)
			getHandler().post(runnable);
	}

	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel: density 2.0 and dp 1.3 give 3.1,
	 * which becomes 3.
	 */
	public static int dpToPx(float dp) {
		return (int) (AppContextHolder.getContext().getResources()
				.getDisplayMetrics().density * dp + 0.5f);
	}
}
