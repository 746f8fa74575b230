/*
 * String hashing and encryption helpers. md5 hashes a string's UTF-8 bytes and returns lowercase
 * hex through IoUtil.bytesToHex. encryptAes encrypts with AES in CBC mode with PKCS5 padding,
 * using a caller-supplied key and the fixed iv field, and returns Base64 text with no padding or
 * line breaks.
 */
package com.lanlera.android.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Md5 & AES
 */

public class CryptoUtil {

    /**
     * Must stay 16 bytes, the AES block size, or cipher.init throws
     * InvalidAlgorithmParameterException.
     */
    private static byte[] iv = {0x01,0x02,0x03,0x04,0x05,0x06,0x07,0x08,0x01,0x02,0x03,0x04,0x05,0x06,0x07,0x08};
    private static byte[] key={0x01,0x02,0x03,0x04,0x05,0x06,0x07,0x08};

    public static String encryptAes(String data,String providerKey) throws
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        IvParameterSpec zeroIv = new IvParameterSpec(iv);
        // The key bytes come from the platform default charset, and AES accepts only 16, 24 or 32
        // bytes, so any other key length fails in init with InvalidKeyException.
        SecretKeySpec key = new SecretKeySpec(providerKey.getBytes(), "AES");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
        // The plaintext is also encoded with the default charset, so whoever decrypts must decode
        // with the same charset.
        byte[] encryptedData = cipher.doFinal(data.getBytes());
        // NO_PADDING drops the trailing '=' and NO_WRAP the line breaks, so the receiving decoder
        // must accept unpadded Base64.
        byte[] encode = Base64.encode(encryptedData,
                Base64.NO_PADDING | Base64.NO_WRAP);

        return new String(encode);
    }

    public static String md5(String source) {
        byte[] bytes;
        try {
            // A null source hashes the same as the empty string instead of throwing.
            if (source == null) {
                source = "";
            }
            bytes = source.getBytes("utf-8");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
            return "";
        }
        return md5Hex(bytes);
    }

    public static String md5Hex(byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            bytes = digest.digest();
            // The 16-byte digest becomes 32 lowercase hex characters.
            return IoUtil.bytesToHex(bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // An empty string tells the caller no MD5 provider was available.
        return "";
    }
}
