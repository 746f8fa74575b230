/*
 * Feeds an adapter view with filter choices, pairing each supplied drawable with the title at the
 * same index from the filter_title string array and marking one selected position with an
 * indicator. getView recycles rows through a holder stored under a keyed tag, so the plain tag
 * stays free to carry the row position for a shared click listener. setSelected moves the
 * indicator and redraws the rows.
 */
package com.lanlera.android.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlera.android.husky.R;

import java.util.List;

public class FilterAdapter extends BaseAdapter {

    private Context context;

    private String[] titles;

    private List<Drawable> drawables;

    /**
     * Starts at 0, so the first item shows its indicator until setSelected is called.
     */
    private int selectedPosition;

    private OnClickListener itemClickListener;

    public FilterAdapter(final Context context, final List<Drawable> drawables) {
        this.context = context;
        this.drawables = drawables;
        // The titles array needs at least as many entries as there are drawables, since getView
        // indexes both by the same position.
        this.titles = this.context.getResources().getStringArray(R.array.filter_title);
    }

    @Override
    public int getCount() {
        return this.drawables != null ? this.drawables.size() : 0;
    }

    @Override
    public Object getItem(final int position) {
        return this.drawables.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.filter_item, null);
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.img);
            viewHolder.indicator = (ImageView) convertView.findViewById(R.id.indicator);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(R.id.title, viewHolder);
        }
        // The holder sits under its own key, so the position tag below leaves it in place.
        final ViewHolder viewHolder = (ViewHolder) convertView.getTag(R.id.title);
        viewHolder.title.setText(this.titles[position]);
        viewHolder.icon.setImageDrawable((Drawable) this.getItem(position));
        
        // With a click listener set, the view's tag becomes its Integer position for the listener
        // to read.
        if (this.itemClickListener != null) {
            // Set again on every bind because a recycled view moves between positions.
            convertView.setTag(position);
            convertView.setOnClickListener(this.itemClickListener);
        }

        if (position == this.selectedPosition) {
            viewHolder.indicator.setVisibility(View.VISIBLE);
        }
        else {
            // INVISIBLE rather than GONE keeps the indicator's space, so every row has the same
            // layout whether selected or not.
            viewHolder.indicator.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    public void setSelected(final int position) {
        this.selectedPosition = position;
        // Rebinds the rows so the old indicator is hidden and the new one shown.
        this.notifyDataSetChanged();
    }

    /**
     * Only rows bound after this call get the listener, as getView attaches it while binding.
     */
    public void setItemClickListener(final OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class ViewHolder {
        private ImageView icon;
        private ImageView indicator;
        private TextView title;
    }
}
