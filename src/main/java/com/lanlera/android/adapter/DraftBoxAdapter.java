/*
 * Binds rows of a draft cursor into list items that show a thumbnail, intro text and upload
 * status. Each row reads the introduce, _id, state, progress and path columns by name. State 0
 * shows an upload progress bar; any other state shows a retry action that hands the draft id to
 * DraftRetryClickListener, which starts a new upload attempt.
 */
package com.lanlera.android.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanlera.android.husky.R;
import com.lanlera.android.model.UserInfo;
import com.lanlera.android.task.SessionManager;
import com.lanlera.android.webimageview.LocalImageView;

public class DraftBoxAdapter extends CursorAdapter implements View.OnClickListener {
	private Context context;
	private UserInfo currentUser;

	/**
	 * The session's user info is read once, at construction.
	 */
	public DraftBoxAdapter(Context context, Cursor cursor, boolean autoRequery) {
		super(context, cursor, autoRequery);
		currentUser = SessionManager.getInstance().getUserInfo();
		this.context = context;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		DraftViewHolder viewHolder = new DraftViewHolder();
		View view = LayoutInflater.from(context).inflate(R.layout.draft_box_item, null);
		viewHolder.thumbnail = (LocalImageView) view.findViewById(R.id.first_capture);
		viewHolder.introduce = (TextView) view.findViewById(R.id.introduce);
		viewHolder.actionButton = (LinearLayout) view.findViewById(R.id.action_btn);
		viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
		viewHolder.state = (TextView) view.findViewById(R.id.state);
		view.setTag(viewHolder);
		return view;
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		DraftViewHolder viewHolder = (DraftViewHolder) view.getTag();
		viewHolder.introduce.setText(cursor.getString(cursor.getColumnIndex("introduce")));
		// The id is captured for the retry listener created below, which keeps it after the cursor
		// moves on.
		final int draftId = cursor.getInt(cursor.getColumnIndex("_id"));
		final int state = cursor.getInt(cursor.getColumnIndex("state"));
		if (state == 0) {// 0: still uploading
			viewHolder.actionButton.setClickable(false);
			viewHolder.state.setText(this.context.getString(R.string.uploading));
			// The progress column is passed straight to the progress bar, so it is read in the
			// bar's range, which is 0 to 100 by default.
			int progress = cursor.getInt(cursor.getColumnIndex("progress"));
			viewHolder.progressBar.setProgress(progress);
			viewHolder.progressBar.setVisibility(View.VISIBLE);
		} else {
			// Each bind of a failed draft attaches a new listener tied to that row's draft id.
			viewHolder.actionButton.setOnClickListener(new DraftRetryClickListener(this, draftId));
			viewHolder.state.setText(this.context.getString(R.string.try_again));
			viewHolder.progressBar.setVisibility(View.GONE);
		}

		viewHolder.thumbnail.setImageUrl(cursor.getString(cursor.getColumnIndex("path")));
	}

	public class DraftViewHolder {
		public LocalImageView thumbnail;
		public TextView introduce;
		public LinearLayout actionButton;
		public ProgressBar progressBar;
		public TextView state;
	}
}
