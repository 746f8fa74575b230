/*
 * Shows each blog entry as a one-column list row with avatar, name, photo carousel, intro, time
 * and place, and like, comment and share counts. The adapter also handles taps on those parts
 * itself: every tappable view carries its blog as its tag, and onClick dispatches on the view id.
 * A like is applied to the row and the blog at once and counted in the local favorites store. A
 * FavoriteUpdater posted 500 ms later then decides whether to send it, and publishes the blog to
 * observers when it does.
 */
package com.lanlera.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlera.android.dialog.LoginAlertDialog;
import com.lanlera.android.husky.CommentActivity;
import com.lanlera.android.husky.ObservableNotifier;
import com.lanlera.android.husky.R;
import com.lanlera.android.husky.ShareHelper;
import com.lanlera.android.husky.UserCenterActivity;
import com.lanlera.android.model.Blog;
import com.lanlera.android.model.Favorites;
import com.lanlera.android.model.Photo;
import com.lanlera.android.provider.FavoritesDao;
import com.lanlera.android.task.SessionManager;
import com.lanlera.android.util.DeviceUtil;
import com.lanlera.android.util.MainThread;
import com.lanlera.android.util.TimeUtil;
import com.lanlera.android.view.RotateView;
import com.lanlera.android.webimageview.CircleWebImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Observer;

