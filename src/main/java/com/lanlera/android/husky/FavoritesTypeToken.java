/*
 * Gives Gson the full generic type Result<Favorites>, which erasure would otherwise lose.
 */
package com.lanlera.android.husky;

import com.google.gson.reflect.TypeToken;
import com.lanlera.android.model.Favorites;
import com.lanlera.android.model.Result;

final class FavoritesTypeToken extends TypeToken<Result<Favorites>> {

}
