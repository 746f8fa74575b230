/*
 * Gson TypeToken subclass naming Result as the response type that submit gives GsonRequest.
 */
package com.lanlera.android.task;

import com.google.gson.reflect.TypeToken;
import com.lanlera.android.model.Result;

class VerificationResultType extends TypeToken<Result> {
    final VerificationTask task;

    VerificationResultType(VerificationTask task) {
        this.task = task;
    }
}
