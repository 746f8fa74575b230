/*
 * Profile screen for one user: a header view above a list of that user's blogs. initLoaders picks
 * an uploads loader and a favorites loader, for either the signed-in user or another user, and
 * currentLoader feeds the list. loadMore passes the last entry's time and loadNewer passes the
 * first entry's time. Load, refresh, picker, like and avatar events come back through listener
 * classes that use this class's package-visible members. When scrolling stops, the row nearest the
 * list's middle starts playing its photos.
 */
package com.lanlera.android.husky;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lanlera.android.adapter.BaseListAdapter;
import com.lanlera.android.adapter.BlogListAdapter;
import com.lanlera.android.dialog.LoginAlertDialog;
import com.lanlera.android.dialog.PickerDialog;
import com.lanlera.android.husky.blogloader.ILoader;
import com.lanlera.android.husky.blogloader.LoaderFactory;
import com.lanlera.android.husky.blogloader.OtherFavoriteLoader;
import com.lanlera.android.husky.blogloader.OtherUploadsLoader;
import com.lanlera.android.model.Blog;
import com.lanlera.android.model.Photo;
import com.lanlera.android.net.GsonRequest;
import com.lanlera.android.request.ApiUrlBuilder;
import com.lanlera.android.task.SessionManager;
import com.lanlera.android.util.MainThread;
import com.lanlera.android.util.NetworkUtil;
import com.lanlera.android.util.ToastUtil;
import com.lanlera.android.view.ErrorView;
import com.lanlera.android.view.LoadingStateView;
import com.lanlera.android.view.RotateView;
import com.lanlera.android.view.UserCenterHeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

