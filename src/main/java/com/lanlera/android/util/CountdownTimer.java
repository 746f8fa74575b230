package com.lanlera.android.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.SystemClock;

/**
 * 将倒计时时间与本地时间同步的定时器
 */
public abstract class CountdownTimer {
    /**
     * The interval in millis that the user receives callbacks
     */
    final long countdownInterval;

    private final long millisInFuture;

    /**
     * The handler binds to the Looper of the thread that constructs the timer. Callbacks run on
     * that thread, which must have a Looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new TimerHandler(this);

    /**
     * Absolute deadline on the elapsedRealtime clock, so each tick measures against the clock
     * rather than counting intervals. Read and written under this object's lock.
     */
    long finishTime;

    /**
     * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
     *                          until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public CountdownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countDownInterval;
    }

    /**
     * Cancel the countdown.
     */
    public final void cancel() {
        handler.removeMessages(TimerHandler.TYPE_CODE);
    }

    /**
     * Start the countdown.
     */
    public synchronized final CountdownTimer start() {
        // A non-positive duration finishes at once, without any tick.
        if (millisInFuture <= 0) {
            onFinish();
        } else {
            finishTime = SystemClock.elapsedRealtime() + millisInFuture;
            // Posted with no delay, so the first onTick fires right after start.
            handler.sendMessage(handler.obtainMessage(TimerHandler.TYPE_CODE));
        }
        return this;
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();
}
