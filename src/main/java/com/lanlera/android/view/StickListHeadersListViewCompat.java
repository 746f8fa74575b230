/*
 * Sticky-header list whose vertical scroll check works on releases below API level 14. There the
 * check reads the wrapped list's scroll offset, range and extent through reflection and compares
 * them; from API level 14 on it defers to the standard implementation. Each reflective reader
 * returns 0 when the call fails, which makes the list report that it cannot scroll.
 */
package com.lanlera.android.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.AbsListView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class StickListHeadersListViewCompat extends StickyListHeadersListView {
    public StickListHeadersListViewCompat(Context context) {
        super(context);
    }

    public StickListHeadersListViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickListHeadersListViewCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Below API level 14 the answer is computed from the wrapped AbsListView's scroll metrics.
        if (Build.VERSION.SDK_INT < 14) {
            return canScrollList(getWrappedList(), direction);
        } else {
            return super.canScrollVertically(direction);
        }
    }

    /**
     * Example: offset 0, range 1000 and extent 400 give a scrollable range of 600, so up is false
     * and down is true; at offset 599 down becomes false. A range of 0 means the content fits, so
     * neither direction scrolls.
     */
    public static boolean canScrollList(AbsListView list, int direction) {
        int offset = getScrollOffset(list);
        int range = getScrollRange(list) - getScrollExtent(list);
        if (range == 0) {
            return false;
        }
        if (direction < 0) {
            return offset > 0;
        } else {
            return offset < range - 1;
        }
    }

    public static int getScrollOffset(AbsListView list) {
        try {
            // The method is protected, so setAccessible is needed before it can be invoked from
            // outside the list.
            Method method = AbsListView.class.getDeclaredMethod("computeVerticalScrollOffset");
            method.setAccessible(true);
            return (Integer) method.invoke(list);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // A failure returns 0 after printing the stack trace, so scrolling up then reports false.
        return 0;
    }

    public static int getScrollRange(AbsListView list) {
        try {
            // Same reflective pattern for the total scroll range of the list content.
            Method method = AbsListView.class.getDeclaredMethod("computeVerticalScrollRange");
            method.setAccessible(true);
            return (Integer) method.invoke(list);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int getScrollExtent(AbsListView list) {
        try {
            // Same pattern for the visible extent, subtracted from the range in canScrollList.
            Method method = AbsListView.class.getDeclaredMethod("computeVerticalScrollExtent");
            method.setAccessible(true);
            return (Integer) method.invoke(list);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
