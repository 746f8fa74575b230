/*
 * Runnable that decodes the owner's fifth listed texture resource into a bitmap, then stores
 * TextureLoader's result for it in the owner's texture4 field.
 */
package com.lanlera.android.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class Texture4LoadTask implements Runnable {
    final MultiTextureFilter owner;

    Texture4LoadTask(MultiTextureFilter filter) {
        this.owner = filter;
    }

    public void run() {
        Bitmap bitmap = BitmapFactory.decodeResource(this.owner.context.getResources(), this.owner.textureResIds.get(4));
        this.owner.texture4 = TextureLoader.loadTexture(bitmap, -1, true);
    }
}
