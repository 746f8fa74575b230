/*
 * Gson type token for Result<Login>, which lets the share-login request parse its response body
 * into that generic type.
 */
package com.lanlera.android.husky;

import com.google.gson.reflect.TypeToken;
import com.lanlera.android.model.Login;
import com.lanlera.android.model.Result;

class LoginResultType extends TypeToken<Result<Login>> {

    final ShareLoginManager manager;

    LoginResultType(ShareLoginManager manager) {
        this.manager = manager;
    }
}
