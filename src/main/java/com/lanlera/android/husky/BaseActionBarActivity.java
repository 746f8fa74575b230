package com.lanlera.android.husky;

import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

import com.lanlera.android.net.RequestHelper;

/**
 * Base for screens with an action bar. Home closes the screen, and requests tagged with the
 * activity are cancelled when it is destroyed.
 */
public class BaseActionBarActivity extends FragmentActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home button closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity, so no response arrives after it is
        // gone.
        RequestHelper.cancelAll(this);
    }
}
