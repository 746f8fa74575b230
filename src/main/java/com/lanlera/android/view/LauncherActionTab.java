/*
 * Tab strip with four indicator views plus a title and a content text, all inflated from one
 * layout into this LinearLayout. A click on an indicator clears every selection, selects that
 * indicator, writes the matching title and content string resources and notifies the TabListener.
 * setSelectedNavigationItem does the same selection and text update without notifying, so a host
 * can sync the strip from its own tab changes without getting a callback. Out-of-range positions
 * select nothing. getTitle and getContent map positions 1 to 3 to their strings, and any other
 * value to the first strings. At construction only the first indicator is marked selected, and the
 * texts keep the layout's own values until a selection happens.
 */
package com.lanlera.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlera.android.husky.R;

public class LauncherActionTab extends LinearLayout implements  View.OnClickListener {

    /**
     * Reports the index, 0 to 3, of an indicator the user clicked.
     */
    public interface TabListener {
        void onTabSelected(int selectedIndicatorIndex);
    }


    /**
     * There are always exactly four indicators, filled in order from the four layout ids.
     */
    private View[] tabIndicators;
    private TextView titleView;
    private TextView contentView;

    private Context context;
    private TabListener tabListener;

    public LauncherActionTab(Context context) {
        super(context);
        initView(context);
    }

    public LauncherActionTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        // Using this as the root lets the findViewById calls below find the layout's children.
        LayoutInflater.from(context).inflate(R.layout.launcher_tab, this);

        titleView = (TextView)findViewById(R.id.title);
        contentView = (TextView)findViewById(R.id.content);

        tabIndicators = new View[4];

        tabIndicators[0] = findViewById(R.id.indicator_1);
        tabIndicators[1] = findViewById(R.id.indicator_2);
        tabIndicators[2] = findViewById(R.id.indicator_3);
        tabIndicators[3] = findViewById(R.id.indicator_4);

        for (int i = 0; i < tabIndicators.length; i ++) {
            tabIndicators[i].setOnClickListener(this);
        }

        // Only the selected state is set here. Title and content are not written until the first
        // click or setSelectedNavigationItem call.
        tabIndicators[0].setSelected(true);
    }

    @Override
    public void onClick(View v) {
        // Selection is cleared before the id is matched. Within this class only the four
        // indicators register this listener, so one case always selects again.
        clearSelection();
        switch (v.getId()) {
        case R.id.indicator_1:

            setTabSelected(0);
            break;
        case R.id.indicator_2:

            setTabSelected(1);
            break;
        case R.id.indicator_3:

            setTabSelected(2);
            break;
        case R.id.indicator_4:

            setTabSelected(3);
            break;
        }
    }

    /**
     * The indicator and texts are updated before the listener runs, so the callback already sees
     * the new state.
     */
    private void setTabSelected(int position) {
        setSelectedIndicator(position);
        if (tabListener != null) {
            tabListener.onTabSelected(position);
        }
    }

    private void clearSelection() {
        for (int i = 0; i < tabIndicators.length; i ++) {
            tabIndicators[i].setSelected(false);
        }
    }

    public void setTabListener(TabListener tabListener) {
        this.tabListener = tabListener;
    }

    /**
     * If the position is out of range, clearSelection has already run, so no indicator is left
     * selected and the texts stay as they were.
     */
    public void setSelectedNavigationItem(int position) {
        clearSelection();
        setSelectedIndicator(position);
    }

    private void setSelectedIndicator(int selectedIndicatorIndex) {
        // Valid indexes are 0 to 3. For example, -1 or 4 are ignored.
        if (selectedIndicatorIndex > -1 && selectedIndicatorIndex < tabIndicators.length) {
            setTitleAndContent(selectedIndicatorIndex);
            tabIndicators[selectedIndicatorIndex].setSelected(true);
        }
    }

    private void setTitleAndContent(int selectedIndicatorIndex) {
        if (titleView != null) {
            titleView.setText(getTitle(selectedIndicatorIndex));
        }

        if (contentView != null) {
            contentView.setText(getContent(selectedIndicatorIndex));
        }
    }

    /**
     * Position 0 and any other value outside 1 to 3 fall through to the first title.
     */
    private String getTitle(int position) {
        if (position == 1) {
            return getResourceString(R.string.launcher_title_2);
        } else if (position == 2) {
            return getResourceString(R.string.launcher_title_3);
        } else if (position == 3) {
            return getResourceString(R.string.launcher_title_4);
        }
        return getResourceString(R.string.launcher_title_1);
    }

    /**
     * The same mapping as getTitle, applied to the content strings.
     */
    private String getContent(int position) {
        if (position == 1) {
            return getResourceString(R.string.launcher_content_2);
        } else if (position == 2) {
            return getResourceString(R.string.launcher_content_3);
        } else if (position == 3) {
            return getResourceString(R.string.launcher_content_4);
        }
        return getResourceString(R.string.launcher_content_1);
    }

    private String getResourceString(int id) {
        return context.getResources().getString(id);
    }
}
