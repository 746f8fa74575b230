/*
 * Dismiss callback for PopupMenuHelper. It hides the action tab's top divider that show displayed,
 * and skips this when no action tab was set.
 */
package com.lanlera.android.view;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final PopupMenuHelper popupMenu;

    PopupDismissListener(PopupMenuHelper popupMenu) {
        this.popupMenu = popupMenu;
    }

    @Override
    public void onDismiss() {
        if(popupMenu.actionTab != null){
            popupMenu.actionTab.hideTopDivider();
        }
    }
}
