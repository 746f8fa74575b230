/*
 * Gson type token for a plain Result, used to parse the binding reply.
 */
package com.lanlera.android.task;

import com.google.gson.reflect.TypeToken;
import com.lanlera.android.model.Result;

class PhoneBindingResponseType extends TypeToken<Result> {
    final PhoneBindingTask owner;

    PhoneBindingResponseType(PhoneBindingTask task) {
        owner = task;
    }
}
