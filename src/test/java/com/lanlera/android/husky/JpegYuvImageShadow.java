package com.lanlera.android.husky;

import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Robolectric has no JPEG encoder behind YuvImage.compressToJpeg: this one writes a real JPEG of
 * the rectangle's size (black), so a preview frame decodes as a bitmap of its size.
 */
@Implements(YuvImage.class)
public class JpegYuvImageShadow {
    @Implementation
    protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
        // Quality is ignored: the image is all black, and only its width and height matter.
        BufferedImage image = new BufferedImage(rectangle.width(), rectangle.height(), BufferedImage.TYPE_INT_RGB);
        try {
            return ImageIO.write(image, "jpg", stream);
        } catch (IOException e) {
            // Returns false instead of throwing, keeping the boolean contract of compressToJpeg.
            return false;
        }
    }
}
