/*
 * Gson type token for the bare Result returned by event reports.
 */
package com.lanlera.android.husky;

import com.google.gson.reflect.TypeToken;
import com.lanlera.android.model.Result;

final class ResultTypeToken extends TypeToken<Result> {

}
