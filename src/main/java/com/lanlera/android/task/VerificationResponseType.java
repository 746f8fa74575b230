package com.lanlera.android.task;

import com.google.gson.reflect.TypeToken;
import com.lanlera.android.model.Result;

/**
 * Parses into a raw Result.
 */
class VerificationResponseType extends TypeToken<Result> {
    final VerificationCodeTask owner;

    VerificationResponseType(VerificationCodeTask task) {
        owner = task;
    }
}
