/*
 * Relays page selection to the launcher activity, then selects the matching action bar navigation
 * item; scroll callbacks are ignored.
 */
package com.lanlera.android.husky;

import android.support.v4.view.ViewPager;

class LauncherPageListener implements ViewPager.OnPageChangeListener {

	final LauncherActivity activity;

	LauncherPageListener(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// The activity is told first, before the tab selection changes.
		activity.onPageChanged(position);
		activity.actionBar.setSelectedNavigationItem(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
