/*
 * Gson type token for a Result holding an AvatarResponse of string lists; UploadTask parses avatar
 * upload replies with it.
 */
package com.lanlera.android.task;

import com.google.gson.reflect.TypeToken;
import com.lanlera.android.model.AvatarResponse;
import com.lanlera.android.model.Result;

import java.util.List;

class AvatarResponseType extends TypeToken<Result<AvatarResponse<List<String>>>> {
    final UploadTask owner;

    AvatarResponseType(UploadTask uploadTask) {
        owner = uploadTask;
    }
}
