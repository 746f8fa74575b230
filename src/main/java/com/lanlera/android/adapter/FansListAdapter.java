/*
 * Lists fans with avatar, name and a friendship button whose text, color and icon follow the fan's
 * relation code. All buttons share one FollowClickListener and carry their Fans entry as tag.
 * followFan and unfollowFan send signed POST requests for the current login, each with its own
 * result token and its own response and error listeners. postRefreshFans posts a FollowRunnable to
 * the main thread after 500 ms.
 */
package com.lanlera.android.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanlera.android.husky.ApiClient;
import com.lanlera.android.husky.ObservableNotifier;
import com.lanlera.android.husky.R;
import com.lanlera.android.model.Fans;
import com.lanlera.android.model.Login;
import com.lanlera.android.net.GsonRequest;
import com.lanlera.android.provider.FollowDao;
import com.lanlera.android.request.ApiUrlBuilder;
import com.lanlera.android.request.SignUtil;
import com.lanlera.android.task.SessionManager;
import com.lanlera.android.util.MainThread;
import com.lanlera.android.util.TimeUtil;
import com.lanlera.android.webimageview.CircleWebImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observer;

public class FansListAdapter extends BaseListAdapter<Fans> {
	private Context context;
	ObservableNotifier observable;
	FollowDao friendsStore;
	/**
	 * A single listener instance is shared by the friendship button of every row.
	 */
	private View.OnClickListener clickListener;

	public FansListAdapter(Context context) {
		super(context, new ArrayList<Fans>());
		clickListener = new FollowClickListener(this);
		this.context = context;
		observable = new ObservableNotifier();
		inflater = LayoutInflater.from(context);
		friendsStore = new FollowDao();
	}

	private LayoutInflater inflater;

	@Override
	protected View createItemView(int pos, Fans fans) {
		View view = inflater.inflate(R.layout.fans_list_item, null);
		FansViewHolder viewHolder = new FansViewHolder();

		viewHolder.photo = (CircleWebImageView) view
				.findViewById(R.id.user_photo);
		viewHolder.userName = (TextView) view.findViewById(R.id.user_name);
		viewHolder.friendship = (TextView) view.findViewById(R.id.friendship);
		view.setTag(viewHolder);
		return view;
	}

	@Override
	protected void bindItemView(View view, int pos, Fans fans) {
		FansViewHolder viewHolder = (FansViewHolder) view.getTag();
		viewHolder.photo.setDefaultImageResource(R.drawable.default_icon);
		viewHolder.photo.setImageUrl(fans.getUserPhoto());
		viewHolder.userName.setText(fans.getUserName());

		final SessionManager session = SessionManager.getInstance();
		// The button is hidden on the current user's own row, but it is still bound below.
		if (session.isCurrentUser(fans.getUserId())) {
			viewHolder.friendship.setVisibility(View.GONE);
		} else {
			viewHolder.friendship.setVisibility(View.VISIBLE);
		}

		viewHolder.friendship.setText(getFriendshipText(fans.getRelation()));
		viewHolder.friendship.setTextColor(getFriendshipColor(fans
				.getRelation()));
		viewHolder.friendship.setCompoundDrawables(
				getFriendshipIcon(fans.getRelation()), null, null, null);
		viewHolder.friendship.setTag(fans);
		viewHolder.friendship.setOnClickListener(clickListener);
	}

	/**
	 * Relations 3 and 2 both read as already friends; any other value, such as 0 or 1, gets the
	 * add text.
	 */
	String getFriendshipText(int relation) {
		if (relation == 3) {
			return getStringById(R.string.already_friends_txt);
		} else if (relation == 2) {
			return getStringById(R.string.already_friends_txt);
		} else {
			return getStringById(R.string.friends_txt);
		}
	}

	/**
	 * Unlike the text, the icon differs between 3 and 2. Bounds come from the drawable's minimum
	 * size, because setCompoundDrawables draws nothing without bounds.
	 */
	Drawable getFriendshipIcon(int relation) {
		Drawable drawable;
		if (relation == 3) {
			drawable = context.getResources().getDrawable(
					R.drawable.follow_r_friend_btn);
		} else if (relation == 2) {
			drawable = context.getResources().getDrawable(
					R.drawable.follow_already_btn);
		} else {
			drawable = context.getResources().getDrawable(
					R.drawable.follow_add_btn);
		}
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		return drawable;
	}

	private class FansViewHolder {
		private CircleWebImageView photo;
		private TextView userName;
		private TextView friendship;
	}

	/**
	 * The color follows the text: relations 3 and 2 share one color list, and every other relation
	 * gets the add list.
	 */
	final ColorStateList getFriendshipColor(int relation) {
		if (relation == 3 || relation == 2) {
			return context.getResources().getColorStateList(
					R.color.fans_follow_btn_color);
		} else {
			return context.getResources().getColorStateList(
					R.color.fan_follow_add_btn_color);
		}

	}

	/**
	 * Delays the refresh for this fan by 500 ms on the main thread.
	 */
	void postRefreshFans(Fans fans) {
		MainThread.getHandler().postDelayed(new FollowRunnable(this, fans), 500);
	}

	/**
	 * Requires a logged-in session, because the login is read without a null check.
	 */
	void followFan(Fans fans) {
		final Login login = SessionManager.getInstance().getLogin();
		String url = ApiUrlBuilder.getInstance().getFollowUrl(fans.getUserId());
		FollowResultToken token = new FollowResultToken(this);
		// One timestamp in seconds feeds both the date field and the signature, so the two agree.
		// The signature covers the user id, the token and the time.
		final long time = TimeUtil.currentTimeSeconds();
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("uid", String.valueOf(login.getUserId()));
		postParams.put("t", login.getToken());
		postParams.put("date", String.valueOf(time));
		postParams.put("sign", SignUtil.signWithToken(login.getUserId(), login.getToken(), time));
		GsonRequest addRequest = new GsonRequest(
				url,
				token,
				postParams,
				new FollowResponseListener(this, fans),
				new FollowErrorListener(this));
		ApiClient.addRequest(addRequest, this);
	}

	/**
	 * Sends the same signed body as followFan, but to the cancel-follow URL and with its own token
	 * and listeners.
	 */
	void unfollowFan(Fans fans) {
		final Login login = SessionManager.getInstance().getLogin();
		String url = ApiUrlBuilder.getInstance().getCancelFollowUrl(
				fans.getUserId());
		CancelResultToken token = new CancelResultToken(this);

		final long time = TimeUtil.currentTimeSeconds();
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("uid", String.valueOf(login.getUserId()));
		postParams.put("t", login.getToken());
		postParams.put("date", String.valueOf(time));
		postParams.put("sign", SignUtil.signWithToken(login.getUserId(), login.getToken(), time));
		GsonRequest addRequest = new GsonRequest(
				url,
				token,
				postParams,
				new CancelFollowResponseListener(this, fans),
				new CancelFollowErrorListener(this));
		ApiClient.addRequest(addRequest, this);
	}

	final String getStringById(int id) {
		return context.getResources().getString(id);
	}

	/**
	 * Observers registered here are attached to the adapter's notifier, which other classes in
	 * this package can reach through the package-private field.
	 */
	public void addObserver(Observer observer) {
		observable.addObserver(observer);
	}

	public void removeObserver(Observer observer) {
		observable.deleteObserver(observer);
	}
}
