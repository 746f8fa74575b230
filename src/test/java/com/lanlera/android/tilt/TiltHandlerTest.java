package com.lanlera.android.tilt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * A handler maps a reading to {front frame, back frame or -1, back frame alpha}; RotateView sets
 * the level count to its frame count and resets the handler when playback starts.
 */
@RunWith(RobolectricTestRunner.class)
public class TiltHandlerTest {

    /**
     * A reading from a shadow sensor of the given type, carrying exactly these values.
     */
    private static SensorEvent event(int type, float... values) {
        return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(type))
                .setValues(values).build();
    }

    private static void assertFrame(int front, int back, int alpha, int[] actual) {
        assertEquals("front", front, actual[0]);
        assertEquals("back", back, actual[1]);
        // Alpha comes from float readings, so it is allowed to be off by 2.
        assertEquals("alpha", alpha, actual[2], 2);
    }

    /** Device without a compass: the accelerometer's x value from -3 to 3 sweeps the frames. */
    @Test
    public void linearTiltSweepsFramesAndBlendsTheNextNearTheStep() {
        TiltHandler handler = new LinearTiltHandler();
        handler.setLevelCount(9);
        handler.reset();

        assertArrayEquals(new int[] {3, -1, 0}, handler.mapTilt(event(Sensor.TYPE_ACCELEROMETER, 0.1f, 0f, 9.8f)));
        assertArrayEquals(new int[] {5, -1, 0}, handler.mapTilt(event(Sensor.TYPE_ACCELEROMETER, 1f, 0f, 9.8f)));
        // 3.8 levels along: frame 3 with frame 4 coming in
        assertFrame(3, 4, 25, handler.mapTilt(event(Sensor.TYPE_ACCELEROMETER, 0.2f, 0f, 9.8f)));
        // Readings past +3 stay on the last frame (8), and those below -3 stay on the first (0).
        assertArrayEquals(new int[] {8, -1, 0}, handler.mapTilt(event(Sensor.TYPE_ACCELEROMETER, 3f, 0f, 9.8f)));
        assertArrayEquals(new int[] {8, -1, 0}, handler.mapTilt(event(Sensor.TYPE_ACCELEROMETER, 5f, 0f, 9.8f)));
        assertArrayEquals(new int[] {0, -1, 0}, handler.mapTilt(event(Sensor.TYPE_ACCELEROMETER, -5f, 0f, 9.8f)));
    }

    /** Turns a phone lying flat about its long (y) axis in half-degree steps, as sensors report. */
    private static class Phone {
        final TiltHandler handler = new GyroTiltHandler();
        double degrees;
        int[] last;

        Phone(int levels) {
            handler.setLevelCount(levels);
            handler.reset();
            turnTo(0);
        }

        int[] turnTo(double target) {
            do {
                // Steps at most half a degree toward the target. The last step assigns the target
                // exactly, so the exact != test below ends the loop.
                degrees = Math.abs(target - degrees) <= 0.5 ? target : degrees + Math.signum(target - degrees) * 0.5;
                double r = Math.toRadians(degrees);
                float sin = (float) Math.sin(r);
                float cos = (float) Math.cos(r);
                // Gravity as a phone turned by that angle about y reports it: x = -g·sin, z =
                // g·cos.
                handler.mapTilt(event(Sensor.TYPE_ACCELEROMETER, -9.81f * sin, 0f, 9.81f * cos));
                // The field turns with the phone, and y is unchanged by a turn about y. The frame
                // is read after both readings of a step are in.
                last = handler.mapTilt(event(Sensor.TYPE_MAGNETIC_FIELD, 40f * sin, 20f, -40f * cos));
            } while (degrees != target);
            return last;
        }
    }

    /** Device with a compass: turning from where playback started sweeps 9 frames over ±18°. */
    @Test
    public void compassTiltSweepsFramesFromTheStartingPose() {
        Phone phone = new Phone(9);
        // 9 frames over ±18° is 4.5° per level from level 4. So 2° is 4.44 levels (no blend yet),
        // 3.6° is 4.8 and -14.4° is 0.8.
        assertArrayEquals(new int[] {4, -1, 0}, phone.turnTo(0));
        assertArrayEquals(new int[] {4, -1, 0}, phone.turnTo(2));
        // 4.8 levels along: frame 4 with frame 5 coming in, on either side of the start
        assertFrame(4, 5, 51, phone.turnTo(3.6));
        assertFrame(0, 1, 51, phone.turnTo(-14.4));
        assertArrayEquals(new int[] {0, -1, 0}, phone.turnTo(-18.5));
        assertArrayEquals(new int[] {8, -1, 0}, phone.turnTo(18.5));
    }

    /** Turning past the edge drags the start along, and reset takes the current pose as start. */
    @Test
    public void compassStartFollowsPastTheEdgeAndOnReset() {
        Phone phone = new Phone(9);
        // 30° is 12° past the 18° edge. From 12°, turning to 0° gives 4 - 12/4.5 ≈ 1.3, frame 1.
        // Turning to -6° gives exactly level 0.
        assertArrayEquals(new int[] {8, -1, 0}, phone.turnTo(30));
        // the start is now at 12°
        assertArrayEquals(new int[] {4, -1, 0}, phone.turnTo(12));
        assertArrayEquals(new int[] {1, -1, 0}, phone.turnTo(0));

        assertArrayEquals(new int[] {0, -1, 0}, phone.turnTo(-6));
        phone.handler.reset();
        // Already at -6°, but the do-while still feeds one reading. Reset needs that reading to
        // take its start pose; -5.5° then gives 4 + 0.5/4.5 ≈ 4.1.
        phone.turnTo(-6);
        assertArrayEquals(new int[] {4, -1, 0}, phone.turnTo(-5.5));
    }

    /** Fewer frames need less turning: the edge is at 15/7° per level below 8, 18° to 15, 22° from 16. */
    @Test
    public void compassRangeDependsOnFrameCount() {
        // 5 frames: the edge is 5 × 15/7 ≈ 10.7°, about 5.36° per level from level 2. 10° gives ≈
        // 3.9, frame 3; 11° is past the edge, frame 4.
        assertEquals(3, new Phone(5).turnTo(10)[0]);
        assertEquals(4, new Phone(5).turnTo(11)[0]);
        assertEquals(7, new Phone(9).turnTo(17)[0]);
        assertEquals(8, new Phone(9).turnTo(18.5)[0]);
        // 16 frames: the edge is 22° over 7.5 levels each side. 21° gives 7.5 + 21/2.93 ≈ 14.7,
        // frame 14.
        assertEquals(14, new Phone(16).turnTo(21)[0]);
        assertEquals(15, new Phone(16).turnTo(22.5)[0]);
    }
}
