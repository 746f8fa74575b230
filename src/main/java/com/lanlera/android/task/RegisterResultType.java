package com.lanlera.android.task;

import com.google.gson.reflect.TypeToken;
import com.lanlera.android.model.Result;

/**
 * Gson type token for Result; keeps a reference to its task.
 */
class RegisterResultType extends TypeToken<Result> {
    final RegisterTask2 task;

    RegisterResultType(RegisterTask2 task) {
        this.task = task;
    }
}
