/*
 * Gives Gson the nested generic type Result<UserInfo<List<Photo>>>, so the photo list is parsed as
 * Photo objects.
 */
package com.lanlera.android.husky;

import com.google.gson.reflect.TypeToken;
import com.lanlera.android.model.Photo;
import com.lanlera.android.model.Result;
import com.lanlera.android.model.UserInfo;

import java.util.List;

final class UserPhotosTypeToken extends TypeToken<Result<UserInfo<List<Photo>>>> {

}
