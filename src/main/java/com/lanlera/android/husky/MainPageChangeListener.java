/*
 * Relays page selection to the main activity, then selects the matching item on its action tab;
 * scroll callbacks are ignored.
 */
package com.lanlera.android.husky;

import android.support.v4.view.ViewPager;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {

	final MainActivity activity;

	MainPageChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// The activity is notified before the tab selection changes.
		activity.onPageChanged(position);
		activity.actionTab.setSelectedNavigationItem(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
