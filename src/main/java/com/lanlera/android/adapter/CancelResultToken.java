/*
 * Captures the generic Result type so Gson can parse unfollow replies; the owner reference is kept
 * but never read here.
 */
package com.lanlera.android.adapter;

import com.google.gson.reflect.TypeToken;
import com.lanlera.android.model.Result;

class CancelResultToken extends TypeToken<Result> {

    final FansListAdapter owner;

    CancelResultToken(final FansListAdapter owner) {
        this.owner = owner;
    }

}
