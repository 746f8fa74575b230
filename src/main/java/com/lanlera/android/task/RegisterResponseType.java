/*
 * Gson type token for a plain Result, used to parse the registration reply.
 */
package com.lanlera.android.task;

import com.google.gson.reflect.TypeToken;
import com.lanlera.android.model.Result;

class RegisterResponseType extends TypeToken<Result> {
    final RegisterTask owner;

    RegisterResponseType(RegisterTask registerTask) {
        owner = registerTask;
    }
}
