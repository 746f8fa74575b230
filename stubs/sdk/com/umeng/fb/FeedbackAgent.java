package com.umeng.fb;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Umeng feedback SDK, which can't be had here. Written from its caller
 * husky/SettingActivity: {@code new FeedbackAgent(context).startFeedbackActivity()}. The SDK's
 * feedback screen does not exist here, so each call is recorded in {@link #STARTS} as the class
 * name of the context it was started from.
 */
public class FeedbackAgent {

    /** Class names of the contexts startFeedbackActivity was called from, oldest first. */
    public static final List<String> STARTS = Collections.synchronizedList(new ArrayList<String>());

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void startFeedbackActivity() {
        STARTS.add(context.getClass().getName());
    }
}
