/*
 * Pull-to-refresh container that decides from its first child whether that child can still scroll
 * up, which determines whether a downward pull starts a refresh. From API level 14 the support
 * library check is used; below that, list views, sticky-header lists and plain views each get
 * their own test.
 */
package com.lanlera.android.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SwipRefreshLayoutCompat extends SwipeRefreshLayout {
    public SwipRefreshLayoutCompat(Context context) {
        super(context);
    }

    public SwipRefreshLayoutCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScrollUp() {
        // The first child is the scroll target and must exist, since it is used without a null
        // check.
        View child = getChildAt(0);
        if (Build.VERSION.SDK_INT < 14) {
            if (child instanceof AbsListView) {
                AbsListView absListView = (AbsListView) child;
                // A list can scroll up if the first visible item is not position 0 or its top sits
                // above the top padding; for example item 0 with top -10 and padding 0 returns
                // true.
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0).getTop() < absListView.getPaddingTop());
            } else if (child instanceof StickyListHeadersListView) {
                // Handled by its own canScrollVertically, which the compat subclass in this
                // package implements for old releases.
                return ((StickyListHeadersListView) child).canScrollVertically(-1);
            } else {
                // Any other view counts as scrolled only when its scrollY is positive.
                return child.getScrollY() > 0;
            }
        } else {
            return ViewCompat.canScrollVertically(child, -1);
        }
    }

}
