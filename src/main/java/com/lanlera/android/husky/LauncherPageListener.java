package com.lanlera.android.husky;

import android.support.v4.view.ViewPager;

class LauncherPageListener implements ViewPager.OnPageChangeListener {

	final LauncherActivity activity;

	LauncherPageListener(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int i, float f, int i1) {

	}

	/**
	 * The page change is reported first, then the action bar tab is synced to match.
	 */
	@Override
	public void onPageSelected(int i) {
		activity.onPageChanged(i);
		activity.actionBar.setSelectedNavigationItem(i);
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}

}
