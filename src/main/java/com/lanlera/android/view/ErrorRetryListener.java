/*
 * Click listener that passes a click on to the error view's retry listener, and does nothing while
 * that listener is unset.
 */
package com.lanlera.android.view;

import android.view.View;

class ErrorRetryListener implements View.OnClickListener {
    final ErrorView errorView;

    ErrorRetryListener(ErrorView errorView) {
        this.errorView = errorView;
    }

    @Override
    public void onClick(View v) {
        if (errorView.retryListener != null) {
            errorView.retryListener.onRetry();
        }
    }
}
