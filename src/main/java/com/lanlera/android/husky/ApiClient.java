/*
 * Builds signed form requests for favorites, follows, token refresh, profile photos and event
 * reports, and queues them through RequestHelper. Most methods read the Login from SessionManager
 * and send uid, token, a seconds timestamp, and a sign that SignUtil computes from those values.
 * Listeners pass non-null results to BackgroundHandler, and its tasks update local tables or the
 * session. A local favorite or follow row is removed only when the server answers code 0.
 */
package com.lanlera.android.husky;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lanlera.android.request.ApiUrlBuilder;
import com.lanlera.android.request.SignUtil;
import com.lanlera.android.device.DeviceIdManager;
import com.lanlera.android.task.SessionManager;
import com.lanlera.android.task.UploadManager;
import com.lanlera.android.model.Favorites;
import com.lanlera.android.model.Follow;
import com.lanlera.android.model.Login;
import com.lanlera.android.model.Photo;
import com.lanlera.android.model.Result;
import com.lanlera.android.model.UserInfo;
import com.lanlera.android.net.GsonRequest;
import com.lanlera.android.net.RequestHelper;
import com.lanlera.android.provider.FavoritesDao;
import com.lanlera.android.provider.FollowDao;
import com.lanlera.android.provider.UploadDao;
import com.lanlera.android.settings.SettingsStore;
import com.lanlera.android.util.TimeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiClient {

	public static void addRequest(Request<?> request, Object tag) {
		RequestHelper.addRequest(request, tag);
	}

	/**
	 * Each call returns a new NoOpErrorListener, so a failed request leaves its local row in place
	 * for the next sync.
	 */
	public static Response.ErrorListener createErrorListener() {
		return new NoOpErrorListener();
	}

	/**
	 * State 1 calls the like URL, and any other value calls the cancel-like URL. A login must be
	 * present, because its id and token are read directly.
	 */
	public static void sendFavorite(Object tag, int blogId, int state) {
		String url;
		if (state == 1) {
			url = ApiUrlBuilder.getInstance().getLikeUrl(blogId);
		} else {
			url = ApiUrlBuilder.getInstance().getCancelLikeUrl(blogId);
		}
		FavoritesTypeToken typeToken = new FavoritesTypeToken();
		Login login = SessionManager.getInstance().getLogin();
		// The same seconds value goes into both the date parameter and the sign.
		long currentTimeSeconds = TimeUtil.currentTimeSeconds();
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", String.valueOf(login.getUserId()));
		params.put("t", login.getToken());
		params.put("date", String.valueOf(currentTimeSeconds));
		params.put("sign",
				SignUtil.signWithToken(login.getUserId(), login.getToken(), currentTimeSeconds));
		GsonRequest<Result<Favorites>> request = new GsonRequest<Result<Favorites>>(url, typeToken,
				params, new FavoriteSyncListener(blogId), createErrorListener());
		addRequest(request, tag);
	}

	/**
	 * Returns without a request when no login is stored; otherwise UserPhotosListener stores the
	 * returned profile.
	 */
	public static void loadUserPhotos(Object tag) {
		final Login login = SessionManager.getInstance().getLogin();
		if (login == null) {
			return;
		}
		final String url = ApiUrlBuilder.getInstance().getUserInfoUrl();
		UserPhotosTypeToken typeToken = new UserPhotosTypeToken();
		long currentTimeSeconds = TimeUtil.currentTimeSeconds();
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", String.valueOf(login.getUserId()));
		params.put("t", login.getToken());
		params.put("date", String.valueOf(currentTimeSeconds));
		params.put("sign",
				SignUtil.signWithToken(login.getUserId(), login.getToken(), currentTimeSeconds));
		GsonRequest<Result<UserInfo<List<Photo>>>> request = new GsonRequest<Result<UserInfo<List<Photo>>>>(
				url, typeToken, params, new UserPhotosListener(), createErrorListener());
		addRequest(request, tag);
	}

	public static void refreshLogin(Object tag) {
		final Login login = SessionManager.getInstance().getLogin();
		if (login == null) {
			return;
		}
		long currentTimeSeconds = TimeUtil.currentTimeSeconds();
		// Both times are in seconds, compared against 30 * 24 * 60 * 60 = 2,592,000. A login time
		// 40 days ahead gives 3,456,000 and returns early. One 10 days ahead, or already past,
		// gives a smaller or negative value and goes on to refresh.
		if (login.getTime() - currentTimeSeconds > 30 * 24 * 60 * 60) {
			// Only refresh a token that expires within 30 days.
			return;
		}
		DeviceIdManager deviceIdManager = new DeviceIdManager();
		final String url = ApiUrlBuilder.getInstance().getRefreshTokenUrl();
		LoginTypeToken typeToken = new LoginTypeToken();
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", String.valueOf(login.getUserId()));
		params.put("t", login.getToken());
		// Unlike the favorite and follow requests, the refresh also sends the device id and a
		// fixed os value of 1.
		params.put("uuid", deviceIdManager.getDeviceId());
		params.put("os", String.valueOf(1));
		params.put("date", String.valueOf(currentTimeSeconds));
		params.put("sign",
				SignUtil.signWithToken(login.getUserId(), login.getToken(), currentTimeSeconds));
		// A failed response logs the user out, see TokenRefreshErrorListener.
		GsonRequest<Result<Login>> request = new GsonRequest<Result<Login>>(url, typeToken,
				params, new TokenRefreshListener(), new TokenRefreshErrorListener());
		addRequest(request, tag);
	}

	/**
	 * Does nothing when logged out or when the DAO returns null. An even click count, such as 2,
	 * deletes the row locally with no request. An odd count, such as 3, sends the row's stored
	 * state to the server.
	 */
	public static void syncFavorites(Object tag) {
		if (SessionManager.getInstance().isLoggedOut()) {
			return;
		}
		FavoritesDao dao = new FavoritesDao();
		List<Favorites> favorites = dao.getAll();
		if (favorites != null) {
			for (Favorites favorite : favorites) {
				if (favorite.getClickCount() % 2 == 0) {
					dao.deleteByBlogId(favorite.getBlogId());
				} else {
					sendFavorite(tag, favorite.getBlogId(), favorite.getState());
				}
			}
		}
	}

	public static void syncFollows(Object tag) {
		if (SessionManager.getInstance().isLoggedOut()) {
			return;
		}
		FollowDao dao = new FollowDao();
		List<Follow> follows = dao.getFollows();
		if (follows != null) {
			for (Follow follow : follows) {
				if (follow.getClickCount() % 2 == 0) {
					dao.deleteFollow(follow.getFollowedUserId());
				} else {
					// States 2 and 3 count as already followed and produce a cancel-follow
					// request; every other state produces a follow request.
					if (follow.getState() == 2
							|| follow.getState() == 3) {
						requestFollowStatus(tag, follow.getFollowedUserId(), true);
					} else {
						requestFollowStatus(tag, follow.getFollowedUserId(), false);
					}
				}
			}
		}
	}

	/**
	 * The followed flag picks the URL: true cancels the follow, false creates it. Returns without
	 * a request when no login is stored.
	 */
	private static void requestFollowStatus(Object tag, int followedId, boolean followed) {
		Login login = SessionManager.getInstance().getLogin();
		if (login == null) {
			return;
		}
		String url;
		if (followed) {
			url = ApiUrlBuilder.getInstance().getCancelFollowUrl(followedId);
		} else {
			url = ApiUrlBuilder.getInstance().getFollowUrl(followedId);
		}
		FollowTypeToken typeToken = new FollowTypeToken();
		long currentTimeSeconds = TimeUtil.currentTimeSeconds();
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", String.valueOf(login.getUserId()));
		params.put("t", login.getToken());
		params.put("date", String.valueOf(currentTimeSeconds));
		params.put("sign",
				SignUtil.signWithToken(login.getUserId(), login.getToken(), currentTimeSeconds));
		// Success handling deletes the local follow row through FollowSyncListener.
		GsonRequest<Result> request = new GsonRequest<Result>(url, typeToken, params,
				new FollowSyncListener(followedId), createErrorListener());
		addRequest(request, tag);
	}

	/**
	 * Returns when logged out. Each id in the unfinished list is retried through one
	 * UploadManager, and a null list starts nothing.
	 */
	public static void syncHistory(Object tag) {
		if (SessionManager.getInstance().isLoggedOut()) {
			return;
		}
		UploadDao dao = new UploadDao();
		// Unfinished uploads are started again.
		List<Integer> uploadIds = dao.getUnfinishedUploadIds();
		if (uploadIds != null) {
			UploadManager uploadManager = new UploadManager();
			for (Integer id : uploadIds) {
				uploadManager.retryUpload(id);
			}
		}
	}

	/**
	 * Works without a login: uid falls back to 0, and the sign is made from the device id, uid,
	 * event name and timestamp instead of the token.
	 */
	public static void reportEvent(String event) {
		ResultTypeToken typeToken = new ResultTypeToken();
		long currentTimeSeconds = TimeUtil.currentTimeSeconds();
		DeviceIdManager deviceIdManager = new DeviceIdManager();
		int uid = 0;
		if (SessionManager.getInstance().isLoggedIn()) {
			uid = SessionManager.getInstance().getLogin().getUserId();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", String.valueOf(uid));
		params.put("dt", event);
		params.put("uuid", deviceIdManager.getDeviceId());
		params.put("os", String.valueOf(1));
		params.put("switch", SettingsStore.isNewAlerts() ? "1" : "0");
		params.put("date", String.valueOf(currentTimeSeconds));
		params.put(
				"sign",
				SignUtil.signWithDeviceId(deviceIdManager.getDeviceId(), uid, event,
						currentTimeSeconds));
		// The outcome is written through SettingsStore.setSuccessSendCid: true only for code 0,
		// and false for any other code, a null result or a network error.
		GsonRequest<Result> request = new GsonRequest<Result>(
				ApiUrlBuilder.getInstance().getStatisticsUrl(), typeToken, params,
				new SwitchSyncListener(), new SwitchSyncErrorListener());
		// Tagged with the application context rather than a caller tag, so this request is not
		// grouped with any screen's requests.
		addRequest(request, AppContextHolder.getContext());
	}

}
