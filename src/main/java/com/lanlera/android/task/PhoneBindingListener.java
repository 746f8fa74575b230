/*
 * Routes a parsed binding reply to the task's callback. A null reply, or a missing callback, is
 * ignored. Any non-zero code reaches onFailure unchanged.
 */
package com.lanlera.android.task;

import com.android.volley.Response.Listener;
import com.lanlera.android.model.Result;

/**
 * Code 0 means success for binding.
 */
class PhoneBindingListener implements Listener<Result> {
    final PhoneBindingTask owner;

    PhoneBindingListener(PhoneBindingTask task) {
        owner = task;
    }

    @Override
    public void onResponse(Result response) {
        if (null != response) {
            // If the code is 0 but no listener is set, control falls to the else branch, whose own
            // null check also skips the call.
            if (response.getCode() == 0 && owner.listener != null) {
                owner.listener.onSuccess();
            } else if (owner.listener != null) {
                owner.listener.onFailure(response.getCode());
            }
        }
    }
}
