/*
 * Builds and shows a focusable popup menu above an anchor view. The constructor inflates the menu
 * layout, fills an expanding list from a string array resource, and sets up the window. show reads
 * the anchor's screen position and places the popup so its bottom sits just above the anchor,
 * shifted slightly to the right. Item clicks go to whatever listener the caller registers through
 * setItemClickListener.
 */
package com.lanlera.android.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.lanlera.android.adapter.SimpleMenuAdapter;
import com.lanlera.android.husky.R;
import com.lanlera.android.util.MainThread;

public class MenuPopupHelper {
    /**
     * These offsets are converted from dp once, when the class loads: 12 dp to the right of the
     * anchor's left edge, and a 3 dp gap above it.
     */
    private static final int horizontalOffset = MainThread.dpToPx(12.0F);
    private static final int verticalOffset = MainThread.dpToPx(3.0F);
    private PopupWindow popupWindow;
    private Context context;
    private ExpansionListView listView;
    private String[] items;
    private SimpleMenuAdapter adapter;
    private View anchorView;

    public MenuPopupHelper(Context context, View anchorView) {
        this.context = context;
        createPopup(context);
        this.anchorView = anchorView;
    }

    private void createPopup(Context context) {
        this.popupWindow = new PopupWindow(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.menu_layout,
                null);
        listView = (ExpansionListView)rootView.findViewById(R.id.menu_listview);
        items = context.getResources().getStringArray(R.array.menu_string);
        adapter = new SimpleMenuAdapter(context, items);
        listView.setAdapter(adapter);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(MainThread.dpToPx(127.0F));
        // A non-null background is needed for setOutsideTouchable to actually dismiss the window
        // when the user touches outside it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(rootView);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
           listView.setOnItemClickListener(itemClickListener);
    }

    public void show() {
       if (popupWindow == null) {
        createPopup(context);
       }
       int[] loc = new int[2];
       anchorView.getLocationOnScreen(loc);
       // The popup's top is the anchor's top minus the popup height minus the gap. Example: anchor
       // at y = 800, popup height 380 px and offset 9 px give 800 - 380 - 9 = 411.
       popupWindow.showAtLocation(anchorView,Gravity.NO_GRAVITY,loc[0] + horizontalOffset,
               loc[1] - popupWindow.getHeight() - verticalOffset);
    }

    public void dismiss() {
      if(popupWindow!=null){
                // Exceptions from dismiss are swallowed. popupWindow is kept here, so a later show
                // reuses the same window.
                try {
        		popupWindow.dismiss();
        	} catch (Exception e) {
        	}
      }
    }

}
