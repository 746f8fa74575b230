package com.lanlera.android.husky;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.ListView;

import com.lanlera.android.adapter.CommentListAdapter;
import com.lanlera.android.dialog.LoginAlertDialog;
import com.lanlera.android.model.Comment;
import com.lanlera.android.model.Login;
import com.lanlera.android.model.Result;
import com.lanlera.android.net.GsonRequest;
import com.lanlera.android.request.ApiUrlBuilder;
import com.lanlera.android.request.SignUtil;
import com.lanlera.android.task.SessionManager;
import com.lanlera.android.util.NetworkUtil;
import com.lanlera.android.util.TimeUtil;
import com.lanlera.android.util.ToastUtil;
import com.lanlera.android.view.ErrorView;
import com.lanlera.android.view.LoadingStateView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Comments of one blog: pull for newer ones, page down for older ones, and send one from the
 * input's IME action. A sent comment makes finish() return RESULT_OK with the blog id.
 */
public class CommentActivity extends BaseActionBarActivity implements SwipeRefreshLayout.OnRefreshListener,
        ErrorView.RetryListener {

    private int blogId;

    /**
     * Set once a comment was sent; finish() then reports the blog id to the caller.
     */
    boolean commentSent;

    String commentText;

    private EditText commentInput;

    SwipeRefreshLayout refreshLayout;

    private LoadingStateView loadingStateView;

    CommentListAdapter commentAdapter;

    public static void start(Context context, int blogId, int requestCode) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("blog_id", blogId);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_layout);
        blogId = getIntent().getIntExtra("blog_id", 0);

        loadingStateView = (LoadingStateView) findViewById(R.id.loading_state_view);
        loadingStateView.setRetryListener(this);
        loadingStateView.setLoadingState(1);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_container);
        refreshLayout.setColorScheme(R.color.refresh_color_four, R.color.refresh_color_one, R.color.refresh_color_three,
                R.color.refresh_color_two);
        refreshLayout.setOnRefreshListener(this);

        commentInput = (EditText) findViewById(R.id.comment_input);
        commentInput.setOnEditorActionListener(new CommentEditorActionListener(this));

        commentAdapter = new CommentListAdapter(this);
        commentAdapter.setLoadMoreListener(new CommentScrollListener(this));
        commentAdapter.hideLoadMore();
        ((ListView) findViewById(R.id.list_view)).setAdapter(commentAdapter);
        loadMore();
    }

    /**
     * Asks for the comments newer than the first one shown (cid 0 when none is shown).
     */
    @Override
    public void onRefresh() {
        int maxCid = commentAdapter.getItemCount() > 0 ? commentAdapter.getEntry(0).getCommentId() : 0;
        GsonRequest<Result<List<Comment>>> request = new GsonRequest<Result<List<Comment>>>(
                ApiUrlBuilder.getInstance().getCommentMaxUrl(blogId, maxCid), new CommentListType(this),
                new CommentListResponseListener(this), new CommentErrorRefreshListener(this));
        ApiClient.addRequest(request, this);
    }

    /**
     * Asks for the comments older than the last one shown (cid 0 when none is shown).
     */
    final void loadMore() {
        int count = commentAdapter.getItemCount();
        int minCid = count > 0 ? commentAdapter.getEntry(count - 1).getCommentId() : 0;
        GsonRequest<Result<List<Comment>>> request = new GsonRequest<Result<List<Comment>>>(
                ApiUrlBuilder.getInstance().getCommentMinUrl(blogId, minCid), new CommentListTypeToken(this),
                new CommentResponseListener(this), new CommentErrorListener(this));
        ApiClient.addRequest(request, this);
    }

    @Override
    public void onRetry() {
        loadingStateView.setLoadingState(1);
        onRefresh();
    }

    /**
     * Logged out, it offers the login instead; otherwise the input's text goes out with the signed
     * session.
     */
    final void submitComment() {
        if (!SessionManager.getInstance().isLoggedIn()) {
            LoginAlertDialog dialog = new LoginAlertDialog(this, R.style.dialog_style);
            dialog.setMessage(getString(R.string.comment_tip_txt));
            dialog.show();
            return;
        }
        commentText = commentInput.getText().toString();
        Login login = SessionManager.getInstance().getLogin();
        long time = TimeUtil.currentTimeSeconds();
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", String.valueOf(login.getUserId()));
        params.put("t", login.getToken());
        params.put("date", String.valueOf(time));
        params.put("sign", SignUtil.signWithToken(login.getUserId(), login.getToken(), time));
        params.put("comment", commentText);
        GsonRequest<Result> request = new GsonRequest<Result>(ApiUrlBuilder.getInstance().getCommentSetUrl(blogId),
                new CommentResultTypeToken(this), params, new CommentResultListener(this),
                new CommentSendErrorListener(this));
        ApiClient.addRequest(request, this);
    }

    final void showErrorTips(String inputText, String toast) {
        commentInput.setText(inputText);
        commentInput.setSelection(inputText.length());
        ToastUtil.showToast(toast);
    }

    final void stopRefreshing() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * State 3 only replaces the list when nothing is loaded; the load-more row is hidden either
     * way.
     */
    final void showLoadFailed() {
        if (commentAdapter.getItemCount() == 0) {
            loadingStateView.setLoadingState(3);
        }
        commentAdapter.hideLoadMore();
    }

    /**
     * Only ends the loading state 1, so a failed or empty state set before stays shown.
     */
    final void finishLoading() {
        if (loadingStateView.getLoadingState() == 1) {
            loadingStateView.setLoadingState(2);
        }
    }

    final void handleRefreshError() {
        if (NetworkUtil.isOffline()) {
            ToastUtil.showToast(getString(R.string.network_error_failed));
        }
    }

    /**
     * State 4 is only set when nothing is loaded, so loaded rows stay visible.
     */
    final void showEmptyState() {
        if (commentAdapter.getItemCount() == 0) {
            loadingStateView.setLoadingState(4);
        }
    }

    /**
     * Rows arrived: the list is shown and the load-more row comes back for the next page.
     */
    final void onCommentsLoaded() {
        loadingStateView.setLoadingState(2);
        if (!commentAdapter.isLoadMoreShown()) {
            commentAdapter.showLoadMore();
        }
    }

    @Override
    public void finish() {
        // The result must be set before super.finish() for the caller to receive it.
        if (commentSent) {
            setResult(Activity.RESULT_OK, new Intent().putExtra("blog_id", blogId));
        }
        super.finish();
    }
}
