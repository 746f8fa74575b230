/*
 * Gson TypeToken subclass that carries Result as the response type that submit passes to
 * GsonRequest.
 */
package com.lanlera.android.task;

import com.google.gson.reflect.TypeToken;
import com.lanlera.android.model.Result;

class ChangePwdResultType extends TypeToken<Result> {
    final ChangePwdTask task;

    ChangePwdResultType(ChangePwdTask task) {
        this.task = task;
    }
}
