/*
 * Wraps the Baidu location client in a lazily created singleton and keeps the latest location it
 * reports. start builds and configures a new client with a listener, stop requests one more fix
 * and stops the client, and destroy releases it. The inner listener stores each non-null location
 * in the shared field that getLocation reads, and logs its details.
 */
package com.lanlera.android.husky;

import android.content.Context;
import android.location.LocationManager;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Provides the current location.
 * 
 */
public class LocationHelper {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile LocationHelper instance;

    private LocationListener listener;

    private LocationClient locationClient = null;

    /**
     * Last location delivered to the listener; null until the first one arrives.
     */
    private BDLocation location;

    private LocationHelper() {
    }

    public static LocationHelper getInstance() {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Each call creates a fresh client and listener and sets their options. The scan span of 60 *
     * 1000 is 60,000 ms, one minute.
     */
    public void start(Context context) {
        locationClient = new LocationClient(context);
        listener = new LocationListener();
        locationClient.registerLocationListener(listener);
        LocationClientOption option = new LocationClientOption();
        LocationClientOption.LocationMode mode;
        if (isLocationEnabled(context)) {
            // A location provider is enabled, we use high accuracy mode.
            mode = LocationClientOption.LocationMode.Hight_Accuracy;
        } else {
            // No location provider is enabled, we use low accuracy mode.
            mode = LocationClientOption.LocationMode.Battery_Saving;
        }
        option.setProdName(context.getResources().getString(R.string.app_name));
        option.setLocationMode(mode);
        // gcj02表示返回的是国测局加密后的坐标
        option.setCoorType("gcj02");
        option.setScanSpan(60 * 1000);
        // 设置是否需要地址信息
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
    }

    /**
     * True when either the GPS or the network provider is enabled; start falls back to
     * battery-saving mode only when both are off.
     */
    private boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }

        return false;
    }

    /**
     * Precondition: start must have been called, because locationClient is used directly here.
     */
    public void stop() {
        locationClient.requestLocation();
        locationClient.stop();
    }

    public BDLocation getLocation() {
        return location;
    }

    /**
     * Does nothing when start was never called.
     */
    public void destroy() {
        if (locationClient != null) {
            locationClient.release();
        }
    }

    /**
     * LocationListener stores the received location and logs its details.
     * 
     */
    public class LocationListener implements BDLocationListener {

        /**
         * A null location stops the client; otherwise the location replaces the stored one before
         * it is logged.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                locationClient.stop();
            } else {
                LocationHelper.this.location = location;

                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                sb.append(location.getTime()); // Get date time

                sb.append("\nerror code : ");
                sb.append(location.getLocType());
                sb.append("\nlatitude : ");
                sb.append(location.getLatitude()); // Get latitude
                sb.append("\nlontitude : ");
                sb.append(location.getLongitude()); // Get longitude
                sb.append("\nradius : ");
                sb.append(location.getRadius());
                // GPS fixes add speed, satellite count, direction and address. Network fixes add
                // address and operator. Other types log only the common fields.
                if (location.getLocType() == BDLocation.TypeGpsLocation) {
                    sb.append("\nspeed : ");
                    sb.append(location.getSpeed());
                    sb.append("\nsatellite : ");
                    sb.append(location.getSatelliteNumber());
                    sb.append("\ndirection : ");
                    sb.append(location.getDirection());
                    sb.append("\naddr : ");
                    sb.append(location.getAddrStr()); // Get address info
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    sb.append("\naddr : ");
                    sb.append(location.getAddrStr()); // Get address info
                    sb.append("\noperationers : ");
                    sb.append(location.getOperators());
                }

                Log.i("LocationInfo", sb.toString());
            }
        }

    }

}
