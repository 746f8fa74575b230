package com.lanlera.android.husky;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;

import com.lanlera.android.adapter.FragmentListAdapter;
import com.lanlera.android.settings.SettingsStore;
import com.lanlera.android.util.AppInfoUtil;
import com.lanlera.android.view.LauncherActionTab;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's first screen: the four-page guide, shown once per version; after that it goes straight
 * on to the main screen.
 */
public class LauncherActivity extends FragmentActivity implements LauncherActionTab.TabListener {

    LauncherActionTab actionBar;
    GestureDetector gestureHandler;
    ViewPager viewPager;
    private List<Fragment> pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start-up work; the Api calls do nothing while logged out.
        WakeUpAlarm.scheduleWakeUp(this);
        ApiClient.refreshLogin(getApplicationContext());
        ApiClient.loadUserPhotos(getApplicationContext());
        ApiClient.syncFavorites(getApplicationContext());
        ApiClient.syncFollows(getApplicationContext());
        ApiClient.syncHistory(getApplicationContext());
        if (SettingsStore.getVersionCode() == AppInfoUtil.getVersionCode()) {
            startMain();
            return;
        }
        setContentView(R.layout.launcher_layout);
        actionBar = (LauncherActionTab) findViewById(R.id.action_bar);
        actionBar.setTabListener(this);
        actionBar.setSelectedNavigationItem(0);
        pages = new ArrayList<Fragment>();
        for (int i = 0; i < 4; i++) {
            pages.add(LauncherPageFragment.newInstance(i));
        }
        gestureHandler = new GestureDetector(this, new LauncherGestureListener(this));
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), pages));
        viewPager.setOnPageChangeListener(new LauncherPageListener(this));
        viewPager.setOnTouchListener(new LauncherTouchListener(this));
    }

    @Override
    public void onTabSelected(int selectedIndicatorIndex) {
        viewPager.setCurrentItem(selectedIndicatorIndex);
    }

    /**
     * The others stop first, since stopping also stops the shared tilt sensor that the new page
     * plays by.
     */
    void onPageChanged(int position) {
        for (int i = 0; i < pages.size(); i++) {
            if (i != position) {
                ((LauncherPageFragment) pages.get(i)).stopRotation();
            }
        }
        ((LauncherPageFragment) pages.get(position)).startRotation();
    }

    /**
     * The guide counts as seen for this version once the main screen opens.
     */
    final void startMain() {
        SettingsStore.setVersionCode(AppInfoUtil.getVersionCode());
        MainActivity.start(this);
        finish();
    }
}
