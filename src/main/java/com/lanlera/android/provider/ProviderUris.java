/*
 * Holds the content URIs, path strings and integer match codes for every table of the provider,
 * plus a UriMatcher that maps incoming URIs to those codes. The single instance is created lazily
 * by getInstance and is shared by the table handlers, which switch on getMatchCode. Each table
 * registers two patterns: its bare path for the whole collection and path/# for one numeric row.
 * In the codes, the tens digit names the table and the units digit is 1 for the collection and 2
 * for a single row.
 */
package com.lanlera.android.provider;

import android.content.UriMatcher;
import android.net.Uri;

/**
 * Provider  uri
 */
public class ProviderUris {
    /**
     * volatile together with the second null check in getInstance keeps threads from seeing a
     * partly built instance; only the first caller through the lock creates it.
     */
    private static volatile ProviderUris instance;

    public static ProviderUris getInstance() {
        if (instance == null) {
            synchronized (ProviderUris.class) {
                if (instance == null) {
                    instance = new ProviderUris();
                }
            }
        }
        return instance;
    }

    /**
     * Every URI uses authority com.lanlera.android.husky, which must match the one passed to addURI
     * below.
     */
    public static final Uri ANALYSIS_URI = Uri.parse("content://com.lanlera.android.husky/analysis");

    public static final Uri PAYLOAD_URI = Uri.parse("content://com.lanlera.android.husky/payload");

    public static final Uri LATEST_URI = Uri.parse("content://com.lanlera.android.husky/latest");

    public static final Uri UPLOAD_URI = Uri.parse("content://com.lanlera.android.husky/upload");

    public static final Uri FAVORITES_URI = Uri.parse("content://com.lanlera.android.husky/favorites");

    /**
     * Two path segments; it sits under favorites but is matched separately from favorites/#.
     */
    public static final Uri FAVORITES_UPDATE_URI = Uri.parse("content://com.lanlera.android.husky/favorites/favorites_update");

    public static final Uri CHOICE_URI = Uri.parse("content://com.lanlera.android.husky/choice");

    public static final Uri FOLLOW_URI = Uri.parse("content://com.lanlera.android.husky/follow");


    /**
     * Codes must stay distinct across all tables, since handlers switch on them and a shared value
     * would route a URI to the wrong case.
     */
    public static final int ANALYSIS_DIR_CODE = 11;
    public static final int ANALYSIS_ID_CODE = 12;

    public static final int PAYLOAD_DIR_CODE = 21;
    public static final int PAYLOAD_ID_CODE = 22;

    public static final int LATEST_DIR_CODE = 31;
    public static final int LATEST_ID_CODE = 32;
    public static final int UPLOAD_DIR_CODE = 41;
    public static final int UPLOAD_ID_CODE = 42;
    public static final int FAVORITES_DIR_CODE = 51;
    public static final int FAVORITES_ID_CODE = 52;
    public static final int FAVORITES_UPDATE_DIR_CODE = 61;
    public static final int FAVORITES_UPDATE_ID_CODE = 62;
    public static final int CHOICE_DIR_CODE = 71;
    public static final int CHOICE_ID_CODE = 72;
    public static final int FOLLOW_DIR_CODE = 81;
    public static final int FOLLOW_ID_CODE = 82;





    public static final String ANALYSIS_PATH = "analysis";
    public static final String PAYLOAD_PATH = "payload";
    public static final String LATEST_PATH = "latest";
    public static final String UPLOAD_PATH = "upload";
    public static final String FAVORITES_PATH = "favorites";
    /**
     * Matched segment by segment, so favorites/favorites_update does not collide with favorites/#,
     * which accepts only digits.
     */
    public static final String FAVORITES_UPDATE_PATH = "favorites/favorites_update";
    public static final String CHOICE_PATH = "choice";
    public static final String FOLLOW_PATH = "follow";




    /**
     * NO_MATCH is the value match returns for a URI fitting no registered pattern.
     */
    private UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    private ProviderUris() {
        // The # wildcard in the /# patterns matches one numeric segment, e.g. .../upload/15 gives
        // UPLOAD_ID_CODE while .../upload/abc matches nothing.
        matcher.addURI("com.lanlera.android.husky", ANALYSIS_PATH, ANALYSIS_DIR_CODE);
        matcher.addURI("com.lanlera.android.husky", ANALYSIS_PATH
                + "/#", ANALYSIS_ID_CODE);
        matcher.addURI("com.lanlera.android.husky", PAYLOAD_PATH, PAYLOAD_DIR_CODE);
        matcher.addURI("com.lanlera.android.husky", PAYLOAD_PATH
                + "/#", PAYLOAD_ID_CODE);
        matcher.addURI("com.lanlera.android.husky", LATEST_PATH, LATEST_DIR_CODE);
        matcher.addURI("com.lanlera.android.husky", LATEST_PATH
                + "/#", LATEST_ID_CODE);
        matcher.addURI("com.lanlera.android.husky", UPLOAD_PATH, UPLOAD_DIR_CODE);
        matcher.addURI("com.lanlera.android.husky", UPLOAD_PATH
                + "/#", UPLOAD_ID_CODE);
        matcher.addURI("com.lanlera.android.husky", FAVORITES_PATH, FAVORITES_DIR_CODE);
        matcher.addURI("com.lanlera.android.husky", FAVORITES_PATH
                + "/#", FAVORITES_ID_CODE);
        matcher.addURI("com.lanlera.android.husky", FAVORITES_UPDATE_PATH, FAVORITES_UPDATE_DIR_CODE);
        matcher.addURI("com.lanlera.android.husky", FAVORITES_UPDATE_PATH
                + "/#", FAVORITES_UPDATE_ID_CODE);
        matcher.addURI("com.lanlera.android.husky", CHOICE_PATH, CHOICE_DIR_CODE);
        matcher.addURI("com.lanlera.android.husky", CHOICE_PATH
                + "/#", CHOICE_ID_CODE);
        matcher.addURI("com.lanlera.android.husky", FOLLOW_PATH, FOLLOW_DIR_CODE);
        matcher.addURI("com.lanlera.android.husky", FOLLOW_PATH
                + "/#", FOLLOW_ID_CODE);
    }

    /**
     * Returns UriMatcher.NO_MATCH (-1) for URIs that fit no pattern, which hits no case in the
     * handlers' switches.
     */
    public int getMatchCode(Uri uri) {
        return matcher.match(uri);
    }
}
