/*
 * Bitmap helpers built on BitmapFactory, Canvas and ExifInterface: drawing a Drawable into a new
 * bitmap, two-pass sampled decoding from a file or byte array, reading the EXIF rotation, saving
 * as JPEG, and a combined decode that turns the image upright. decodeSampledRotated chains the
 * others: decodeSampledFile, then readPictureDegree, then, for a nonzero angle, a rotated copy
 * that saveBitmap writes back over the source file.
 */
package com.lanlera.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @Description: 这个类用于对位图的处理，比如从drawable生成位图、按采样率解码、按拍摄角度校正等操作
 */
public class BitmapUtil {

    /**
     * 按照自身的宽高大小生成bitmap
     * @param drawable
     * @return
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null)
            return null;
        // Drawables with no intrinsic size report -1, which drawableToBitmapSized rejects, so such
        // drawables yield null.
        return drawableToBitmapSized(drawable,drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }


    /**
     * 按照传进来的宽高大小生成bitmap
     * @param drawable
     * @param w
     * @param h
     * @return
     */
    public static Bitmap drawableToBitmapSized(Drawable drawable,int w,int h){
        if(drawable == null || w <=0 || h <= 0)
            return null;
        Bitmap bitmap = null;

        // Any drawable not reported as opaque gets ARGB_8888 so alpha is kept; only opaque ones
        // use RGB_565, which takes 2 bytes per pixel instead of 4.
        Bitmap.Config config =
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        // If createBitmap runs out of memory, null is returned; if drawing fails afterwards, the
        // partly drawn bitmap is still returned.
        try {
            bitmap = Bitmap.createBitmap(w,h,config);
            if (bitmap != null) {
                Canvas canvas = new Canvas(bitmap);
                // setBounds changes the drawable's own bounds, so a drawable shared elsewhere is
                // left sized w by h.
                drawable.setBounds(0, 0, w, h);
                drawable.draw(canvas);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 计算解码图片时使用的inSampleSize.
     *
     * @param options   指定图片的原始属性信息
     * @param reqWidth  要求达到图片的宽值信息
     * @param reqHeight 要求的图片的长值信息
     * @return
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // 原图的大小
        final int height = options.outHeight;
        final int width = options.outWidth;

        int inSampleSize = 1;

        // No sampling happens when either requested side is 0 or the image already fits both
        // bounds. Example: 4000x3000 with a 1000x1000 request gives heightRatio round(3.0) = 3 and
        // widthRatio round(4.0) = 4, so the result is 3. BitmapFactory rounds this down to a power
        // of two, so the decode uses 2.
        if ( reqWidth != 0 && reqHeight != 0 &&
                (height > reqHeight || width > reqWidth)) {
            // 计算实际宽和高与请求宽和高的比值
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // 选择宽和高中最小的比例作为inSampleSize的值
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * 通过文件路径解析相应的sampled的图片
     *
     * @param pathName 指定了需要加载的图片文件路径
     * @param reqWidth  要求达到图片的宽值信息
     * @param reqHeight 要求的图片的长值信息
     * @return
     */
    public static Bitmap decodeSampledFile(String pathName, int reqWidth, int reqHeight) {
        // 首先，拿到图片的相关信息，而不是row bitmap
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight without allocating pixels; decodeFile
        // returns null in this mode, which is why its result is dropped.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(pathName,options);

        // 计算inSampleSize,并且设置给decode options
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // 真正开始解析bitmap
        options.inJustDecodeBounds = false;

        // The second pass decodes pixels at the chosen sample size and returns null if the file
        // can't be decoded.
        return BitmapFactory.decodeFile(pathName,options);
    }

    public static Bitmap decodeSampledBytes(byte[] data, int reqWidth, int reqHeight) {
        // 首先，拿到图片的相关信息，而不是row bitmap
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // data must be non-null, because data.length is read with no check; the bounds-only pass
        // mirrors decodeSampledFile.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        // 计算inSampleSize,并且设置给decode options
        options.inSampleSize = calculateInSampleSize(options,reqWidth, reqHeight);

        // 真正开始解析bitmap
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * 读取图片偏移角度,便于校正图片
     *
     * @param path 图片文件路径
     * @return 图片偏移角度
     */
    public static int readPictureDegree(String path){
        ExifInterface exifInterface = null;
        try {
            // A file that can't be read is logged and treated as unrotated, giving 0.
            exifInterface = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }

        int degree = 0;

        if(exifInterface != null){
            // A missing orientation tag reads as the default 0; it, the normal orientation and the
            // flip orientations all map to 0 degrees.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,0);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;

                default:
                    break;
            }
        }

        return degree;
    }


    public static void saveBitmap(Bitmap bitmap, final File file){
        if(bitmap == null || file == null){
            return;
        }

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            // Writes JPEG at quality 100 whatever the file's previous format, so any alpha channel
            // is lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,fileOutputStream);

            // Open and write errors are swallowed, so callers can't tell whether the file was
            // written.
            fileOutputStream.flush();
        } catch (FileNotFoundException e) {

        } catch (IOException e) {

        } finally {
            // Runs on every path, so the stream is closed after both success and failure.
            CloseUtil.closeQuietly(fileOutputStream);
        }
    }

    public static Bitmap decodeSampledRotated(File file, int reqW, int reqH){
        if(file == null || ! file.exists()){
            return null;
        }

        Bitmap bitmap = decodeSampledFile(file.getAbsolutePath(), reqW, reqH);
        int degree = BitmapUtil.readPictureDegree(file.getAbsolutePath());
        Matrix matrix;
        if (degree != 0) {
            matrix = new Matrix();
            matrix.postRotate(degree);
            // A 90 or 270 rotation swaps the sides, e.g. a 400x300 sample comes out 300x400;
            // filter=true smooths the resampling.
            Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0 , bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // The rotated pixels replace the source file at the sampled size, and Bitmap.compress
            // writes no EXIF, so a later call reads 0 degrees and does not rotate again.
            saveBitmap(rotateBitmap, file);
            // The unrotated original is recycled once the copy exists, so only the rotated bitmap
            // stays in memory and is returned.
            bitmap.recycle();
            bitmap = rotateBitmap;
        }

        return bitmap;
    }
}
