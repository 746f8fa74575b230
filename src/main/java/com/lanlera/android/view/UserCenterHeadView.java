/*
 * Header of a user profile screen: a fans counter, a follows counter, a rotating photo view,
 * upload and favorite tabs, and a follow toggle. setUp picks the data source. For the session's
 * own user it uses the stored user info and hides the follow control. For any other user it sends
 * a profile request, whose listeners write userInfo and call refreshCounters and setFriendShip.
 * Follow and unfollow send signed requests, and their listeners update the shared userInfo,
 * fansCounter and session counts.
 */
package com.lanlera.android.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanlera.android.husky.ApiClient;
import com.lanlera.android.husky.FansActivity;
import com.lanlera.android.husky.R;
import com.lanlera.android.model.Login;
import com.lanlera.android.model.Photo;
import com.lanlera.android.model.Result;
import com.lanlera.android.model.UserInfo;
import com.lanlera.android.net.GsonRequest;
import com.lanlera.android.request.ApiUrlBuilder;
import com.lanlera.android.request.SignUtil;
import com.lanlera.android.task.SessionManager;
import com.lanlera.android.util.TimeUtil;
import com.lanlera.android.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCenterHeadView extends LinearLayout implements
        View.OnClickListener {
    private int userId;
    /**
     * Package-visible because the follow and unfollow listeners read and rewrite its text as the
     * live fans count.
     */
    TextView fansCounter;
    private TextView friendsCounter;
    private TextView uploadTab;
    private TextView favoriteTab;
    private RotateView photoView;

    private ActionListener navigationListener;
    private View friendsActionView;
    private ProgressBar friendsLoadingBar;
    /**
     * Seeded in initView with zero counts and not followed. setUp replaces it with the session
     * copy for the current user, and the fetch listener replaces it with the fetched profile.
     * toggleFollow reads it to choose follow or unfollow.
     */
    UserInfo<List<Photo>> userInfo;
    private Context context;
    /**
     * While true, refreshPhotos registers photoCallback with the photo view instead of loading
     * photos. handleIntent sets it and RotateViewCallback clears it.
     */
    boolean waitingForResult;
    /**
     * One instance, reused every time registerCallback runs, so the photo view always receives the
     * same listener object.
     */
    private RotateView.ProgressListener photoCallback = new RotateViewCallback(this);

    public UserCenterHeadView(Context context) {
        super(context);
        initView(context);
    }

    public UserCenterHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Runs from both constructors. The seeded userInfo lets refreshCounters show 0 and 0 before
     * setUp. refreshPhotos skips loading at this point because userId is still 0.
     */
    private void initView(Context context) {
        waitingForResult = false;
        LayoutInflater.from(context).inflate(R.layout.user_center_head_view,
                this);
        photoView = (RotateView) findViewById(R.id.photos);
        fansCounter = (TextView) findViewById(R.id.fans_counter);
        friendsCounter = (TextView) findViewById(R.id.friends_counter);
        friendsActionView = findViewById(R.id.action_friends);
        friendsActionView.setOnClickListener(this);
        friendsLoadingBar = (ProgressBar) findViewById(R.id.loading_friends);
        findViewById(R.id.fans).setOnClickListener(this);
        findViewById(R.id.friends).setOnClickListener(this);
        uploadTab = (TextView) findViewById(R.id.upload);
        uploadTab.setOnClickListener(this);
        uploadTab.setSelected(true);

        favoriteTab = (TextView) findViewById(R.id.favorite);
        favoriteTab.setOnClickListener(this);
        photoView.setDefaultImageDrawable(getResources().getDrawable(
                R.drawable.circle_default));
        photoView.setOnClickListener(this);
        userInfo = new UserInfo<List<Photo>>();
        userInfo.setFans(0);
        userInfo.setFollows(0);
        userInfo.setFollowed(false);
        refreshCounters();
    }

    /**
     * Must run before any click is handled, because onClick, ensureLoggedIn and getResourceString
     * use the context and navigation listener stored here.
     */
    public void setUp(Context context, int userId,
                      ActionListener navigationListener) {
        this.context = context;
        this.userId = userId;
        this.navigationListener = navigationListener;
        resetTabs();
        uploadTab.setSelected(true);
        // For the current user, the follow control and its loading bar are hidden, and the tab
        // labels switch to the strings for one's own profile.
        if (SessionManager.getInstance().isCurrentUser(this.userId)) {
            friendsActionView.setVisibility(View.GONE);
            friendsLoadingBar.setVisibility(View.GONE);
            uploadTab.setText(getResourceString(R.string.i_upload_txt));
            favoriteTab.setText(getResourceString(R.string.i_favorite_txt));
            this.userInfo = SessionManager.getInstance().getUserInfo();
            refreshCounters();
        } else {
            // For other users the profile is fetched asynchronously. Until it answers, the
            // counters keep whatever they last showed.
            String url = ApiUrlBuilder.getInstance().getOtherUserUrl(
                    this.userId);
            Map<String, String> params = new HashMap<String, String>();
            // signed credentials are only sent when a user is logged in
            if (SessionManager.getInstance().isLoggedIn()) {
                Login login = SessionManager.getInstance().getLogin();
                // The signature covers the user id, the token and the same timestamp in seconds
                // that is sent as date, so all three must come from these same values.
                long time = TimeUtil.currentTimeSeconds();
                params.put("uid",
                        String.valueOf(login.getUserId()));
                params.put("t", login.getToken());
                params.put("date", String.valueOf(time));
                String sign = SignUtil.signWithToken(login.getUserId(),
                        login.getToken(), time);
                params.put("sign", sign);
            }
            GsonRequest<Result<UserInfo<List<Photo>>>> request = new GsonRequest(
                    url, new PhotoResultTypeToken(this), params,
                    new UserInfoFetchListener(this),
                    new UserInfoFetchErrorListener(this));
            ApiClient.addRequest(request, this);
        }
    }

    /**
     * Package-visible for UserInfoFetchListener. It dereferences userInfo with no null check,
     * unlike refreshPhotos.
     */
    final void refreshCounters() {
        fansCounter.setText(String.valueOf(userInfo.getFans()));
        friendsCounter.setText(String.valueOf(userInfo.getFollows()));
        refreshPhotos();
    }

    /**
     * Two paths. While waiting for a result it only registers the callback again. Otherwise it
     * loads the user's photos, but only if userInfo exists and a user id is set. The id is passed
     * negated, so user 42 is passed as -42.
     */
    public void refreshPhotos() {
        if (waitingForResult) {
            registerCallback();
        } else {
            if (userInfo != null && userId != 0) {
                List<Photo> photo = userInfo.getUserPhoto();
                photoView.loadPhotos(userId * -1, photo);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Fans and friends open the same activity, passing 1
        // or 2 as the second argument, and only after a login check. The upload and favorite tabs
        // act as a radio pair through resetTabs.
        switch (v.getId()) {
            case R.id.action_friends: {
                toggleFollow();
                break;
            }
            case R.id.fans: {
                if (ensureLoggedIn()) {
                    MobclickAgent.onEvent(context, "UserCenterFans");
                    FansActivity.launch(context, 1, userId);
                }
                break;
            }
            case R.id.friends: {
                if (ensureLoggedIn()) {
                    MobclickAgent.onEvent(context, "UserCenterFollow");
                    FansActivity.launch(context, 2, userId);
                }
                break;
            }
            case R.id.upload: {
                MobclickAgent.onEvent(context, "UserCenterUploaderNavigation");
                resetTabs();
                uploadTab.setSelected(true);
                navigationListener.onUploadSelected();
                break;
            }
            case R.id.photos: {
                settingsUserPhoto();
                break;
            }
            case R.id.favorite: {
                MobclickAgent.onEvent(context, "UserCenterFavoritesNavigation");
                resetTabs();
                favoriteTab.setSelected(true);
                navigationListener.onFavoriteSelected();
                break;
            }
        }
    }

    private void resetTabs() {
        uploadTab.setSelected(false);
        favoriteTab.setSelected(false);
    }


    /**
     * Shows the loading state first. The response listener or the error listener later ends it
     * through showFollowResult and setFriendShip.
     */
    private void follow() {
        if (ensureLoggedIn()) {
            setLoadingVisible();
            Login login = SessionManager.getInstance().getLogin();
            String queryUrl = ApiUrlBuilder.getInstance().getFollowUrl(userId);
            FollowTypeToken typeToken = new FollowTypeToken(this);
            long time = TimeUtil.currentTimeSeconds();
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid",
                    String.valueOf(login.getUserId()));
            map.put("t", login.getToken());
            map.put("date", String.valueOf(time));
            String sign = SignUtil.signWithToken(login.getUserId(),
                    login.getToken(), time);
            map.put("sign", sign);
            GsonRequest<Result> request = new GsonRequest<Result>(queryUrl,
                    typeToken, map, new FollowResponseListener(this),
                    new FollowErrorListener(this));
            ApiClient.addRequest(request, this);
        }
    }


    /**
     * Package-visible for the network listeners. It sets the follow button's background and hides
     * the loading bar, which ends the loading state that setLoadingVisible started.
     */
    final void setFriendShip(int resId) {
        if (friendsActionView != null) {
            friendsActionView.setBackgroundResource(resId);
        }
        if (friendsLoadingBar != null) {
            friendsLoadingBar.setVisibility(View.GONE);
        }
    }


    private void setLoadingVisible() {
        friendsActionView
                .setBackgroundResource(R.drawable.user_center_progressbar_bg);
        friendsLoadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the same signed request as follow, but against the cancel-follow URL and with
     * listeners that reverse the count changes.
     */
    private void unfollow() {
        if (ensureLoggedIn()) {
            setLoadingVisible();
            Login login = SessionManager.getInstance().getLogin();
            String queryUrl = ApiUrlBuilder.getInstance().getCancelFollowUrl(
                    userId);
            UnfollowTypeToken typeToken = new UnfollowTypeToken(this);
            long time = TimeUtil.currentTimeSeconds();
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid",
                    String.valueOf(login.getUserId()));
            map.put("t", login.getToken());
            map.put("date", String.valueOf(time));
            String sign = SignUtil.signWithToken(login.getUserId(),
                    login.getToken(), time);
            map.put("sign", sign);
            GsonRequest<Result> request = new GsonRequest<Result>(queryUrl,
                    typeToken, map, new UnfollowResponseListener(this),
                    new UnfollowErrorListener(this));
            ApiClient.addRequest(request, this);
        }
    }


    /**
     * Common ending for follow and unfollow results: a toast, plus the button background for the
     * resulting state.
     */
    final void showFollowResult(String msg, int resId) {
        ToastUtil.showToast(msg);
        setFriendShip(resId);
    }

    /**
     * The analytics event is logged before the login check. The local followed flag decides which
     * request is sent, and only the follow and unfollow listeners and a fetched or session
     * userInfo change that flag.
     */
    private void toggleFollow() {
        MobclickAgent.onEvent(context, "UserCenterAddFollow");
        if (userInfo.isFollowed()) {
            unfollow();
        } else {
            follow();
        }
    }

    /**
     * Returns true when logged in. Otherwise it asks the navigation listener to handle login and
     * returns false, so the caller skips its action.
     */
    private boolean ensureLoggedIn() {
        boolean isLoggedIn = false;
        if (SessionManager.getInstance().isLoggedIn()) {
            isLoggedIn = true;
        } else {
            navigationListener.onLoginRequired();
        }
        return isLoggedIn;
    }

    /**
     * Order matters. The flag is set before reloading, so any refresh in between only registers.
     * The callback registered last later clears the flag and refreshes the photos.
     */
    public void handleIntent(Intent intent) {
        waitingForResult = true;
        reloadPhotos();
        registerCallback();
    }

    private void registerCallback() {
        photoView.loadImages(photoCallback);
    }

    private void settingsUserPhoto() {
        if (SessionManager.getInstance().isCurrentUser(userId)) {
            MobclickAgent.onEvent(context, "UserAvatarSetting");
            navigationListener.onAvatarSettingRequested();
        }
    }


    /**
     * Uses the context stored by setUp rather than the view's own context, so setUp must have run
     * first.
     */
    String getResourceString(int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * Callbacks to the hosting screen for tab changes, avatar setting and login prompts. setUp
     * must supply an implementation before clicks arrive.
     */
    public static interface ActionListener {
        public void onUploadSelected();

        public void onFavoriteSelected();

        public void onAvatarSettingRequested();

        public void onLoginRequired();
    }

    /**
     * Resets the photo view for the current user id, and does nothing when the photo view is
     * absent. handleIntent calls it before registering the callback.
     */
    public void reloadPhotos() {
        if (photoView !=  null) {
            photoView.resetIfChanged(userId, true);
        }
    }

}
