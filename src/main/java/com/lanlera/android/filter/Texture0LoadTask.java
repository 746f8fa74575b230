/*
 * Runnable that decodes the owner's first listed texture resource into a bitmap, then stores
 * TextureLoader's result for it in the owner's texture0 field.
 */
package com.lanlera.android.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class Texture0LoadTask implements Runnable {
    final MultiTextureFilter owner;

    Texture0LoadTask(MultiTextureFilter filter) {
        this.owner = filter;
    }

    public void run() {
        Bitmap bitmap = BitmapFactory.decodeResource(this.owner.context.getResources(), this.owner.textureResIds.get(0));
        this.owner.texture0 = TextureLoader.loadTexture(bitmap, -1, true);
    }
}
