/*
 * Lists comments one per row with author name, avatar, relative time and content, starting from an
 * empty list that is filled through the inherited add methods.
 */
package com.lanlera.android.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanlera.android.husky.R;
import com.lanlera.android.model.Comment;
import com.lanlera.android.util.TimeUtil;
import com.lanlera.android.webimageview.CircleWebImageView;

import java.util.ArrayList;

public class CommentListAdapter extends BaseListAdapter<Comment> {
	private LayoutInflater inflater;

	public CommentListAdapter(Context context) {
		super(context, new ArrayList<Comment>());
		inflater = LayoutInflater.from(context);
	}

	@Override
	protected View createItemView(int pos, Comment comment) {
		CommentViewHolder holder = new CommentViewHolder();
		// The holder is stored as the view's tag, so bindItemView can reach the child views
		// without searching again.
		View view = inflater.inflate(R.layout.comment_item, null);
		holder.userName = (TextView) view.findViewById(R.id.user_name);
		holder.content = (TextView) view.findViewById(R.id.comment_content);
		holder.time = (TextView) view.findViewById(R.id.comment_time);
		holder.avatar = (CircleWebImageView) view.findViewById(R.id.user_image);
		view.setTag(holder);

		return view;
	}

	@Override
	protected void bindItemView(View view, int pos, Comment comment) {
		CommentViewHolder holder = (CommentViewHolder) view.getTag();
		holder.userName.setText(comment.getUserName());
		// Comment content is parsed as HTML, so its markup is rendered rather than shown as text.
		holder.content.setText(Html.fromHtml(comment.getContent()));
		holder.time.setText(TimeUtil.formatTimeAgo(comment.getTime()));
		// The fallback image is set on every bind, before the URL, because cells are reused across
		// comments.
		holder.avatar.setDefaultImageResource(R.drawable.default_icon);
		holder.avatar.setImageUrl(comment.getUserPhoto());
	}

	private class CommentViewHolder {
		private CircleWebImageView avatar;
		private TextView userName;
		private TextView content;
		private TextView time;
	}
}
