package com.lanlera.android.husky;

import android.content.Context;
import android.location.LocationManager;
import android.util.Log;

import com.baidu.location.BDLocation;

/**
 * Provides the current location.
 * 
 */
public class LocationHelper {

    private static volatile LocationHelper instance;

    private LocationListener listener;

    /**
     * Assigned in start; stop fails if called before start.
     */
    private com.baidu.location.h locationClient = null;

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
     * Each call builds a new client and listener without releasing the previous one.
     */
    public void start(Context context) {
        locationClient = new com.baidu.location.h(context);
        listener = new LocationListener();
        locationClient.b(listener);
        com.baidu.location.j option = new com.baidu.location.j();
        com.baidu.location.j.a_2 mode;
        // With no GPS or network provider, battery-saving mode is requested.
        if (isLocationEnabled(context)) {
            // A location provider is enabled, we use high accuracy mode.
            mode = com.baidu.location.j.a_2.Hight_Accuracy;
        } else {
            // No location provider is enabled, we use low accuracy mode.
            mode = com.baidu.location.j.a_2.Battery_Saving;
        }
        option.b(context.getResources().getString(R.string.app_name));
        option.a(mode);
        // gcj02表示返回的是国测局加密后的坐标
        option.a("gcj02");
        // Value is 60 * 1000 = 60000 milliseconds, one minute.
        option.a(60 * 1000);
        // 设置是否需要地址信息
        option.a(true);
        locationClient.a(option);
    }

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
     * Throws if start was never called, since locationClient is still null.
     */
    public void stop() {
        locationClient.c();
        locationClient.b();
    }

    public BDLocation getLocation() {
        return location;
    }

    /**
     * Unlike stop, this tolerates a client that was never started.
     */
    public void destroy() {
        if (locationClient != null) {
            locationClient.d();
        }
    }

    /**
     * LocationListener stores the received location and logs its details.
     * 
     */
    public class LocationListener implements com.baidu.location.c {

        @Override
        public void a(BDLocation location) {
            // A null fix is not stored; the last good location stays available from getLocation.
            if (location == null) {
                locationClient.b();
            } else {
                LocationHelper.this.location = location;

                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                sb.append(location.a()); // Get date time

                sb.append("\nerror code : ");
                sb.append(location.f());
                sb.append("\nlatitude : ");
                sb.append(location.b()); // Get latitude
                sb.append("\nlontitude : ");
                sb.append(location.c()); // Get longitude
                sb.append("\nradius : ");
                sb.append(location.e());
                // Codes 61 and 161 get extra fields in the log; all others log only the common
                // ones.
                if (location.f() == 61) {
                    sb.append("\nspeed : ");
                    sb.append(location.d());
                    sb.append("\nsatellite : ");
                    sb.append(location.g());
                    sb.append("\ndirection : ");
                    sb.append(location.h());
                    sb.append("\naddr : ");
                    sb.append(location.i()); // Get address info
                } else if (location.f() == 161) {
                    sb.append("\naddr : ");
                    sb.append(location.i()); // Get address info
                    sb.append("\noperationers : ");
                    sb.append(location.k());
                }

                Log.i("LocationInfo", sb.toString());
            }
        }

    }

}
