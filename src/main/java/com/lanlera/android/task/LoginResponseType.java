/*
 * Gson type token for a Result holding a Login, used by LoginTask to parse the login reply.
 */
package com.lanlera.android.task;

import com.google.gson.reflect.TypeToken;
import com.lanlera.android.model.Login;
import com.lanlera.android.model.Result;

class LoginResponseType extends TypeToken<Result<Login>> {
    final LoginTask owner;

    LoginResponseType(LoginTask loginTask) {
        owner = loginTask;
    }
}
