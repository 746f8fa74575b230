/*
 * Puts small request payloads into a JSON object and AES-encrypts the JSON text with
 * ENCRYPTION_KEY through CryptoUtil.encryptAes, returning the ciphertext string. Each builder
 * catches any exception, prints its stack trace and returns null, so callers must treat null as
 * failure.
 */
package com.lanlera.android.request;

import android.text.TextUtils;

import com.lanlera.android.util.CryptoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonSigner {

    /** AES key shared with the server (placeholder value; AES needs 16, 24 or 32 bytes). */
    public static final String ENCRYPTION_KEY = "AES_KEY_16_BYTES";

    /**
     * account is stored as a JSON number; for example userId 1001 and password "x" encrypt
     * {"account":1001,"pwd":"x"}.
     */
    public static String buildLoginParams(long userId, String password) {
        String data = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("account", userId);
            jsonObject.put("pwd", password);
            data = CryptoUtil.encryptAes(jsonObject.toString(), ENCRYPTION_KEY);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * The token goes under "at" and one caller-chosen pair is added after it; a key of "at" would
     * replace the token.
     */
    public static String buildTokenParams(String key, String value, String token) {
        String data = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("at", token);
            jsonObject.put(key, value);
            data = CryptoUtil.encryptAes(jsonObject.toString(), ENCRYPTION_KEY);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * cellphone is a long, so the JSON holds a number and any leading zero is not kept.
     */
    public static String buildNumParams(long cellphone) {
        String data = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("num", cellphone);
            data = CryptoUtil.encryptAes(jsonObject.toString(), ENCRYPTION_KEY);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Same as buildLoginParams, except pwd is left out when the password is null or empty.
     */
    public static String buildOptionalLoginParams(long userId, String password) {
        String data = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("account", userId);
            if (!TextUtils.isEmpty(password)) {
                jsonObject.put("pwd", password);
            }
            data = CryptoUtil.encryptAes(jsonObject.toString(), ENCRYPTION_KEY);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
