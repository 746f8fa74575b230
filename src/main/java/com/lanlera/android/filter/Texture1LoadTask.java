/*
 * Runnable that decodes the owner's second listed texture resource into a bitmap, then stores
 * TextureLoader's result for it in the owner's texture1 field.
 */
package com.lanlera.android.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class Texture1LoadTask implements Runnable {
    final MultiTextureFilter owner;

    Texture1LoadTask(MultiTextureFilter filter) {
        this.owner = filter;
    }

    public void run() {
        Bitmap bitmap = BitmapFactory.decodeResource(this.owner.context.getResources(), this.owner.textureResIds.get(1));
        this.owner.texture1 = TextureLoader.loadTexture(bitmap, -1, true);
    }
}
