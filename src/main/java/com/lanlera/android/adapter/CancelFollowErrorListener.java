/*
 * Reports a failed unfollow request to the user: any Volley error, whatever its cause, shows the
 * owner adapter's network failure string as a toast.
 */
package com.lanlera.android.adapter;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.lanlera.android.husky.R;
import com.lanlera.android.util.ToastUtil;

class CancelFollowErrorListener implements ErrorListener {

    final FansListAdapter owner;

    CancelFollowErrorListener(final FansListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        ToastUtil.showToast(this.owner.getStringById(R.string.network_error_failed));
    }
}
