package com.baidu.location;

import android.location.Location;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the Baidu location SDK's fix (BDLocation), which can't be had here. Written from
 * its callers husky/LocationHelper (obfuscated getters a() to k()) and request/ApiUrlBuilder
 * (getLatitude, getLongitude, the same values as b() and c()). Built by {@link h} from an Android
 * Location; units follow the SDK (speed in km/h).
 */
public class BDLocation {

    /** Location type of a GPS fix. */
    static final int TYPE_GPS = 61;
    /** Location type of a network fix. */
    static final int TYPE_NETWORK = 161;

    private final String time;
    private final double latitude;
    private final double longitude;
    private final float speed;
    private final float radius;
    private final int locType;
    private final int satelliteNumber;
    private final float direction;
    private final int operators;

    BDLocation(Location fix, int locType, int operators) {
        this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(fix.getTime()));
        this.latitude = fix.getLatitude();
        this.longitude = fix.getLongitude();
        this.speed = fix.getSpeed() * 3.6f;
        this.radius = fix.getAccuracy();
        this.locType = locType;
        Bundle extras = fix.getExtras();
        this.satelliteNumber = extras != null ? extras.getInt("satellites", 0) : 0;
        this.direction = fix.getBearing();
        this.operators = operators;
    }

    /** getTime */
    public String a() {
        return time;
    }

    /** getLatitude */
    public double b() {
        return latitude;
    }

    /** getLongitude */
    public double c() {
        return longitude;
    }

    /** getSpeed, km/h */
    public float d() {
        return speed;
    }

    /** getRadius, metres */
    public float e() {
        return radius;
    }

    /** getLocType: 61 GPS, 161 network */
    public int f() {
        return locType;
    }

    /** getSatelliteNumber */
    public int g() {
        return satelliteNumber;
    }

    /** getDirection, degrees */
    public float h() {
        return direction;
    }

    /** getAddrStr: no address lookup here, so null */
    public String i() {
        return null;
    }

    /** getOperators: 0 unknown, 1 China Mobile, 2 China Unicom, 3 China Telecom */
    public int k() {
        return operators;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
