/*
 * Turns accelerometer and magnetometer readings into a position among levelCount levels. After
 * reset, the first event with both readings stores the device orientation as the reference matrix
 * mCompass; later events measure the rotation from it with getAngleChange. Only rotation about the
 * device Y axis moves the position, mapped linearly over plus or minus maxAngle. Each event
 * rotates the reference by the measured X and Z rotations, and by any Y rotation past the limit,
 * so those do not build up. setLevelCount must be called before mapTilt, since it sets both
 * levelCount and maxAngle.
 */
package com.lanlera.android.tilt;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

public class GyroTiltHandler extends TiltHandler {
    private int levelCount;
    
    /**
     * Half the usable Y rotation in radians, derived from levelCount by maxAngleFor.
     */
    private float maxAngle;
    
    // Identity rotation matrix
    private final float[] mDeviceRelativeZ = { 1, 0, 0, 0, 1, 0, 0, 0, 1 };

    /**
     * Row-major 3x3 reference rotation, updated in place on each event once set.
     */
    private float[] mCompass;
    private float[] mLastCompass;
    /**
     * Latest sensor values are cloned because the framework may reuse the event's values array.
     */
    private float[] mGravity;
    private float[] mMag;
    private boolean mIsCompassSet = false;
    private float[] mAngle = new float[3];
    /**
     * Scratch matrices are allocated once so events create no garbage.
     */
    private float[] mTempCompassArray = new float[9];
    private float[] mZRotation = new float[9];
    private float[] mYRotation = new float[9];
    private float[] mXRotation = new float[9];
    private float[] mTempMatrix = new float[9];
    
    @Override
    public void setLevelCount(int levelCount) {
        this.levelCount = levelCount;
        this.maxAngle = maxAngleFor(levelCount);
    }
    
    @Override
    public void reset() {
        // Clearing the flag makes the next complete reading become the new reference.
        mIsCompassSet = false;
    }

