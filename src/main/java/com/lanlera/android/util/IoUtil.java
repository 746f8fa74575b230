/*
 * Stream and file helpers: reading a stream or file fully into a String, writing a String to a
 * file as UTF-8 after creating any missing parent directories, and turning bytes into lowercase
 * hex. Failures are logged under the tag "StringUtil" and reported as empty text or false instead
 * of exceptions.
 */
package com.lanlera.android.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtil {
    /**
     * A shared zero-length result for a null stream, so callers never get null.
     */
    private static final byte[] emptyBytes = new byte[0];
    private static int bufferSize = 4096;

    public static String readStreamToString(InputStream inputStream) {
        byte[] bytes = readStreamToBytes(inputStream);
        // Decodes with the platform default charset, which on Android is UTF-8, matching what
        // writeStringToFile writes.
        return new String(bytes);
    }

    /**
     * Does not close the stream; readFileToString closes its own in finally.
     */
    private static byte[] readStreamToBytes(InputStream inputStream) {
        if (inputStream == null) {
            return emptyBytes;
        }

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[bufferSize];
        try {
            int length;
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
        } catch (IOException e){
            // On an IO error, whatever was read before the failure is returned, not an empty
            // array.
            Log.e("StringUtil", e.getMessage());
        }

        return outputStream.toByteArray();
    }

    public static boolean writeStringToFile(String text, File file) {
        OutputStream outputStream = null;
        try {
            // Parents are created first, so writing into a new directory tree doesn't fail with
            // FileNotFoundException.
            ensureParentDir(file);
            outputStream = new FileOutputStream(file);
            // text must be non-null; on success the method returns true after finally closes the
            // stream.
            outputStream.write(text.getBytes("utf-8"));
        }catch (FileNotFoundException e){
            Log.e("StringUtil", e.getMessage());
            return false;
        }catch (IOException e){
            Log.e("StringUtil", e.getMessage());
            return false;
        }finally {
            CloseUtil.closeQuietly(outputStream);
        }

        return true;
    }

    /**
     * 确保一个文件的父目录存在
     * @param file 传入的文件
     */
    private static void ensureParentDir(File file) {
        File parentFile = file.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            // If mkdirs fails, a single-level mkdir is tried and its result ignored; a real
            // failure surfaces when the file is opened.
            if (!parentFile.mkdirs()){
                parentFile.mkdir();
            }
        }
    }

    public static String readFileToString(File file) {
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            // The return value is computed before finally runs, so the stream is fully read before
            // closeQuietly closes it.
            return readStreamToString(inputStream);
        } catch (FileNotFoundException e) {
            Log.e("StringUtil", e.getMessage());
        } finally {
            CloseUtil.closeQuietly(inputStream);
        }

        return "";
    }

    private final static char[] hexDigits = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f'};

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }

        int length = bytes.length;
        // Two characters per byte, e.g. 16 bytes give 32 characters.
        char[] chars = new char[length << 1];
        int byteIndex = 0;
        for (int i = 0, charIndex = 0; byteIndex < length; i++) {
            byte b = bytes[i];
            // The shift binds tighter than the mask and promotes the signed byte to int, so the
            // mask with 15 keeps one nibble: for -85 the high nibble is 10, giving 'a', and the
            // low nibble is 11, giving 'b'.
            chars[charIndex++] = hexDigits[15 & b >>> 4];
            chars[charIndex++] = hexDigits[15 & b];
            byteIndex++;
        }

        return new String(chars);
    }
}
