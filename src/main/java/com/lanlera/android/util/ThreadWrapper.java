/*
 * Starts its wrapped task on a new thread when run.
 */
package com.lanlera.android.util;

final class ThreadWrapper implements Runnable {
	final Runnable task;

	ThreadWrapper(Runnable task) {
		this.task = task;
	}

	@Override
	public void run() {
		new Thread(task).start();
	}
}
