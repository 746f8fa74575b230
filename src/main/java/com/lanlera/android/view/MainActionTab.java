/*
 * Bottom navigation bar with three tabs whose views come from one inflated layout. A click clears
 * every tab's selected flag, logs an analytics event named after the tab, marks the tab at index
 * 0, 1 or 2 as selected and then tells the registered listener. setSelectedNavigationItem changes
 * only the highlight and never calls the listener. A divider along the top can be shown or hidden
 * separately.
 */
package com.lanlera.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanlera.android.husky.R;
import com.umeng.analytics.MobclickAgent;

public class MainActionTab extends RelativeLayout implements View.OnClickListener {

    private View topDivider;
    private Context context;
    private View[] tabViews;
    private TabSelectionListener tabListener;

    public interface TabSelectionListener {
        void onTabSelected(int tab);
    }

    public MainActionTab(Context context) {
        super(context);
        initView(context);
    }

    public MainActionTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.main_tab_layout, this);
        this.topDivider = findViewById(R.id.top_divider);

        // Array position is the tab index passed to the listener: 0 choice, 1 latest, 2 nearby.
        this.tabViews = new View[3];
        this.tabViews[0] = findViewById(R.id.choice);
        this.tabViews[1] = findViewById(R.id.latest);
        this.tabViews[2] = findViewById(R.id.nearby);
        for (int i = 0; i < this.tabViews.length; i++) {
            this.tabViews[i].setOnClickListener(this);
        }
        // The first tab starts highlighted without any listener call.
        this.tabViews[0].setSelected(true);
    }

    @Override
    public void onClick(View v) {
        // Selection is cleared before the id check, so a click from a view with another id leaves
        // no tab selected.
        clearTabSelection();
        switch (v.getId()) {
            case R.id.choice:
                // The event is sent before the listener runs, so it is logged even if no listener
                // is set.
                MobclickAgent.onEvent(this.context, "NavigationFeature");
                setTabSelected(0);
                break;
            case R.id.latest:
                MobclickAgent.onEvent(this.context, "NavigationLatest");
                setTabSelected(1);
                break;
            case R.id.nearby:
                MobclickAgent.onEvent(this.context, "NavigationAround");
                setTabSelected(2);
                break;
            default:
        }
    }

    private void setTabSelected(int index) {
        setSelectedIndicator(index);
        if (this.tabListener != null) {
            this.tabListener.onTabSelected(index);
        }
    }

    private void clearTabSelection() {
        for (int i = 0; i < this.tabViews.length; i++) {
            this.tabViews[i].setSelected(false);
        }
    }

    public void setTabListener(TabSelectionListener tabListener) {
        this.tabListener = tabListener;
    }

    /**
     * Used to sync the highlight from outside, for example from a pager, without re-triggering
     * onTabSelected.
     */
    public void setSelectedNavigationItem(int index) {
        clearTabSelection();
        setSelectedIndicator(index);
    }

    private void setSelectedIndicator(int index) {
        // Indexes outside 0..2 are ignored, which combined with the earlier clear leaves all tabs
        // unselected.
        if (index > -1 && index < this.tabViews.length) {
            this.tabViews[index].setSelected(true);
        }
    }

    public void showTopDivider() {
        this.topDivider.setVisibility(View.VISIBLE);
    }

    public void hideTopDivider() {
        this.topDivider.setVisibility(View.GONE);
    }
}
