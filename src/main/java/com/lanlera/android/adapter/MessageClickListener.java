/*
 * Opens one message's detail screen after marking that message read in the owner's store. The id,
 * title and content are captured at bind time, because the cursor has moved on by the time a click
 * arrives.
 */
package com.lanlera.android.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.lanlera.android.husky.MessageDetailActivity;

class MessageClickListener implements OnClickListener {
    final MessageCursorAdapter owner;

    final int messageId;
    final String title;
    final String content;

    MessageClickListener(final MessageCursorAdapter owner, final int messageId, final String title, final String content) {
        this.owner = owner;
        this.messageId = messageId;
        this.title = title;
        this.content = content;
    }

    @Override
    public void onClick(final View v) {
        this.owner.messageStore.markAsRead(this.messageId, 1);
        MessageDetailActivity.start(this.owner.context, this.title, this.content);
    }
}
