/*
 * Shows stored messages from a cursor, one row per message with title, content, time and an unread
 * marker. newView inflates a row and caches its child views in a holder tag; bindView reads the
 * current cursor row into that holder and attaches a click listener that marks the message read
 * and opens its detail. The store and context fields are shared with that listener.
 */
package com.lanlera.android.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlera.android.husky.R;
import com.lanlera.android.provider.PayloadDao;

public class MessageCursorAdapter extends CursorAdapter {

    PayloadDao messageStore;
    Context context;

    public MessageCursorAdapter(final Context context, final Cursor c, final boolean autoRequery) {
        super(context, c, autoRequery);

        this.context = context;
        this.messageStore = new PayloadDao();
    }

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        final ViewHolder v = new ViewHolder();
        final View view = LayoutInflater.from(this.context).inflate(R.layout.message_item_layout, null);
        v.titleView = (TextView) view.findViewById(R.id.message_title);
        v.contentView = (TextView) view.findViewById(R.id.message_content);
        v.timeView = (TextView) view.findViewById(R.id.message_time);
        v.readIcon = (ImageView) view.findViewById(R.id.read_icon);
        v.itemView = view.findViewById(R.id.message_item);

        view.setTag(v);

        return view;
    }

    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        final ViewHolder v = (ViewHolder) view.getTag();
        // The cursor must have _id, title, content, time and is_read columns; a missing one makes
        // getColumnIndex return -1.
        final int messageId = cursor.getInt(cursor.getColumnIndex("_id"));
        final String title = cursor.getString(cursor.getColumnIndex("title"));
        final String content = cursor.getString(cursor.getColumnIndex("content"));

        v.titleView.setText(title);
        v.contentView.setText(content);
        v.timeView.setText(cursor.getString(cursor.getColumnIndex("time")));

        // Any positive is_read value counts as read; 0 or below keeps the unread icon visible.
        final boolean isRead = cursor.getInt(cursor.getColumnIndex("is_read")) > 0;
        if (isRead) {
            v.readIcon.setVisibility(View.GONE);
        }
        else {
            v.readIcon.setVisibility(View.VISIBLE);
        }

        // A new listener on every bind, since a recycled row now shows a different message.
        v.itemView.setOnClickListener(new MessageClickListener(this, messageId, title, content));
    }

    private class ViewHolder {
        private TextView titleView;
        private TextView contentView;
        private TextView timeView;
        private ImageView readIcon;

        private View itemView;
    }
}
