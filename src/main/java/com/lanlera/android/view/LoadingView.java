/*
 * Wraps one inflated layout in a LinearLayout and exposes only the text of its title TextView for
 * callers to change.
 */
package com.lanlera.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlera.android.husky.R;

public class LoadingView extends LinearLayout {

    private View layoutView;
    protected TextView tipsText;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with a null root means the layout's own root layout_ attributes are not
        // applied; addView then gives it default LinearLayout parameters.
        layoutView = LayoutInflater.from(context).inflate(R.layout.loading_view_layout, null);
        tipsText = (TextView) layoutView.findViewById(R.id.home_progress_bar_title);
        addView(layoutView);
    }

    public void setLoadingTips(String tips) {
        tipsText.setText(tips);
    }
}