public class UserCenterActivity extends BaseActionBarActivity implements SwipeRefreshLayout.OnRefreshListener,
        AbsListView.OnScrollListener, ErrorView.RetryListener {

    /**
     * Set for RESULT_OK results with request code 100 or 113; finish then starts MainActivity
     * before closing.
     */
    private boolean dataChanged;

    /**
     * Set by hideHead and cleared only by showHead, so the header photos are reloaded at most once
     * until the header is shown again.
     */
    private boolean headAnimating;

    /**
     * Updated in onScroll: true when the first visible position is 0, which is the header row.
     * When scrolling stops there, the header is shown again.
     */
    private boolean atListTop;

    /**
     * Set in onCreate. While it is true, onResume skips updateVisibleRotate and scheduleLoad posts
     * the delayed first refresh.
     */
    boolean firstLoad;

    /**
     * Read from the user_id extra, 0 if the extra is absent. It chooses between own and other-user
     * loaders and is passed to the header view.
     */
    int userId;

    private String userName;

    ListView listView;

    SwipeRefreshLayout refreshLayout;

    LoadingStateView loadingStateView;

    private UserCenterHeadView headView;

    BlogListAdapter blogAdapter;

    private List<Blog<List<Photo>>> blogs;

    /**
     * Per-tab caches, created empty in initViews and cleared by reloadAll.
     */
    List<Blog<List<Photo>>> cachedBlogs;
    List<Blog<List<Photo>>> cachedFavorites;

    private boolean headShown = true;

    /**
     * Remembered list positions for each tab, both reset to -1 in onCreate.
     */
    int uploadsPosition;
    int favoritesPosition;

    /**
     * The RotateView that updateVisibleRotate started last; it is stopped on pause and when a
     * scroll begins.
     */
    private RotateView playingView;

    /**
     * currentLoader points at uploadLoader or favoriteLoader; initLoaders always starts it on
     * uploads.
     */
    ILoader currentLoader;
    ILoader uploadLoader;
    ILoader favoriteLoader;

    /**
     * These listeners are created as field initializers, before onCreate runs, and each one holds
     * this activity so it can call back into it.
     */
    private PickerDialog.PickerListener pickerListener = new UserCenterPickerListener(this);

    private Observer likeObserver = new UserCenterLikeObserver(this);

    private UserCenterHeadView.ActionListener headListener = new UserCenterHeadListener(this);

    private ILoader.LoadCallback topLoadListener = new UserCenterRefreshLoadListener(this);

    private ILoader.LoadCallback bottomLoadListener = new UserCenterLoadListener(this);

    private BaseListAdapter.LoadMoreListener loadMoreListener = new UserCenterLoadMoreListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_center);
        final Intent intent = getIntent();
        userId = intent.getIntExtra("user_id", 0);
        userName = intent.getStringExtra("user_name");
        favoritesPosition = -1;
        uploadsPosition = -1;
        dataChanged = false;
        headShown = true;
        headAnimating = false;
        atListTop = true;
        firstLoad = true;
        ActionBar actionBar = getActionBar();
        actionBar.setTitle(userName);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // initLoaders must run before initViews, because initViews reads currentLoader to set up
        // the adapter and to start the first loadMore.
        initLoaders();
        initViews();

        // The avatar observer is only registered when a session is logged in at creation.
        if (SessionManager.getInstance().isLoggedIn()) {
            SessionManager.getInstance().addObserver(avatarObserver);
        }

        scheduleLoad();
    }

    /**
     * Although it is declared after onCreate, this field initializer runs at construction, so the
     * observer already exists when onCreate registers it.
     */
    private Observer avatarObserver = new UserCenterAvatarObserver(this);

    private void initViews() {
        headView = new UserCenterHeadView(this);
        headView.setUp(this, userId, headListener);

        loadingStateView = (LoadingStateView) headView.findViewById(R.id.loading_state_view);
        loadingStateView.setRetryListener(this);
        // While the state is 1, as set here and in onRetry, onRefresh ignores pull-to-refresh.
        loadingStateView.setLoadingState(1);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_container);
        refreshLayout.setColorScheme(R.color.refresh_color_four, R.color.refresh_color_one, R.color.refresh_color_three,
                R.color.refresh_color_two);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setRefreshing(false);

        listView = (ListView) findViewById(R.id.list_view);
        listView.addHeaderView(headView);

        blogs = new ArrayList<>();
        cachedBlogs = new ArrayList<>();
        cachedFavorites = new ArrayList<>();

        blogAdapter = new BlogListAdapter(this, blogs);
        blogAdapter.addObserver(likeObserver);
        // Whether user photos can be clicked, and the comment request code, follow the starting
        // loader's refreshable flag and type.
        blogAdapter.setUserPhotoClickable(currentLoader.isRefreshable());
        blogAdapter.setCommentRequestCode(currentLoader.getType());
        blogAdapter.setLoadMoreListener(loadMoreListener);
        blogAdapter.hideLoadMore();
        listView.setAdapter(blogAdapter);
        // The adapter is still empty here, so getLastBlogTime returns 0 and the first page is
        // requested from time 0.
        loadMore();

        listView.setAdapter(blogAdapter);
        listView.setOnScrollListener(this);
    }

    private void initLoaders() {
        // The signed-in user's own profile uses loader types 4 and 5. Another user's profile uses
        // types 6 and 7, which are cast to their concrete classes so that the userId can be set on
        // them.
        if (SessionManager.getInstance().isCurrentUser(userId)) {
            uploadLoader = LoaderFactory.createLoader(this, 4);
            favoriteLoader = LoaderFactory.createLoader(this, 5);
            currentLoader = uploadLoader;
        } else {
            OtherUploadsLoader otherUploader = (OtherUploadsLoader) LoaderFactory.createLoader(this, 6);
            otherUploader.setUserId(userId);
            OtherFavoriteLoader otherFavoriteLoader = (OtherFavoriteLoader) LoaderFactory.createLoader(this, 7);
            otherFavoriteLoader.setUserId(userId);
            uploadLoader = otherUploader;
            favoriteLoader = otherFavoriteLoader;
            currentLoader = uploadLoader;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                success = true;
                finish();
                break;
        }
        return success || super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // A pull while the state is 1 just stops the spinner. Otherwise the counts for the listed
        // blogs are fetched again and newer blogs are loaded.
        if (loadingStateView.getLoadingState() == 1) {
            refreshLayout.setRefreshing(false);
        } else {
            requestBlogsForIds();
            loadNewer();
        }
    }

    public static void start(Context context, int userId, String userName) {
        final Intent startIntent = new Intent(context, UserCenterActivity.class);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startIntent.putExtra("user_id", userId);
        startIntent.putExtra("user_name", userName);
        context.startActivity(startIntent);
    }

    @Override
    public void onRetry() {
        loadingStateView.setLoadingState(1);
        loadNewer();
        if (blogAdapter != null) {
            blogAdapter.hideLoadMore();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results act. Code 100 reloads everything, 101 refreshes only the header,
        // and 113 refreshes one blog; codes 100 and 113 also set dataChanged, so finish reopens
        // MainActivity.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            dataChanged = true;
            reloadAll();
        } else if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            headView.handleIntent(null);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 113) {
            dataChanged = true;
            handleBlogResult(data);
        }
    }

    private void handleBlogResult(Intent data) {
        // A missing blog_id yields -1 and falls back to a full reload; otherwise only that blog's
        // counts are fetched again, and requestBlog ignores id 0.
        int blogId = data.getIntExtra("blog_id", -1);
        if (blogId == -1) {
            reloadAll();
        } else {
            requestBlog(blogId);
        }
    }

    @Override
    public void finish() {
        if (dataChanged) {
            MainActivity.start(this);
        }
        super.finish();
    }

    @Override
    protected Dialog onCreateDialog(int key) {
        // Dialog id 1 builds the picker and id 2 the login alert; other ids go to the superclass.
        if (1 == key) {
            return new PickerDialog(this, pickerListener);
        }
        if (2 == key) {
            return new LoginAlertDialog(this, R.style.dialog_style);
        } else {
            return super.onCreateDialog(key);
        }
    }

    /**
     * Resumes photo loading, shows the header if the list is at the top, then starts the
     * RotateView of the child row nearest the list's vertical middle. Example: for a 1000px list
     * the center is 500, and a child from top 300 to bottom 700 scores |500 - 700 + 300| = 100.
     */
    final void updateVisibleRotate() {
        if (blogAdapter != null) {
            blogAdapter.resumePhotoLoading();
        }
        if (atListTop) {
            showHead();
        }
        final int center = listView.getMeasuredHeight() / 2;
        int visibleIndex = 0;
        // Because the best score starts at the list height, a child must score lower to win; if
        // none does, index 0 is used.
        int visibleDistance = listView.getMeasuredHeight();
        int count = listView.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = listView.getChildAt(i);
            int distance = distanceFromCenter(center, childView.getTop(), childView.getBottom());
            if (distance < visibleDistance) {
                visibleDistance = distance;
                visibleIndex = i;
            }
        }

        View view = listView.getChildAt(visibleIndex);
        // Only a row that contains an R.id.photos view is played; a row without one leaves
        // playingView unchanged.
        if (view != null) {
            RotateView rotateView = (RotateView) view.findViewById(R.id.photos);
            if (rotateView != null) {
                rotateView.startPlayback();
                playingView = rotateView;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        // With an empty adapter, scroll states are ignored, so neither the header nor playback
        // reacts.
        if (blogAdapter.getItemCount() == 0) {
            return;
        }
        if (state == SCROLL_STATE_IDLE) {
            updateVisibleRotate();
        } else {
            // Any non-idle state hides the header, turns off sort-by-time and stops playback; the
            // next idle state then picks a new row to play.
            hideHead();
            if (blogAdapter != null) {
                blogAdapter.setSortByTime(false);
            }
            if (playingView != null) {
                playingView.stopPlayback();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With nothing visible, atListTop keeps its previous value.
        if (visibleItemCount == 0) {
            return;
        }
        if (firstVisibleItem == 0) {
            atListTop = true;
        } else {
            atListTop = false;
        }
    }

    private void showHead() {
        if (!headShown) {
            headAnimating = false;
            headShown = true;
            headView.refreshPhotos();
        }
    }

    /**
     * Reloads the header photos and marks the header hidden; later calls do nothing until showHead
     * runs.
     */
    private void hideHead() {
        if (!headAnimating) {
            headAnimating = true;
            headView.reloadPhotos();
            headShown = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (blogAdapter != null) {
            blogAdapter.removeObserver(likeObserver);
        }
        if (SessionManager.getInstance().isLoggedIn()) {
            SessionManager.getInstance().removeObserver(avatarObserver);
        }
    }

    /**
     * Both loads pass this activity and a time bound; the results come back through
     * bottomLoadListener for loadMore and topLoadListener for loadNewer.
     */
    final void loadMore() {
        currentLoader.loadMore(this, getLastBlogTime(), bottomLoadListener);
    }

    final void loadNewer() {
        currentLoader.refresh(this, getFirstBlogTime(), topLoadListener);
    }

    /**
     * Scores a row against the center. For a row cut off at the top (childTop < 0) the score is
     * |center - top - bottom|: center 500, top -100, bottom 400 gives |500 + 100 - 400| = 200.
     * Otherwise it is |center - bottom + top|, which equals |center - row height|.
     */
    private int distanceFromCenter(int center, int childTop, int childBottom) {
        int distance;
        if (childTop < 0) {
            distance = Math.abs(center - childTop - childBottom);
        } else {
            distance = Math.abs(center - childBottom + childTop);
        }
        return distance;
    }

    /**
     * Time of the entry at index 0, cast to int; 0 when the adapter is empty.
     */
    private int getFirstBlogTime() {
        int firstBlogTime = 0;
        if (blogAdapter.getItemCount() > 0) {
            firstBlogTime = (int) blogAdapter.getEntry(0).getTime();
        }
        return firstBlogTime;
    }

    /**
     * Time of the last entry, cast to int, or 0 when the adapter is empty; loadMore uses it as its
     * starting point.
     */
    private int getLastBlogTime() {
        int lastBlogTime = 0;
        if (blogAdapter.getItemCount() > 0) {
            lastBlogTime = (int) blogAdapter.getEntry(blogAdapter.getItemCount() - 1).getTime();
        }
        return lastBlogTime;
    }

    final void stopRefreshing() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * The error view replaces the list only when nothing is loaded; load-more is hidden either
     * way, so existing rows stay visible after a failed page.
     */
    final void showErrorState() {
        if (blogAdapter != null && blogAdapter.getItemCount() == 0) {
            loadingStateView.setLoadingState(3);
        }
        if (blogAdapter != null) {
            blogAdapter.hideLoadMore();
        }
    }

    /**
     * The empty state appears only when the adapter holds no items; an empty later page leaves the
     * current rows in place.
     */
    final void showEmptyState() {
        if (blogAdapter != null && blogAdapter.getItemCount() == 0) {
            loadingStateView.setLoadingState(4);
        }
    }

    final void showContentState() {
        if (loadingStateView != null) {
            loadingStateView.setLoadingState(2);
        }
    }

    final void hideLoadMoreIfShown() {
        if (blogAdapter != null && blogAdapter.isLoadMoreShown()) {
            blogAdapter.hideLoadMore();
        }
    }

    final void showLoadMoreIfHidden() {
        if (blogAdapter != null && !blogAdapter.isLoadMoreShown()) {
            blogAdapter.showLoadMore();
        }
    }

    /**
     * Shared by onPause and onLowMemory: pauses photo loading and hides the header once the header
     * view exists.
     */
    private void pauseAdapter() {
        if (blogAdapter != null) {
            blogAdapter.pausePhotoLoading();
        }
        if (headView != null) {
            hideHead();
        }
    }

    final void showNetworkToast() {
        // The toast appears only when NetworkUtil reports the device offline.
        if (NetworkUtil.isOffline()) {
            ToastUtil.showToast(getString(R.string.network_error_failed));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while firstLoad is true; after that, each resume restarts playback of the row
        // nearest the center.
        if (!firstLoad) {
            updateVisibleRotate();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playingView != null) {
            playingView.stopPlayback();
        }
        pauseAdapter();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        pauseAdapter();
    }

    /**
     * Joins the ids of every adapter entry with commas and fetches their counts again. For
     * example, ids 7, 9 and 12 give "7,9,12" once the trailing comma is cut off. The early return
     * on an empty adapter keeps the substring end from reaching -1.
     */
    private void requestBlogsForIds() {
        if (blogAdapter == null) {
            return;
        }
        if (blogAdapter.getItemCount() == 0) {
            return;
        }
        String blogIds = "";
        int adapterIndex = 0;
        int adapterCount = blogAdapter.getItemCount();
        while (adapterIndex < adapterCount) {
            blogIds += blogAdapter.getEntry(adapterIndex).getBlogId() + ",";
            adapterIndex++;
        }
        requestBlogs(blogIds.substring(0, blogIds.length() - 1));
    }

    private void requestBlogs(String ids) {
        String blogUrl = ApiUrlBuilder.getInstance().getBlogNumsUrl();
        Map<String, String> params = new HashMap<>(1);
        // The single bid parameter carries either one id or a comma-joined list of ids.
        params.put("bid", ids);
        UserCenterBlogsType type = new UserCenterBlogsType(this);
        GsonRequest request = new GsonRequest(blogUrl, type, params, new
                UserCenterBlogsListener(this), new UserCenterErrorListener(this));
        ApiClient.addRequest(request, this);
    }

    /**
     * Copies the like and comment counts from loaded blogs onto adapter entries with the same blog
     * id, changing them in place, then redraws once. For each entry the loaded list is scanned
     * from the end and the first match stops the scan; entries without a match keep their counts.
     * Null or empty input does nothing.
     */
    void updateBlogs(List<Blog<List<Photo>>> loadedBlogs) {
        if (loadedBlogs == null || loadedBlogs.size() == 0) {
            return;
        }
        if (blogAdapter == null) {
            return;
        }

        int adapterIndex = 0;
        int adapterCount = blogAdapter.getItemCount();
        while (adapterIndex < adapterCount) {
            final Blog<List<Photo>> item = blogAdapter.getEntry(adapterIndex);

            int i = loadedBlogs.size() - 1;
            while (i > -1) {
                final Blog<List<Photo>> loadedBlog = loadedBlogs.get(i);
                if (item.getBlogId() == loadedBlog.getBlogId()) {
                    item.setLikes(loadedBlog.getLikes());
                    item.setComments(loadedBlog.getComments());
                    break;
                }
                i--;
            }
            adapterIndex++;
        }
        blogAdapter.notifyDataSetChanged();
    }

    private void requestBlog(int blogId) {
        // Id 0 sends no request.
        if (blogId != 0) {
            requestBlogs(String.valueOf(blogId));
        }
    }

    /**
     * Resets the header and empties the adapter and both caches. It then builds the loaders again,
     * so currentLoader is back on uploads, and onRetry fetches fresh data.
     */
    private void reloadAll() {
        headView.setUp(this, userId, headListener);
        blogAdapter.clearItems();
        cachedFavorites.clear();
        cachedBlogs.clear();
        initLoaders();
        onRetry();
    }

    private void scheduleLoad() {
        // Only while firstLoad is true, the first refresh is posted to the main-thread handler
        // through UserCenterRefreshRunnable, to run after 800 ms.
        if (firstLoad) {
            MainThread.getHandler().postDelayed(new UserCenterRefreshRunnable(this), 800L);
        }
    }
}
