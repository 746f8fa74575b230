/*
 * Subclasses Gson's TypeToken so that Result stays available as the type argument that submit
 * hands to GsonRequest.
 */
package com.lanlera.android.task;

import com.google.gson.reflect.TypeToken;
import com.lanlera.android.model.Result;

class ChangeBindingResultType extends TypeToken<Result> {
    final ChangeBindingTask task;

    ChangeBindingResultType(ChangeBindingTask task) {
        this.task = task;
    }
}
