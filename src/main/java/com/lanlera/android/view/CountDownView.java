/*
 * Compound view holding one inflated TextView that shows a sending label, a 60-second countdown or
 * a resend label. startCountDown runs a CountDownTicker that writes the remaining seconds into the
 * text once a second. When it finishes, the ticker calls showResendState, which makes the view
 * clickable again. showSendingState turns clicks off while a request is under way.
 */
package com.lanlera.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlera.android.husky.R;
import com.lanlera.android.util.CountdownTimer;
import com.lanlera.android.util.TimeUtil;

public class CountDownView extends LinearLayout {

    private Context context;

    private TextView textView;

    private CountDownTicker timer;

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with a null root attaches no layout params from the XML root. addView then
        // gives the TextView default params.
        textView =
                (TextView) LayoutInflater.from(context).inflate(R.layout.count_down_layout, null);
        addView(textView);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The inner TextView mirrors the enabled state so its state-based styling follows this
        // view.
        textView.setEnabled(enabled);
    }

    public void showSendingState() {
        textView.setText(context.getString(R.string.sending));
        setClickable(false);
    }

    public void showResendState() {
        textView.setText(context.getString(R.string.re_get_verification_code));
        setClickable(true);
    }

    public void startCountDown() {
        // 60 * 1000 = 60000 ms in total, with a tick every 1000 ms.
        timer = new CountDownTicker(60 * 1000, 1000L);
        timer.start();
    }

    public void cancelCountDown() {
        // The null check covers a call made before any countdown has started.
        if (timer != null) {
            timer.cancel();
        }
    }

    private class CountDownTicker extends CountdownTimer {

        public CountDownTicker(long millisInFuture, long countdownInterval) {
            super(millisInFuture, countdownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the remaining time as converted by TimeUtil.millisToSeconds.
            textView.setText(String.valueOf(TimeUtil.millisToSeconds(millisUntilFinished)));
        }

        @Override
        public void onFinish() {
            // Restores the resend text and makes the view clickable again.
            showResendState();
        }
    }

}
