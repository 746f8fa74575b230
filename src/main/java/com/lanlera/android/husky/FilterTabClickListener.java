/*
 * Switches the filter when a tab is clicked; each tab's view tag must be its Integer position.
 */
package com.lanlera.android.husky;

import android.view.View;

class FilterTabClickListener implements View.OnClickListener {

	final FilterActivity activity;
	
	FilterTabClickListener(FilterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		int position = ((Integer) v.getTag()).intValue();
		// Clicking the current tab does nothing. Position 0 shows the originals unfiltered, and
		// any other position runs applyFilter.
		if (activity.currentFilter != position) {
			activity.currentFilter = position;
			if (position == 0) {
				activity.preview.setBitmaps(activity.originalBitmaps);
			} else {
				activity.applyFilter(position);
			}
			activity.filterAdapter.setSelected(position);
		}
	}

}
