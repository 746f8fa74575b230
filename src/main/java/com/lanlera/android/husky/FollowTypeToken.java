/*
 * Gson type token for the bare Result returned by follow requests.
 */
package com.lanlera.android.husky;

import com.google.gson.reflect.TypeToken;
import com.lanlera.android.model.Result;

final class FollowTypeToken extends TypeToken<Result> {

}
