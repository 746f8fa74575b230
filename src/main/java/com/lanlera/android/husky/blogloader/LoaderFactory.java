/*
 * Maps a numeric loader type to a new loader instance.
 */
package com.lanlera.android.husky.blogloader;

import android.content.Context;

public class LoaderFactory {

    /**
     * Types 1 to 7 pick the choiceness, latest, nearby, my-uploads, my-favorite, other-uploads and
     * other-favorite loaders, in that order. Any other value, such as 0 or 8, returns null. These
     * codes differ from the 110 to 113 values that getType returns.
     */
    public static ILoader createLoader(Context context, int type) {
        if (1 == type) {
            return new ChoicenessLoader();
        } else if (2 == type) {
            return new LatestLoader();
        } else if (3 == type){
            return new NearbyLoader();
        } else if (4 == type){
            return new MyUploadsLoader();
        } else if (5 == type){
            return new MyFavoriteLoader();
        } else if (6 == type) {
            return new OtherUploadsLoader();
        } else if(7 == type) {
            return new OtherFavoriteLoader();
        }
        return null;
    }

}
