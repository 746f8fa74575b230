/*
 * Shows a paged list of blogs from a Parcelable ILoader passed in the arguments, and plays the
 * photo rotation of the row nearest the list center. Older pages come from loader.loadMore, keyed
 * by the last row's time, and newer ones from loader.refresh, keyed by the first row's time;
 * separate callback objects return the results through the package-private helpers here. A swipe
 * refresh also fetches fresh like and comment counts for every shown blog and merges them in
 * place. Auto-play depends on visibleToUser, which is set from outside, and on the one-shot
 * pendingAutoPlay flag.
 */
package com.lanlera.android.husky;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.google.gson.reflect.TypeToken;
import com.lanlera.android.adapter.BaseListAdapter;
import com.lanlera.android.adapter.BlogListAdapter;
import com.lanlera.android.husky.blogloader.ILoader;
import com.lanlera.android.model.Blog;
import com.lanlera.android.model.Photo;
import com.lanlera.android.model.Result;
import com.lanlera.android.net.GsonRequest;
import com.lanlera.android.request.ApiUrlBuilder;
import com.lanlera.android.task.SessionManager;
import com.lanlera.android.util.MainThread;
import com.lanlera.android.util.NetworkUtil;
import com.lanlera.android.util.ToastUtil;
import com.lanlera.android.view.ErrorView;
import com.lanlera.android.view.LoadingStateView;
import com.lanlera.android.view.RotateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

public class BlogListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        AbsListView.OnScrollListener, ErrorView.RetryListener {

    private ListView listView;
    /**
     * Package-private so the callback and listener classes can add rows and read the count.
     */
    BlogListAdapter adapter;

    /**
     * The row whose playback was started last; scrolling and pausing stop it.
     */
    private RotateView rotateView;

    /**
     * Kept across onCreateView calls, so a recreated view reuses the same list, adapter and loaded
     * rows instead of fetching them again.
     */
    private View rootView;

    SwipeRefreshLayout refreshLayout;
    private LoadingStateView loadingStateView;

    private List<Blog<List<Photo>>> blogs;

    private ILoader loader;

    /**
     * Set only through setVisibleToUser and cleared in onStop; every auto-play path checks it.
     */
    private boolean visibleToUser;
    /**
     * One-shot flag armed by markPendingPlay or schedulePlayDelayed and consumed by
     * playAfterDelay.
     */
    private boolean pendingAutoPlay = false;

    private BaseListAdapter.LoadMoreListener loadMoreListener = new BlogListLoadMoreListener(this);

    private ILoader.LoadCallback refreshCallback = new BlogListRefreshCallback(this);

    private ILoader.LoadCallback loadMoreCallback = new BlogListLoadMoreCallback(
            this);

    private Observer updateObserver = new BlogListUpdateObserver(this);

