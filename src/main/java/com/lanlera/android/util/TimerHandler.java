package com.lanlera.android.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * {@link CountdownTimer}的消息处理handler
 */
class TimerHandler extends Handler {
    static final int TYPE_CODE = 1;
    final CountdownTimer timer;

    TimerHandler(CountdownTimer timer){
        this.timer = timer;
    }

    @Override
    public void handleMessage(Message msg) {
        long millisLeft;
        // Locks on the timer, the same lock start takes, so finishTime is not changed in the
        // middle of a tick.
        synchronized (timer) {
            millisLeft = timer.finishTime - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                timer.onFinish();
            } else if (millisLeft < timer.countdownInterval) {
                // no tick, just delay until done
                sendMessageDelayed(obtainMessage(TYPE_CODE), millisLeft);
            } else {
                long lastTickStart = SystemClock.elapsedRealtime();
                timer.onTick(millisLeft);

                // take into account user's onTick taking time to execute
                long delay = lastTickStart + timer.countdownInterval - SystemClock.elapsedRealtime();

                // special case: user's onTick took more than interval to
                // complete, skip to next interval
                while (delay < 0) delay += timer.countdownInterval;

                // Example: with a 1000 ms interval, an onTick taking 2300 ms gives delay -1300,
                // which becomes 700. Missed ticks are skipped and the schedule stays on its
                // interval grid.
                sendMessageDelayed(obtainMessage(TYPE_CODE), delay);
            }
        }
    }
}
