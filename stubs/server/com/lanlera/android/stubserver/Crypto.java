// Stand-in for the app's API server (tests and runs only, not part of the app):
// the app's md5 signatures (request/SignUtil) and the AES "yeah" parameter (util/CryptoUtil).
package com.lanlera.android.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlera.android.request.JsonSigner;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Crypto {

    /** The salt request/SignUtil appends to every signature. */
    static final String SALT = "SIGN_SALT_PLACEHOLDER";

    /** util/CryptoUtil's IV. */
    private static final byte[] IV = {1, 2, 3, 4, 5, 6, 7, 8, 1, 2, 3, 4, 5, 6, 7, 8};

    private Crypto() {
    }

    static String md5(String source) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Throws 20016 unless sign equals md5(text). */
    static void checkSign(String text, String sign) {
        if (sign == null || !md5(text).equals(sign)) {
            throw new Store.Fail(20016, "bad signature");
        }
    }

    /** Decrypts "yeah": Base64 (no padding, no wrap) of AES/CBC/PKCS5 over a JSON object. */
    static JsonObject yeah(String yeah) {
        try {
            String b64 = yeah.trim().replace(' ', '+');
            byte[] encrypted = Base64.getDecoder().decode(b64);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(JsonSigner.ENCRYPTION_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(IV));
            String json = new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (Exception e) {
            throw new Store.Fail(20002, "cannot decrypt yeah");
        }
    }

    /** A JSON member as text (numbers as written), or null. */
    static String text(JsonObject object, String name) {
        JsonElement e = object.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
