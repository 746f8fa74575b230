/*
 * Shows a screen with the version code filled into the version_txt string.
 */
package com.lanlera.android.husky;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanlera.android.util.AppInfoUtil;

/**
 * Shows the app name and its version.
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);
        TextView versionView = (TextView) findViewById(R.id.version_name);
        versionView.setText(getString(R.string.version_txt, AppInfoUtil.getVersionCode()));
    }

    public static void start(Context context) {
        final Intent intent = new Intent(context, AboutActivity.class);
        // A context that is not an Activity has no task to start into, so the new screen gets its
        // own task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
