package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Umeng analytics SDK, which can't be had here. Written from its callers
 * (SettingActivity, MainActionTab, BlogListAdapter, UserCenterHeadView, ...), which only call
 * {@link #onEvent(Context, String)}. Instead of reporting to Umeng, each event id is recorded in
 * {@link #EVENTS}, in the order the events happened, so a test can read (and clear) them.
 */
public class MobclickAgent {

    /** The event ids passed to onEvent, oldest first. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void onEvent(Context context, String eventId) {
        EVENTS.add(eventId);
    }
}
