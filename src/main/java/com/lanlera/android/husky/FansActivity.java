/*
 * Lists one user's fans or follows page by page. onCreate loads page 1, the adapter's load-more
 * listener asks for later pages, and pull-to-refresh resets to page 1 with an empty list. Each
 * request uses the own-list URL when userId is the logged-in user and the other-user URL
 * otherwise. Every request is signed with the logged-in user's id and token. Results come back
 * through showLoadFailed, showEmptyState and stopRefreshing, and onDestroy removes the adapter
 * observer.
 */
package com.lanlera.android.husky;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.lanlera.android.adapter.FansListAdapter;
import com.lanlera.android.model.Login;
import com.lanlera.android.net.GsonRequest;
import com.lanlera.android.request.ApiUrlBuilder;
import com.lanlera.android.request.SignUtil;
import com.lanlera.android.task.SessionManager;
import com.lanlera.android.util.TimeUtil;
import com.lanlera.android.view.ErrorView;
import com.lanlera.android.view.LoadingStateView;

import java.util.HashMap;
import java.util.Map;
import java.util.Observer;

/**
 * One user's fans (type 1) or the users they follow (type 2), page by page.
 */
public class FansActivity extends BaseActionBarActivity implements SwipeRefreshLayout.OnRefreshListener,
        ErrorView.RetryListener {

    /**
     * 1 selects fans and any other value selects the follow list. A missing extra defaults to
     * fans.
     */
    private int type;

    /**
     * 0 when the extra is missing.
     */
    private int userId;

    /**
     * The next page to ask for, from 1; FansResponseListener counts it up for each page with rows.
     */
    int pageCount;

    private SwipeRefreshLayout refreshLayout;

    private LoadingStateView loadingStateView;

    FansListAdapter fansAdapter;

    private Observer fansObserver = new FansObserver(this);

    public static void launch(Context context, int type, int userId) {
        final Intent intent = new Intent(context, FansActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("type", type);
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fans_layout);
        type = getIntent().getIntExtra("type", 1);
        userId = getIntent().getIntExtra("user_id", 0);
        getActionBar().setTitle(type == 1 ? R.string.fans_title : R.string.follows_title);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_container);
        refreshLayout.setColorScheme(R.color.refresh_color_four, R.color.refresh_color_one,
                R.color.refresh_color_three, R.color.refresh_color_two);
        refreshLayout.setOnRefreshListener(this);

        loadingStateView = (LoadingStateView) findViewById(R.id.loading_state_view);
        loadingStateView.setRetryListener(this);
        ListView listView = (ListView) findViewById(R.id.list_view);
        // The ListView shows the loading state view in place of rows while the adapter is empty.
        listView.setEmptyView(loadingStateView);

        fansAdapter = new FansListAdapter(this);
        fansAdapter.addObserver(fansObserver);
        fansAdapter.setLoadMoreListener(new FansLoadMoreListener(this));
        // The load-more row stays hidden until FansResponseListener has the first page.
        fansAdapter.hideLoadMore();
        listView.setAdapter(fansAdapter);
        pageCount = 1;
        loadMore();
    }


    @Override
    public void onRefresh() {
        // The page goes back to 1 and the rows are cleared before loading, so the reload starts
        // from the first page on an empty list.
        pageCount = 1;
        fansAdapter.clearItems();
        fansAdapter.hideLoadMore();
        onRetry();
    }

    @Override
    public void onRetry() {
        // The loading state is set before the request, then loadMore asks for the page held in
        // pageCount.
        loadingStateView.setLoadingState(1);
        loadMore();
    }

    final void loadMore() {
        ApiUrlBuilder builder = ApiUrlBuilder.getInstance();
        String url;
        // The own-list URLs carry no user id, while another user's carry it. For example, page 2
        // of user 42's fans uses getOtherFansUrl(42, 2).
        if (SessionManager.getInstance().isCurrentUser(userId)) {
            url = type == 1 ? builder.getFansUrl(pageCount) : builder.getFollowListUrl(pageCount);
        } else {
            url = type == 1 ? builder.getOtherFansUrl(userId, pageCount)
                    : builder.getOtherFollowListUrl(userId, pageCount);
        }
        final Login login = SessionManager.getInstance().getLogin();
        // The same seconds value goes into date and into the signature, so both refer to one
        // moment.
        final long time = TimeUtil.currentTimeSeconds();
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", String.valueOf(login.getUserId()));
        params.put("t", login.getToken());
        params.put("date", String.valueOf(time));
        params.put("sign", SignUtil.signWithToken(login.getUserId(), login.getToken(), time));
        GsonRequest request = new GsonRequest(url, new FansListTypeToken(this), params,
                new FansResponseListener(this), new FansErrorListener(this));
        ApiClient.addRequest(request, this);
    }

    final void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * The error state only replaces an empty list; the load-more row is hidden either way.
     */
    final void showLoadFailed() {
        if (fansAdapter.getItemCount() == 0) {
            loadingStateView.setLoadingState(3);
        }
        fansAdapter.hideLoadMore();
    }

    final void showEmptyState() {
        // The empty state replaces only an empty list, so rows already shown stay visible.
        if (fansAdapter.getItemCount() == 0) {
            loadingStateView.setLoadingState(4);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the observer so the adapter no longer references this activity once it is
        // destroyed.
        fansAdapter.removeObserver(fansObserver);
    }
}
