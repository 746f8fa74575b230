/*
 * Placeholder view that inflates an image and a tips text from a layout and lets callers set the
 * image resource, set the text and make either one visible. Each inflated view is reached through
 * the field kept by initViews.
 */
package com.lanlera.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlera.android.husky.R;

public class EmptyView extends LinearLayout {

    private ImageView imageView;
    private TextView tipsView;

    private View rootView;

    public EmptyView(Context c, AttributeSet attrs) {
        super(c, attrs);
        initViews(c);
    }

    private void initViews(Context context) {
        // With a null root the inflated layout loses its XML layout params. addView then wraps it
        // with defaults.
        rootView = LayoutInflater.from(context).inflate(R.layout.empty_layout, null);
        imageView = (ImageView) rootView.findViewById(R.id.empty_img);
        tipsView = (TextView) rootView.findViewById(R.id.empty_tips);
        addView(rootView);
    }

    public void setImage(int resId) {
        imageView.setImageResource(resId);
    }

    public void setTips(String tips) {
        tipsView.setText(tips);
    }

    /**
     * Only a show method exists. Nothing here hides the image again, so its starting visibility
     * comes from the layout.
     */
    public void showImage() {
        imageView.setVisibility(View.VISIBLE);
    }

    public void showTips() {
        tipsView.setVisibility(View.VISIBLE);
    }

}
