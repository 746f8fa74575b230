/*
 * Runnable that decodes the owner's third listed texture resource into a bitmap, then stores
 * TextureLoader's result for it in the owner's texture2 field.
 */
package com.lanlera.android.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class Texture2LoadTask implements Runnable {
    final MultiTextureFilter owner;

    Texture2LoadTask(MultiTextureFilter filter) {
        this.owner = filter;
    }

    public void run() {
        Bitmap bitmap = BitmapFactory.decodeResource(this.owner.context.getResources(), this.owner.textureResIds.get(2));
        this.owner.texture2 = TextureLoader.loadTexture(bitmap, -1, true);
    }
}