    /**
     * The loader is stored as a Parcelable argument, so the system can restore it when it
     * recreates the fragment.
     */
    public static BlogListFragment newInstance(ILoader loader) {
        BlogListFragment fragment = new BlogListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("loader", loader);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Read on every call, so the loader reference is set again even when the cached root view
        // is reused.
        if (getArguments() != null) {
            loader = getArguments().getParcelable("loader");
        }
        // The view is built only once; later calls skip ahead to detaching the cached view.
        if (rootView == null) {
            resetPendingPlay();
            rootView = inflater.inflate(R.layout.blog_list_layout, container,
                    false);
            refreshLayout = (SwipeRefreshLayout) rootView
                    .findViewById(R.id.refresh_container);
            refreshLayout.setColorScheme(R.color.refresh_color_four,
                    R.color.refresh_color_one, R.color.refresh_color_three,
                    R.color.refresh_color_two);
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setRefreshing(false);

            loadingStateView = (LoadingStateView) rootView
                    .findViewById(R.id.loading_state_view);
            loadingStateView.setRetryListener(this);
            // State 1 is the state onRefresh checks before ignoring a swipe, and the one onRetry
            // sets before it reloads.
            loadingStateView.setLoadingState(1);
            listView = (ListView) rootView.findViewById(R.id.list_view);
            // The list shows the state view whenever the adapter has no rows.
            listView.setEmptyView(loadingStateView);
            blogs = new ArrayList<Blog<List<Photo>>>();
            adapter = new BlogListAdapter(getActivity(), blogs);
            // Both settings come from the loader: a refreshable loader makes the author photo
            // clickable, and the loader type becomes the comment request code.
            adapter.setUserPhotoClickable(loader.isRefreshable());
            adapter.setCommentRequestCode(loader.getType());
            adapter.setLoadMoreListener(loadMoreListener);
            // The load-more row stays hidden until the first non-empty page calls enableLoadMore.
            adapter.hideLoadMore();
            // The first page is requested through loadMore with lastBlogTime, which is 0 while the
            // adapter is empty.
            loadOlderBlogs();
            listView.setAdapter(adapter);
            listView.setOnScrollListener(this);

            if (SessionManager.getInstance().isLoggedIn()) {
                // The observer is added only when logged in; onDestroy removes it.
                SessionManager.getInstance().addObserver(updateObserver);
            }
        }
        // A cached root view can still be attached to its old container; it has to be detached
        // before it is returned, or adding it again would throw.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeAllViews();
        }
        return rootView;
    }

    private void resetPendingPlay() {
        pendingAutoPlay = false;
    }

    @Override
    public void onRefresh() {
        // A swipe made while the state view is in state 1 is stopped at once. Otherwise fresh
        // counts for the shown blogs are fetched alongside the request for newer blogs.
        if (loadingStateView.getLoadingState() == 1) {
            refreshLayout.setRefreshing(false);
        } else {
            collectBlogIds();
            loadNewerBlogs();
        }
    }

    @Override
    public void onRetry() {
        // Shows state 1, asks for blogs newer than the first row (time 0 when the list is empty),
        // and hides load-more until a page arrives.
        loadingStateView.setLoadingState(1);
        loadNewerBlogs();
        if (adapter != null) {
            adapter.hideLoadMore();
        }
    }

    private void loadNewerBlogs() {
        loader.refresh(getActivity(), firstBlogTime(), refreshCallback);
    }

    final void loadOlderBlogs() {
        loader.loadMore(getActivity(), lastBlogTime(), loadMoreCallback);
    }

    // Starts playback of the visible item closest to the list's vertical center.
    final void playCenterItem() {
        if (adapter != null) {
            // Resumes photo loading that onPause or onLowMemory paused.
            adapter.resumePhotoLoading();
        }
        // Only a child closer than the height replaces index 0; ties keep the first.
        final int height = listView.getMeasuredHeight();
        final int center = height / 2;
        // For example, a height of 800 gives a center of 400. Rows spanning 0-300 and 300-700 are
        // 250 and 100 away from it, so index 1 wins.
        int index = 0;
        int minDistance = height;
        final int listViewChildCount = listView.getChildCount();
        for (int i = 0; i < listViewChildCount; i++) {
            View itemView = listView.getChildAt(i);
            int distance = distanceFromCenter(center, itemView.getTop(),
                    itemView.getBottom());
            if (distance < minDistance) {
                index = i;
                minDistance = distance;
            }
        }
        View itemView = listView.getChildAt(index);
        if (itemView != null) {
            RotateView rotateView = (RotateView) itemView
                    .findViewById(R.id.photos);
            if (rotateView != null) {
                rotateView.startPlayback();
                // Kept so that a scroll or a pause can stop it later.
                this.rotateView = rotateView;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Playback restarts only when scrolling settles; any other scroll state stops the current
        // row and turns off time sorting in the adapter.
        if (scrollState == SCROLL_STATE_IDLE) {
            playCenterItem();
        } else {
            if (adapter != null) {
                adapter.setSortByTime(false);
            }
            if (rotateView != null) {
                rotateView.stopPlayback();
            }
        }
    }

    /**
     * Distance of the child's midpoint from the center. For example, with center=400, top=100 and
     * bottom=500, the result is |400-300| = 100.
     */
    private int distanceFromCenter(int center, int top, int bottom) {
        return Math.abs(center - (top + bottom) / 2);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the visibility flag blocks auto-play and playback scheduled from loads that
        // finish later.
        visibleToUser = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The observer lives as long as the root view that registered it, whatever the session.
        SessionManager.getInstance().removeObserver(updateObserver);
    }

    private int firstBlogTime() {
        // Time of row 0, where refresh results are inserted; 0 when the list is empty.
        return adapter.getItemCount() > 0 ? (int) adapter.getEntry(0).getTime()
                : 0;
    }

    private int lastBlogTime() {
        // Time of the last row, where load-more pages are appended; 0 when the list is empty.
        return adapter.getItemCount() > 0 ? (int) adapter.getEntry(
                adapter.getItemCount() - 1).getTime() : 0;
    }

    final void stopRefreshing() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    final void showLoadFailed() {
        // The failure state takes the place of the list only when there are no rows to show; if
        // rows are present they stay, and only the load-more row is hidden.
        if (adapter != null && adapter.getItemCount() == 0) {
            loadingStateView.setLoadingState(3);
        }
        if (adapter != null) {
            adapter.hideLoadMore();
        }
    }

    final void showEmpty() {
        // An empty result shows state 4 only when no rows are loaded; otherwise the existing rows
        // remain.
        if (adapter != null && adapter.getItemCount() == 0) {
            loadingStateView.setLoadingState(4);
        }
    }

    final void finishLoading() {
        if (loadingStateView != null) {
            // Every load callback calls this first, before it picks between rows, empty and
            // failure.
            loadingStateView.setLoadingState(2);
        }
    }

    final void enableLoadMore() {
        if (adapter != null && !adapter.isLoadMoreShown()) {
            adapter.showLoadMore();
        }
    }

    private void pausePhotoLoading() {
        if (adapter != null) {
            adapter.pausePhotoLoading();
        }
    }

    final void showNetworkToast() {
        // The toast appears only when the device is offline; other failures show only the state
        // view.
        if (NetworkUtil.isOffline()) {
            ToastUtil.showToast(getString(R.string.network_error_failed));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is stopped on pause; onResume starts the center item again.
        if (rotateView != null) {
            rotateView.stopPlayback();
        }
        pausePhotoLoading();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        pausePhotoLoading();
    }

    public void refresh() {
        if (adapter != null) {
            // Clearing every row first makes the retry path see an empty list, so it requests from
            // time 0.
            adapter.clearItems();
        }
        // Does nothing until onCreateView has built the state view.
        if (loadingStateView != null && loader != null) {
            onRetry();
        }
    }

    private void collectBlogIds() {
        if (adapter != null && adapter.getItemCount() != 0) {
            // Builds a comma-separated id list: ids 5 and 9 give "5,9,", and the trailing comma is
            // cut to leave "5,9". The count is above 0 here, so substring always has a comma to
            // cut.
            String bids = "";
            int count = adapter.getItemCount();
            for (int i = 0; i < count; i++) {
                bids += adapter.getEntry(i).getBlogId() + ",";
            }
            requestBlogsByIds(bids.substring(0, bids.length() - 1));
        }
    }

    private void requestBlogsByIds(String blogIds) {
        String url = ApiUrlBuilder.getInstance().getBlogNumsUrl();
        Map<String, String> params = new HashMap<String, String>(1);
        params.put("bid", blogIds);
        TypeToken<Result<List<Blog<List<Photo>>>>> typeToken = new BlogListBlogsType(
                this);
        Listener<Result<List<Blog<List<Photo>>>>> listener = new BlogListBlogsListener(
                this);
        ErrorListener errorListener = new BlogListErrorListener(this);
        GsonRequest request = new GsonRequest(url, typeToken, params, listener,
                errorListener);
        ApiClient.addRequest(request, this);
    }

    void mergeBlogs(List<Blog<List<Photo>>> blogs) {
        // Nothing is merged for an empty reply or before the adapter exists.
        if (blogs == null || blogs.size() == 0 || adapter == null) {
            return;
        }
        int count = adapter.getItemCount();
        // The reply is scanned from its end for each shown row, so if an id appears twice the
        // later entry wins. Only likes and comments are copied; every other field keeps its shown
        // value.
        for (int i = 0; i < count; i++) {
            Blog<List<Photo>> shown = adapter.getEntry(i);
            for (int j = blogs.size() - 1; j > -1; j--) {
                Blog<List<Photo>> fresh = blogs.get(j);
                if (shown.getBlogId() == fresh.getBlogId()) {
                    shown.setLikes(fresh.getLikes());
                    shown.setComments(fresh.getComments());
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void requestBlogById(int blogId) {
        if (blogId != 0) {
            requestBlogsByIds(String.valueOf(blogId));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume, playback restarts only for a visible fragment that already has rows.
        if (visibleToUser && adapter != null && adapter.getItemCount() > 0) {
            playCenterItem();
        }
    }

    final void markPendingPlay() {
        // An auto-play is armed only when the first rows arrive for a visible, still-empty list.
        if (visibleToUser && adapter != null && adapter.getItemCount() == 0) {
            pendingAutoPlay = true;
        }
    }

    /**
     * The flag is cleared before posting, so each armed auto-play schedules at most one delayed
     * runnable.
     */
    void playAfterDelay(int delay) {
        if (pendingAutoPlay && visibleToUser) {
            pendingAutoPlay = false;
            MainThread.getHandler().postDelayed(new BlogListDelayedRunnable(this), delay);
        }
    }

    public void setVisibleToUser(boolean visibleToUser) {
        this.visibleToUser = visibleToUser;
    }

    public void schedulePlayDelayed() {
        if (visibleToUser) {
            pendingAutoPlay = true;
            // The flag is forced on here, so playAfterDelay posts whenever the fragment is
            // visible.
            playAfterDelay(270);
        }
    }
}
