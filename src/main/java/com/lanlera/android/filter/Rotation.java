/*
 * Lists four rotation values: normal plus quarter-turn steps named 90, 180 and 270.
 */
package com.lanlera.android.filter;

public enum Rotation {
    NORMAL,
    ROTATION_90,
    ROTATION_180,
    ROTATION_270;
}
