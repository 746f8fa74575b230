/*
 * Serves a fixed list of fragments to a pager, one page per list entry.
 */
package com.lanlera.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public FragmentListAdapter(final FragmentManager fm, final List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(final int i) {
        // A null or empty list yields null here, and getCount reports zero pages in that case.
        return this.fragments == null || this.fragments.size() == 0 ? null : this.fragments.get(i);
    }

    @Override
    public int getCount() {
        return this.fragments == null ? 0 : this.fragments.size();
    }

}
