package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Baidu location SDK's client (LocationClient), which can't be had here. Written
 * from its caller husky/LocationHelper, which registers a listener (registerLocationListener),
 * sets the option (setLocOption) and never calls a start method: setting the option starts the
 * client. While
 * started it delivers, on the main thread, a {@link BDLocation} made from Android's
 * LocationManager last known fix (the newer of GPS and network; network only in battery-saving
 * mode): at once, then every scan span. When there is no fix nothing is delivered. stop() stops the
 * client, requestLocation() asks for one fix now (only while started), release() stops it and
 * drops the listeners.
 */
public class LocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private volatile LocationClientOption option;
    private volatile boolean started;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            deliver();
            int span = option.scanSpan;
            if (span >= 1000) {
                handler.postDelayed(this, span);
            }
        }
    };

    private final Runnable request = new Runnable() {
        @Override
        public void run() {
            if (started) {
                deliver();
            }
        }
    };

    public LocationClient(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Starts the client, or restarts it with the new option. */
    public void setLocOption(LocationClientOption option) {
        this.option = option;
        started = true;
        handler.removeCallbacks(scan);
        handler.post(scan);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scan);
        handler.removeCallbacks(request);
    }

    public void requestLocation() {
        if (started) {
            handler.post(request);
        }
    }

    /** Stops and forgets the listeners. */
    public void release() {
        stop();
        listeners.clear();
    }

    private void deliver() {
        BDLocation location = currentLocation();
        if (location == null) {
            return;
        }
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }

    private BDLocation currentLocation() {
        LocationManager manager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location gps = null;
        if (option.mode != LocationClientOption.LocationMode.Battery_Saving) {
            gps = lastKnown(manager, LocationManager.GPS_PROVIDER);
        }
        Location network = lastKnown(manager, LocationManager.NETWORK_PROVIDER);
        if (gps != null && (network == null || gps.getTime() >= network.getTime())) {
            return new BDLocation(gps, BDLocation.TypeGpsLocation, operators());
        }
        if (network != null) {
            return new BDLocation(network, BDLocation.TypeNetWorkLocation, operators());
        }
        return null;
    }

    private static Location lastKnown(LocationManager manager, String provider) {
        try {
            return manager.getLastKnownLocation(provider);
        } catch (SecurityException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The SDK's operator code from the mobile network's MCC+MNC. */
    private int operators() {
        TelephonyManager telephony =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephony != null ? telephony.getNetworkOperator() : null;
        if (operator == null) {
            return 0;
        }
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return 1;
            case "46001":
            case "46006":
            case "46009":
                return 2;
            case "46003":
            case "46005":
            case "46011":
                return 3;
            default:
                return 0;
        }
    }
}
