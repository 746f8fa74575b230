/*
 * Gson type token for a Result holding an UploadResponse, used to parse photo upload replies.
 */
package com.lanlera.android.task;

import com.google.gson.reflect.TypeToken;
import com.lanlera.android.model.Result;
import com.lanlera.android.model.UploadResponse;

class UploadResponseType extends TypeToken<Result<UploadResponse>> {
    final UploadTask owner;

    UploadResponseType(UploadTask uploadTask) {
        owner = uploadTask;
    }
}
