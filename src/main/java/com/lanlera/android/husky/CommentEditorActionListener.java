/*
 * Submits the comment on any editor action from the field and returns true, so the action counts
 * as handled.
 */
package com.lanlera.android.husky;

import android.view.KeyEvent;
import android.widget.TextView;

class CommentEditorActionListener implements TextView.OnEditorActionListener {

    final CommentActivity activity;

    CommentEditorActionListener(final CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        activity.submitComment();
        return true;
    }
}
