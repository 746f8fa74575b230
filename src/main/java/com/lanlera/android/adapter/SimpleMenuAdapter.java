/*
 * Lists the given menu strings, each with an icon chosen by position, and marks the first row
 * selected while ghosting is on in the settings store. Rows are inflated once and reused, with the
 * text view looked up again on every bind.
 */
package com.lanlera.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlera.android.husky.R;
import com.lanlera.android.settings.SettingsStore;

public class SimpleMenuAdapter extends BaseAdapter {

    private Context context;

    private String[] items;

    public SimpleMenuAdapter(final Context context, final String[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.menu_item_layout, null);
        }

        final TextView item = (TextView) convertView.findViewById(R.id.menu_item);
        item.setText((String) this.getItem(position));
        item.setCompoundDrawablesWithIntrinsicBounds(this.getIcon(position), 0, 0, 0);
        // The selected state is read from settings on each bind, so a redraw picks up a change in
        // ghosting.
        if (position == 0) {
            item.setSelected(SettingsStore.isGhosting());
        }
        return convertView;
    }

    private int getIcon(final int position) {
        // Positions past 1 keep the ghosting icon as their default.
        int iconId = R.drawable.ghosting_icon;
        switch (position) {
            case 0:
                iconId = R.drawable.ghosting_icon;
                break;
            case 1:
                iconId = R.drawable.restart_icon;
                break;
        }

        return iconId;
    }

    @Override
    public int getCount() {
        return this.items.length;
    }

    @Override
    public Object getItem(final int position) {
        return this.items[position];
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

}
