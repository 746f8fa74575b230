/*
 * Error placeholder inflated straight into this LinearLayout, with a message text and a retry
 * button. setErrorTips changes the message. setRetryListener stores the callback in a
 * package-visible field. The button's click handler is an ErrorRetryListener that is given this
 * view.
 */
package com.lanlera.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlera.android.husky.R;

public class ErrorView extends LinearLayout {

    private Button retryButton;

    private TextView errorText;

    /**
     * The field is package-private, so other classes in this package can read it.
     */
    RetryListener retryListener;

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Passing this as the root attaches the layout directly, which lets findViewById on this
        // view find the button and the text.
        LayoutInflater.from(context).inflate(R.layout.error_view_layout, this);
        retryButton = (Button) findViewById(R.id.retry_btn);
        errorText = (TextView) findViewById(R.id.list_fragment_error_view);

        retryButton.setOnClickListener(new ErrorRetryListener(this));
    }

    public void setErrorTips(String tips) {
        // The check covers a layout that lacks the error text id.
        if (errorText != null) {
            errorText.setText(tips);
        }
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    /**
     * 错误缺省页的回调函数
     */
    public interface RetryListener {
        void onRetry();
    }
}
