/*
 * ListView that, whatever height its parent offers, measures itself against an AT_MOST spec with a
 * very large size. Its measured height therefore covers all of its rows.
 */
package com.lanlera.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ExpansionListView extends ListView {

    public ExpansionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST spec with the largest size, so every row gets measured
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 1, MeasureSpec.AT_MOST);
        // The size is shifted right by one because a MeasureSpec keeps the mode in its top two
        // bits. Integer.MAX_VALUE >> 1 still fits into the remaining size bits.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
