/*
 * Runnable that decodes the owner's fourth listed texture resource into a bitmap, then stores
 * TextureLoader's result for it in the owner's texture3 field.
 */
package com.lanlera.android.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class Texture3LoadTask implements Runnable {
    final MultiTextureFilter owner;

    Texture3LoadTask(MultiTextureFilter filter) {
        this.owner = filter;
    }

    public void run() {
        Bitmap bitmap = BitmapFactory.decodeResource(this.owner.context.getResources(), this.owner.textureResIds.get(3));
        this.owner.texture3 = TextureLoader.loadTexture(bitmap, -1, true);
    }
}
