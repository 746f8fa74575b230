/*
 * Gson type token for the Result<Login> returned by the token refresh.
 */
package com.lanlera.android.husky;

import com.google.gson.reflect.TypeToken;
import com.lanlera.android.model.Login;
import com.lanlera.android.model.Result;

final class LoginTypeToken extends TypeToken<Result<Login>> {

}
