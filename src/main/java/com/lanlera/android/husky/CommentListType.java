/*
 * Gson type token for a Result holding a list of comments, so the full generic type reaches the
 * parser.
 */
package com.lanlera.android.husky;

import com.google.gson.reflect.TypeToken;
import com.lanlera.android.model.Comment;
import com.lanlera.android.model.Result;

import java.util.List;

class CommentListType extends TypeToken<Result<List<Comment>>> {

    final CommentActivity activity;

    CommentListType(final CommentActivity activity) {
        this.activity = activity;
    }

}
