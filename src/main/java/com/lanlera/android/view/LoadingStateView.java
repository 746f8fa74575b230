/*
 * Shows exactly one of three stacked children (loading, error or empty) for an integer state: 1 or
 * any unknown value shows loading, 2 hides all three, 3 shows the error and 4 shows the empty
 * view. Two separate inputs, a local state and a network state, are merged into that shown state:
 * each setter stores its own value and then decides whether its value or the other one is
 * displayed. All three values survive a configuration change through SavedState.
 */
package com.lanlera.android.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lanlera.android.husky.R;

public class LoadingStateView extends FrameLayout {

    /**
     * Children come from the inflated layout and are not checked for null, so the layout must
     * contain all three ids with these view types.
     */
    private LoadingView loadingView;
    private ErrorView errorView;
    private EmptyView emptyView;

    // loading state, include local loading state and network loading state
    private int loadingState;
    // local loading state
    private int localLoadingState;
    // network loading state
    private int networkLoadingState;

    public LoadingStateView(Context context) {
        super(context);
        initView(context);
    }

    public LoadingStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadingStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.loading_state_view, this);
        this.loadingView = (LoadingView) findViewById(R.id.loading_view);
        this.errorView = (ErrorView) findViewById(R.id.error_view);
        this.emptyView = (EmptyView) findViewById(R.id.empty_view);
        // The empty view is set up once here to show both its image and its tips.
        this.emptyView.showImage();
        this.emptyView.showTips();
        this.localLoadingState = 1;
        this.networkLoadingState = 1;
        // The shown state starts as the int default 0, so this call passes the equality guard and
        // runs the default branch, making the loading view visible on creation.
        setLoadingState(1);
    }

    public int getLoadingState() {
        return loadingState;
    }

    public void setLoadingState(int state) {
        // Skips repeat calls, so visibility is changed only when the state really changes.
        if (this.loadingState == state) {
            return;
        }
        this.loadingState = state;
        switch (state) {
            case 2:
                this.loadingView.setVisibility(View.GONE);
                this.errorView.setVisibility(View.GONE);
                this.emptyView.setVisibility(View.GONE);
                break;
            case 3:
                this.loadingView.setVisibility(View.GONE);
                this.errorView.setVisibility(View.VISIBLE);
                this.emptyView.setVisibility(View.GONE);
                break;
            case 4:
                this.loadingView.setVisibility(View.GONE);
                this.errorView.setVisibility(View.GONE);
                this.emptyView.setVisibility(View.VISIBLE);
                break;
            // Covers 1 and any other value, so an unknown state falls back to the loading view.
            default:
                this.loadingView.setVisibility(View.VISIBLE);
                this.errorView.setVisibility(View.GONE);
                this.emptyView.setVisibility(View.GONE);
                break;
        }
    }

    public int getLocalLoadingState() {
        return localLoadingState;
    }

    /**
     * States 1 and 2 are shown directly; any other local value defers to the stored network state.
     * Example: local set to 4 while network is still 1 keeps the loading view; a later network
     * value of 2 then falls back to local 4 and shows the empty view.
     */
    public void setLocalLoadingState(int localState) {
        this.localLoadingState = localState;
        if (localState == 1) {
            // stay at local loading state
            setLoadingState(localState);
        } else if (localState == 2) {
            // local loading completed
            setLoadingState(localState);
        } else {
            // move to the network loading state
            setLoadingState(this.networkLoadingState);
        }
    }

    public int getNetworkLoadingState() {
        return networkLoadingState;
    }

    /**
     * A network error (3) is shown only when the local state is neither loading (1) nor loaded (2);
     * otherwise the local state wins and its loading or content stays visible.
     */
    public void setNetworkLoadingState(int loadingState) {
        // Example: network 3 with local 4 shows the error; network 3 with local 2 keeps the
        // content (state 2); network 2 always shows whatever local state is stored.
        this.networkLoadingState = loadingState;
        if (loadingState == 1) {
            // stay at network loading state
            setLoadingState(loadingState);
        } else if (loadingState == 3
                   && localLoadingState != 1 && localLoadingState != 2) {
            // show the network error state
            setLoadingState(loadingState);
        } else {
            // move back to local loading state
            setLoadingState(this.localLoadingState);
        }
    }

    public void setRetryListener(ErrorView.RetryListener retryListener) {
        this.errorView.setRetryListener(retryListener);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the parcel came from onSaveInstanceState below.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // The shown state is restored through the setter so visibility matches it; because of the
        // equality guard, nothing changes if the restored value equals the current one.
        setLoadingState(savedState.loadingState);
        this.localLoadingState = savedState.localLoadingState;
        this.networkLoadingState = savedState.networkLoadingState;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.loadingState = this.loadingState;
        savedState.localLoadingState = this.localLoadingState;
        savedState.networkLoadingState = this.networkLoadingState;
        return savedState;
    }

    /**
     * The three ints are written and read in the same order; changing one side without the other
     * corrupts restored values.
     */
    static class SavedState extends BaseSavedState {
        public int loadingState;
        public int localLoadingState;
        public int networkLoadingState;

        SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
            this.loadingState = in.readInt();
            this.localLoadingState = in.readInt();
            this.networkLoadingState = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.loadingState);
            dest.writeInt(this.localLoadingState);
            dest.writeInt(this.networkLoadingState);
        }

        @Override
        public String toString() {
            StringBuilder str = new StringBuilder();
            str.append("SavedState{");
            str.append("mLoadingState=").append(this.loadingState);
            str.append(", mLocalLoadingState=").append(this.localLoadingState);
            str.append(", mNetworkLoadingState=").append(this.networkLoadingState);
            str.append("}");
            return str.toString();
        }

        @SuppressWarnings("UnusedDeclaration")
        public static final Creator<SavedState> CREATOR = new SavedStateCreator();
    }

    /**
     * A null check here guards the case before initView has set the empty view.
     */
    public void setEmptyImage(int resId) {
        if (this.emptyView != null) {
            this.emptyView.setImage(resId);
        }
    }
}
