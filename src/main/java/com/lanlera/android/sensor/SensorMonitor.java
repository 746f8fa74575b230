/*
 * Process-wide singleton that listens to the accelerometer and, when the device has one, the
 * magnetic field sensor, and republishes every raw SensorEvent to registered java.util.Observer
 * instances through an ObservableNotifier. The tilt handler is chosen once, at construction:
 * GyroTiltHandler if a magnetic field sensor exists, LinearTiltHandler otherwise, and callers read
 * it with getProcessor. Callers pair startListening with stopListening and add or remove
 * observers; events reach observers only between those two calls.
 */
package com.lanlera.android.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.lanlera.android.husky.AppContextHolder;
import com.lanlera.android.husky.ObservableNotifier;
import com.lanlera.android.tilt.GyroTiltHandler;
import com.lanlera.android.tilt.LinearTiltHandler;
import com.lanlera.android.tilt.TiltHandler;

import java.util.Observer;

public class SensorMonitor implements SensorEventListener {
    private ObservableNotifier observable = new ObservableNotifier();
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magneticField;
    /**
     * Declared volatile so that the double-checked locking in getInstance hands other threads a
     * fully constructed monitor.
     */
    private static volatile SensorMonitor instance;
    private TiltHandler processor;

    private SensorMonitor(){
        sensorManager = (SensorManager) AppContextHolder.getContext().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magneticField = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        if(magneticField != null) {
            processor = new GyroTiltHandler();
        } else {
            processor = new LinearTiltHandler();
        }
    }

    public static SensorMonitor getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each building a monitor.
        if(instance == null) {
            synchronized (SensorMonitor.class) {
                if(instance == null) {
                    instance = new SensorMonitor();
                }
            }
        }
        return instance;
    }

    public void startListening() {
        if(sensorManager != null) {
            // SENSOR_DELAY_UI picks a rate suited to UI updates, and both sensors feed the same
            // onSensorChanged.
            sensorManager.registerListener(this,accelerometer,SensorManager.SENSOR_DELAY_UI);
            if(magneticField != null) {
                sensorManager.registerListener(this,magneticField,SensorManager.SENSOR_DELAY_UI);
            }
        }
    }


    public void stopListening() {
        if(sensorManager != null) {
            // Unregisters this listener from every sensor at once, so the accelerometer and the
            // magnetic field stop together.
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events from both sensors are published unfiltered, so observers have to check
        // event.sensor's type themselves.
        observable.publish(event);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void addObserver(Observer observer) {
        observable.addObserver(observer);
    }

    public void deleteObserver(Observer observer) {
        observable.deleteObserver(observer);
    }

    public TiltHandler getProcessor() {
        return processor;
    }
}
