package com.lanlera.android.tilt;

import android.hardware.SensorEvent;

/**
 * Turns a sensor event into level positions; each subclass keeps its own level count and any
 * calibration state between calls.
 */
public abstract class TiltHandler {
    /**
     * Map a sensor reading to level positions.
     * First int array element is the current available level number, second element is the
     * next available level number (or -1), and last element is an alpha for the next available
     * level number, ranging from 0 to 255.
     */
    public abstract int[] mapTilt(SensorEvent event);
    
    /**
     * Set new level count
     */
    public abstract void setLevelCount(int total);
    
    /**
     * Reset for new calibration
     */
    public abstract void reset();
}