    @Override
    public int[] mapTilt(SensorEvent event) {
        // Stays all zeros until both sensors have reported and a reference exists.
        int[] stepArray = new int[3]; // [0]: current step
                                      // [1]: next step
                                      // [2]: ratio
                                      // from next step to
                                      // current step
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            mGravity = event.values.clone();
        }

        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            mMag = event.values.clone();
        }

        // getRotationMatrix returns false when it cannot build a matrix, for example in free fall;
        // such events leave stepArray at zero.
        if (mGravity != null && mMag != null)
            if (SensorManager.getRotationMatrix(mTempCompassArray, null, mGravity, mMag))
            {
                if (!mIsCompassSet) {
                    // Save the current orientation as the reference.
                    // The reference is rotated along with the device afterwards.
                    mCompass = mTempCompassArray.clone();
                    mIsCompassSet = true;
                } else {
                    // Per getAngleChange, mAngle[0] is about Z, mAngle[1] about X and mAngle[2]
                    // about Y.
                    SensorManager.getAngleChange(mAngle, mTempCompassArray, mCompass);
                    float roll = 0;
                    float pitch = 0;
                    float yaw = mAngle[2];
                    boolean needRotationForY = false;
                    // Overshoot past the limit is turned into a Y rotation of the reference and
                    // yaw is clamped. With maxAngle 0.384 and yaw -0.5, the excess 0.116 is
                    // rotated away and yaw becomes -0.384.
                    if (yaw < -maxAngle) {
                        roll = Math.abs(yaw) - Math.abs(maxAngle);
                        setAxisRotation(mZRotation, -roll, 0, 1, 0);
                        yaw = -maxAngle;
                        needRotationForY = true;
                    } else if (yaw > maxAngle) {
                        roll = Math.abs(yaw) - Math.abs(maxAngle);
                        setAxisRotation(mZRotation, roll, 0, 1, 0);
                        yaw = maxAngle;
                        needRotationForY = true;
                    }

                    // roll is reused here; the overshoot it held is already stored in mZRotation.
                    pitch = mAngle[0];
                    roll = mAngle[1];

                    // Rotating the reference by the full Z and X change cancels that motion, so
                    // the next event measures it from zero.
                    setAxisRotation(mXRotation, -pitch, 0, 0, 1);
                    multiplyMatrices(mTempMatrix, mCompass, mXRotation);
                    // The product goes to mTempMatrix and is copied back, since multiplyMatrices
                    // must not write into one of its inputs.
                    System.arraycopy(mTempMatrix, 0, mCompass, 0, mCompass.length);

                    setAxisRotation(mYRotation, -roll, 1, 0, 0);
                    multiplyMatrices(mTempMatrix, mCompass, mYRotation);
                    System.arraycopy(mTempMatrix, 0, mCompass, 0, mCompass.length);

                    // The stored overshoot is applied last, after the Z and X corrections.
                    if (needRotationForY) {
                        multiplyMatrices(mTempMatrix, mCompass, mZRotation);
                        System.arraycopy(mTempMatrix, 0, mCompass, 0, mCompass.length);
                    }

                    // Maps yaw from minus maxAngle to plus maxAngle onto 0 to 1: yaw 0 gives 0.5
                    // and yaw at maxAngle gives 1.
                    float res = (yaw + maxAngle) / (maxAngle + maxAngle);
                    mapPosition(stepArray, res);
                }
            }

        return stepArray;
    }
    
    /**
     * Sixteen or more levels allow 22 degrees each way and 8 to 15 allow 18; fewer scale at 15/7
     * degrees per level, so 7 levels give 15 degrees and 4 give about 8.6.
     */
    private float maxAngleFor(int level) {
        if(level >= 16) {
            return (float) (22 * Math.PI / 180);
        } else if(level >= 8) {
            return (float) (18 * Math.PI / 180);
        } else {
            return (float) (level * 15F / 7F * Math.PI / 180);
        }
    }
    
    /**
     * Scales res to a level position; its fraction past the level decides the blend.
     */
    private void mapPosition(int[] stepArray, float res) {
        // Example with 5 levels and res 0.95: position 3.8 gives step 3, next 4, ratio 0.8, blend
        // (0.1 * 255 + 25.5) = 51.
        float position = res * (levelCount - 1);
        stepArray[0] = (int) position;
        stepArray[1] = stepArray[0] + 1;
        // At res 1 the position lands on the last level, which has no next level.
        if (stepArray[1] >= levelCount) {
            stepArray[1] = -1;
        } else {
            float ratio = position - (int) position;
            // Only the top 30 percent of the gap blends in the next level; the blend then runs
            // from 25 up to 101.
            if (ratio < 0.7F) {
                stepArray[1] = -1;
            } else {
                stepArray[2] = (int) ((ratio - 0.7F) * 255F + 25.5F);
            }
        }
    }
    
    /**
     * Fills a row-major rotation by angle radians about the unit axis (x, y, z) with the
     * axis-angle formula. It returns false and leaves the array untouched unless it holds 9
     * values.
     */
    private static boolean setAxisRotation(float rotationMatrix[], float angle, float x, float y, float z) {
        if (rotationMatrix.length != 9) {
            return false;
        }

        rotationMatrix[0] = x * x * (1 - (float) Math.cos(angle)) + (float) Math.cos(angle);
        rotationMatrix[1] = x * y * (1 - (float) Math.cos(angle)) - z * (float) Math.sin(angle);
        rotationMatrix[2] = x * z * (1 - (float) Math.cos(angle)) + y * (float) Math.sin(angle);
        rotationMatrix[3] = x * y * (1 - (float) Math.cos(angle)) + z * (float) Math.sin(angle);
        rotationMatrix[4] = y * y * (1 - (float) Math.cos(angle)) + (float) Math.cos(angle);
        rotationMatrix[5] = y * z * (1 - (float) Math.cos(angle)) - x * (float) Math.sin(angle);
        rotationMatrix[6] = x * z * (1 - (float) Math.cos(angle)) - y * (float) Math.sin(angle);
        rotationMatrix[7] = y * z * (1 - (float) Math.cos(angle)) + x * (float) Math.sin(angle);
        rotationMatrix[8] = z * z * (1 - (float) Math.cos(angle)) + (float) Math.cos(angle);
        
        return true;
    }

    /**
     * Stores the row-major 3x3 product m1 times m2. The result is written entry by entry, so it
     * must be a separate array from m1 and m2.
     */
    private static boolean multiplyMatrices(float resultMatrix[], float m1[], float m2[]) {
        if (resultMatrix.length != 9) {
            return false;
        }
        resultMatrix[0] = m1[0] * m2[0] + m1[1] * m2[3] + m1[2] * m2[6];
        resultMatrix[1] = m1[0] * m2[1] + m1[1] * m2[4] + m1[2] * m2[7];
        resultMatrix[2] = m1[0] * m2[2] + m1[1] * m2[5] + m1[2] * m2[8];

        resultMatrix[3] = m1[3] * m2[0] + m1[4] * m2[3] + m1[5] * m2[6];
        resultMatrix[4] = m1[3] * m2[1] + m1[4] * m2[4] + m1[5] * m2[7];
        resultMatrix[5] = m1[3] * m2[2] + m1[4] * m2[5] + m1[5] * m2[8];

        resultMatrix[6] = m1[6] * m2[0] + m1[7] * m2[3] + m1[8] * m2[6];
        resultMatrix[7] = m1[6] * m2[1] + m1[7] * m2[4] + m1[8] * m2[7];
        resultMatrix[8] = m1[6] * m2[2] + m1[7] * m2[5] + m1[8] * m2[8];
        
        return true;
    }
}
