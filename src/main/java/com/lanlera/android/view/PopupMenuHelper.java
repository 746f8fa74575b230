/*
 * Manages a popup menu of fixed size, 190 by 180 dp, placed at the screen's top-right relative to
 * an anchor view. The constructor builds the window at once. show rebuilds the window if an
 * earlier dismiss discarded it, positions it, and shows the action tab's top divider, which the
 * attached dismiss listener hides again. dismiss drops both the window and the anchor. After a
 * dismiss, show recreates the window but displays nothing, because anchorView is null.
 */
package com.lanlera.android.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.lanlera.android.adapter.MenuAdapter;
import com.lanlera.android.husky.R;
import com.lanlera.android.util.MainThread;

public class PopupMenuHelper {
   private PopupWindow popupWindow;
    private Context context;
    private ExpansionListView listView;
    private MenuAdapter adapter;
    private View anchorView;
    /**
     * Package-visible so PopupDismissListener can reach it. It may stay null, and both show and
     * the dismiss listener check for that.
     */
    MainActionTab actionTab;

    public PopupMenuHelper(Context context, View anchorView) {
       this.context = context;
       createPopup(context);
       this.anchorView = anchorView;
    }

    private void createPopup(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.popup_menu,
                null);
        adapter = new MenuAdapter(context);
        listView = (ExpansionListView)rootView.findViewById(R.id.list);
        listView.setAdapter(adapter);
        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(MainThread.dpToPx(190.0F));
        popupWindow.setHeight(MainThread.dpToPx(180.0F));

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(rootView);
        // The dismiss listener fires however the popup closes, including an outside touch, so the
        // divider is always hidden again.
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
    }


    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
           listView.setOnItemClickListener(itemClickListener);
    }


    /**
     * Returns false after dismiss has set the window to null.
     */
    public boolean isShowing() {
      boolean isShowing = false;
       if (popupWindow != null) {
           isShowing = popupWindow.isShowing();
       }
       return isShowing;
    }

    public void show() {
       if (popupWindow == null) {
        createPopup(context);
       }
        if (anchorView != null) {
             int[] loc = new int[2];
             anchorView.getLocationOnScreen(loc);
             // With Gravity.RIGHT the x offset counts from the screen's right edge. For example,
             // an anchor at x = 600 puts the popup's right edge 620 px in from the right.
             popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT,
                     loc[0] + 20, loc[1]);
             if (actionTab != null) {
                  actionTab.showTopDivider();
             }
        }
    }

    public void dismiss() {
      if(popupWindow!=null){
                try {
                    // The anchor is cleared before dismissing, so it ends up null even if dismiss
                    // throws. Only a successful dismiss also sets the window to null.
                    anchorView = null;
                    popupWindow.dismiss();
                    popupWindow = null;
        	    } catch (Exception e) {
        	    }
      }
    }

    public void setActionTab(MainActionTab actionTab) {
        this.actionTab = actionTab;
    }
}
