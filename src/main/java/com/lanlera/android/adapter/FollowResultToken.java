/*
 * Captures the generic Result type so Gson can parse follow replies; the owner reference is kept
 * but never read here.
 */
package com.lanlera.android.adapter;

import com.google.gson.reflect.TypeToken;
import com.lanlera.android.model.Result;

class FollowResultToken extends TypeToken<Result> {

    final FansListAdapter owner;

    FollowResultToken(final FansListAdapter owner) {
        this.owner = owner;
    }

}
