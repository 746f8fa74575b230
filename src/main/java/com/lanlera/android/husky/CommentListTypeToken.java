/*
 * Gson TypeToken subclass that captures the full generic type Result<List<Comment>>, so
 * comment-list JSON is parsed without losing the list's element type.
 */
package com.lanlera.android.husky;

import com.google.gson.reflect.TypeToken;
import com.lanlera.android.model.Comment;
import com.lanlera.android.model.Result;

import java.util.List;

class CommentListTypeToken extends TypeToken<Result<List<Comment>>> {

    final CommentActivity activity;

    CommentListTypeToken(CommentActivity activity) {
        this.activity = activity;
    }
}