public class BlogListAdapter extends BaseListAdapter<Blog<List<Photo>>> implements
		View.OnClickListener {
	Context context;
	private boolean sortByTime;
	private boolean userPhotoClickable;
	private int commentRequestCode;
	private boolean hidePhotos;
	FavoritesDao favoritesStore;

	ObservableNotifier observable;

	public BlogListAdapter(Activity context, List<Blog<List<Photo>>> blogList) {
		super(context, blogList);
		this.context = context;
		userPhotoClickable = true;
		sortByTime = false;
		hidePhotos = false;
		favoritesStore = new FavoritesDao();
		observable = new ObservableNotifier();
	}

	@Override
	protected View createItemView(int position, Blog<List<Photo>> item) {
		BlogViewHolder viewHolder = new BlogViewHolder();
		View view = LayoutInflater.from(context).inflate(
				R.layout.blog_item_layout, null);

		viewHolder.avatar = (CircleWebImageView) view
				.findViewById(R.id.user_photo);
		viewHolder.userName = (TextView) view.findViewById(R.id.user_name);
		viewHolder.photos = (RotateView) view.findViewById(R.id.photos);

		FrameLayout.LayoutParams rotateViewParams = (FrameLayout.LayoutParams) viewHolder.photos
				.getLayoutParams();
		// The photo area is made as tall as the screen is wide.
		rotateViewParams.height = DeviceUtil.getScreenWidth();

		viewHolder.introductionLayout = (LinearLayout) view
				.findViewById(R.id.introduction_layout);
		viewHolder.introduction = (TextView) view
				.findViewById(R.id.introduction);
		viewHolder.timeLocation = (TextView) view
				.findViewById(R.id.time_location);
		viewHolder.likes = (TextView) view.findViewById(R.id.likes);
		viewHolder.comment = (TextView) view.findViewById(R.id.comment);
		viewHolder.share = (TextView) view.findViewById(R.id.share);

		view.setTag(viewHolder);
		return view;
	}

	@Override
	protected void bindItemView(View view, int position, Blog<List<Photo>> item) {
		BlogViewHolder viewHolder = (BlogViewHolder) view.getTag();
		viewHolder.userName.setText(item.getUserName());
		viewHolder.avatar.setImageUrl(item.getUserPhoto());
		viewHolder.avatar.setDefaultImageResource(R.drawable.default_icon);
		viewHolder.avatar.setTag(item);
		viewHolder.avatar.setOnClickListener(this);

		// The carousel is reset against the current blog id and the hide flag before it receives
		// new photos.
		viewHolder.photos.resetIfChanged(item.getBlogId(), hidePhotos);

		// The sortByTime flag chooses between loadPhotos and setPhotos; resumePhotoLoading turns
		// it on and pausePhotoLoading turns it off.
		if (sortByTime) {
			viewHolder.photos.loadPhotos(item.getBlogId(), item.getPhoto());
		} else {
			viewHolder.photos.setPhotos(item.getBlogId(), item.getPhoto());
		}

		if (TextUtils.isEmpty(item.getIntro())) {
			viewHolder.introductionLayout.setVisibility(View.GONE);
		} else {
			viewHolder.introduction.setText(item.getIntro());
			viewHolder.introductionLayout.setVisibility(View.VISIBLE);
		}

		// With an address, the text reads as the relative time, a space, the publication label and
		// the address; without one, only the relative time is shown.
		String timeLocation = TimeUtil.formatTimeAgo(item.getTime());
		if (!TextUtils.isEmpty(item.getAddress()))
			timeLocation += " "
					+ context.getResources().getString(
							R.string.publication_txt) + item.getAddress();
		viewHolder.timeLocation.setText(timeLocation);
		viewHolder.likes.setText(String.valueOf(item.getLikes()));
		viewHolder.likes.setOnClickListener(this);
		viewHolder.likes.setTag(item);
		if (item.isLiked()) {
			viewHolder.likes.setSelected(true);
		} else {
			viewHolder.likes.setSelected(false);
		}
		viewHolder.likes.setTag(item);
		viewHolder.comment.setText(String.valueOf(item.getComments()));
		viewHolder.comment.setOnClickListener(this);
		viewHolder.comment.setTag(item);
		viewHolder.share.setOnClickListener(this);
		viewHolder.share.setTag(item);

	}

	/** Lets the rows load and show their photos again. */
	public void resumePhotoLoading() {
		setSortByTime(true);
		hidePhotos = false;
		notifyDataSetChanged();
	}

	public void setSortByTime(boolean sortByTime) {
		this.sortByTime = sortByTime;
	}

	/** Stops the rows from loading photos and hides them. */
	public void pausePhotoLoading() {
		setSortByTime(false);
		hidePhotos = true;
		notifyDataSetChanged();
	}

	public class BlogViewHolder {
		public CircleWebImageView avatar;
		public TextView userName;
		public RotateView photos;
		public LinearLayout introductionLayout;
		public TextView introduction;
		public TextView timeLocation;
		public TextView likes;
		public TextView comment;
		public TextView share;
	}

	@Override
	public void onClick(View view) {
		Blog<List<Photo>> blog = (Blog<List<Photo>>) view.getTag();
		switch (view.getId()) {
		case R.id.user_photo:
			// Avatar taps open the user's page only while this is allowed, and an analytics event
			// is logged first.
			if (userPhotoClickable) {
				MobclickAgent.onEvent(context, "BlogListUserPhotoClick");
				UserCenterActivity.start(context, blog.getUserId(),
						blog.getUserName());
			}
			break;
		case R.id.likes:
			toggleLike((TextView) view, blog);
			break;
		case R.id.comment:
			// The request code set through setCommentRequestCode is passed on when comments are
			// opened.
			CommentActivity.start(context, blog.getBlogId(),
					commentRequestCode);
			break;
		case R.id.share:
			ShareHelper.share(context, false, null, blog.getUrl());
			break;
		default:
			break;
		}
	}

	public void toggleLike(TextView view, Blog<List<Photo>> blog) {
		SessionManager session = SessionManager.getInstance();
		// Without a login, only a prompt is shown; neither the count nor the store changes.
		if (!session.isLoggedIn()) {
			LoginAlertDialog dialog = new LoginAlertDialog(context,
					R.style.dialog_style);
			dialog.setMessage(context.getString(R.string.like_tip_txt));
			dialog.show();
		} else {
			// The new state is the opposite of the view's selection. The count is parsed from the
			// shown text, which bindItemView set from an integer. The view text and the blog's
			// like count move by one together.
			boolean isLiked = !view.isSelected();
			String likes = view.getText().toString().trim();
			int count = Integer.parseInt(likes);
			view.setSelected(isLiked);
			if (isLiked) {
				count = count + 1;
				view.setText(String.valueOf(count));
				blog.setLikes(blog.getLikes() + 1);
			} else {
				count = count - 1;
				view.setText(String.valueOf(count));
				blog.setLikes(blog.getLikes() - 1);
			}

			Favorites record = new Favorites();
			record.setBlogId(blog.getBlogId());

			// A first tap creates a record with one click and a state read before setLiked below,
			// so 1 means the blog is now liked and 0 means it is now unliked. Later taps pass the
			// existing record to incrementClickCount. Example: if two quick taps leave a count of
			// 2, the first FavoriteUpdater to run deletes the record and sends nothing, and the
			// second finds no record.
			if (favoritesStore.existsForBlog(blog.getBlogId())) {
				favoritesStore.incrementClickCount(record);
			} else {
				record.setClickCount(1);
				record.setState(blog.isLiked() ? 0 : 1);
				favoritesStore.insertFavorites(record);
			}
			blog.setLiked(isLiked);
			// Sending waits 500 ms on the main thread, so rapid toggles can cancel out before
			// anything is sent.
			MainThread.getHandler().postDelayed(
					new FavoriteUpdater(this, blog), 500);

		}
	}

	public void setUserPhotoClickable(boolean userPhotoClickable) {
		this.userPhotoClickable = userPhotoClickable;
	}

	/**
	 * Observers receive each blog whose like change is sent by FavoriteUpdater.
	 */
	public void addObserver(Observer observer) {
		observable.addObserver(observer);
	}

	public void removeObserver(Observer observer) {
		observable.deleteObserver(observer);
	}

	public void setCommentRequestCode(int commentRequestCode) {
		this.commentRequestCode = commentRequestCode;
	}
}
