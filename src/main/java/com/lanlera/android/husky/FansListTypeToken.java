/*
 * Gson TypeToken that captures Result<List<Fans>>, so fans-list JSON is parsed into typed Fans
 * objects.
 */
package com.lanlera.android.husky;

import com.google.gson.reflect.TypeToken;
import com.lanlera.android.model.Fans;
import com.lanlera.android.model.Result;

import java.util.List;

class FansListTypeToken extends TypeToken<Result<List<Fans>>> {

    final FansActivity activity;

    FansListTypeToken(FansActivity activity) {
        this.activity = activity;
    }
}
