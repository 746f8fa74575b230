package com.lanlera.android.husky;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Hosts RegisterFirstFragment; a login after registering, or through Sina Weibo or QQ Zone,
 * finishes with RESULT_OK.
 */
public class RegisterActivity extends FragmentActivity implements RegisterFirstFragment.RegisterFirstCallback {

    public static void start(Context context) {
        final Intent intent = new Intent(context, RegisterActivity.class);
        // A context that is not an Activity needs a new task, or the start throws.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment itself. Adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, RegisterFirstFragment.newInstance()).commit();
        }
    }

    @Override
    public void onLoginSuccess() {
        // The result only reaches callers that used startActivityForResult. It does not reach a
        // caller that used start.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onShareLoginSuccess() {
        setResult(RESULT_OK);
        finish();
    }
}
