package com.lanlera.android.husky;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * All posted tasks run one at a time, in order, on one shared background thread.
 */
public final class BackgroundHandler {

	/** Helper handler for running client's tasks on another thread */
	private final static HandlerThread thread;
	private final static Handler handler;

	static {
		thread = new HandlerThread("AsyncHandler");
		thread.start();

		// The thread is started first, so its looper exists when the handler is built.
		handler = new Handler(thread.getLooper());
	}

	public static void post(Runnable runnable) {
		handler.post(runnable);
	}

}
