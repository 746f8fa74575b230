/*
 * Gson TypeToken that captures the raw, unparameterised Result type for response parsing.
 */
package com.lanlera.android.husky;

import com.google.gson.reflect.TypeToken;
import com.lanlera.android.model.Result;

class CommentResultTypeToken extends TypeToken<Result> {

    final CommentActivity activity;

    CommentResultTypeToken(CommentActivity activity) {
        this.activity = activity;
    }
}
