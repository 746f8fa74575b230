/*
 * Horizontally scrolling list that puts every view from a ListAdapter into one inner LinearLayout.
 * It does not recycle views. setAdapter swaps the registered DataSetObserver and rebuilds the
 * children. Later onChanged calls rebuild them again, and onInvalidated empties the row. After
 * each rebuild or clear, an optional empty view is shown when the row has no children and hidden
 * otherwise. Touch interception is turned off for the parent so horizontal drags stay in this
 * view.
 */
package com.lanlera.android.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.lanlera.android.util.MainThread;

public class HorizontalListView extends HorizontalScrollView {
    private LinearLayout container;
    private ListAdapter adapter;

    private DataSetObserver observer;

    private View emptyView;

    /**
     * Keeps the row in step with the adapter: a data change rebuilds everything, and invalidation
     * leaves the row empty.
     */
    class AdapterObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            setupChildren();
        }

        @Override
        public void onInvalidated() {
            clearViews();
            updateEmptyView();
        }
    }

    public HorizontalListView(Context context) {
        super(context);
        initView(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        container = new LinearLayout(context);
        setHorizontalScrollBarEnabled(false);
        // WRAP_CONTENT width lets the row grow wider than the scroll view, which is what makes it
        // scroll.
        addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        if (parent != null) {
            // Without this request the parent could take over the gesture and the row would not
            // scroll.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered first, so its later changes no longer rebuild this row.
        if (this.adapter != null && observer != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }

        clearViews();

        this.adapter = adapter;
        // A null adapter leaves the row cleared, with no observer registered.
        if (this.adapter != null) {
            observer = new AdapterObserver();
            this.adapter.registerDataSetObserver(observer);
            setupChildren();
        }

        requestLayout();
    }

    private void clearViews() {
        container.removeAllViews();
    }

    /**
     * Rebuilds from scratch on every call. getView gets a null convertView, so a new view is made
     * for each position.
     */
    private void setupChildren() {
        container.removeAllViews();
        if (adapter != null) {
            // Every item except the last gets a 10dp right margin. With three items, the first two
            // get it and the last keeps its own.
            int marginRight = MainThread.dpToPx(10F);
            int count = adapter.getCount();
            for (int i = 0; i < count; i ++) {
                View view = adapter.getView(i, null, container);
                if (i != count - 1) {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    // The margin is set only when the item already carries MarginLayoutParams.
                    // Items without params are added with the container's defaults and no gap.
                    if (params != null && params instanceof MarginLayoutParams) {
                        ((MarginLayoutParams)params).rightMargin = marginRight;
                    }
                }
                container.addView(view);
            }
        }
        updateEmptyView();
    }

    private void updateEmptyView() {
        // A null empty view is simply skipped in both branches.
        if (container.getChildCount() == 0) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void setEmptyView(View view) {
        this.emptyView = view;
        // The new view takes the right visibility at once rather than waiting for the next adapter
        // change.
        updateEmptyView();
    }
}
