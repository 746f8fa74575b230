package com.baidu.location;

import android.location.Location;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the Baidu location SDK's fix (BDLocation), which can't be had here. Written from
 * its callers husky/LocationHelper, husky/PublishActivity and request/ApiUrlBuilder. Built by
 * {@link LocationClient} from an Android Location; units follow the SDK (speed in km/h).
 */
public class BDLocation {

    /** Location type of a GPS fix. */
    public static final int TypeGpsLocation = 61;
    /** Location type of a network fix. */
    public static final int TypeNetWorkLocation = 161;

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

    public String getTime() {
        return time;
    }

    /** km/h */
    public float getSpeed() {
        return speed;
    }

    /** Metres. */
    public float getRadius() {
        return radius;
    }

    /** 61 GPS, 161 network */
    public int getLocType() {
        return locType;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    /** Degrees. */
    public float getDirection() {
        return direction;
    }

    /** No address lookup here, so null. */
    public String getAddrStr() {
        return null;
    }

    /** 0 unknown, 1 China Mobile, 2 China Unicom, 3 China Telecom */
    public int getOperators() {
        return operators;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
