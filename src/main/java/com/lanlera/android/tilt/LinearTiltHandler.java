package com.lanlera.android.tilt;

import android.hardware.SensorEvent;

/**
 * Maps the first sensor value linearly across levels, using a fixed range of -3 to 3 with no
 * calibration.
 */
public class LinearTiltHandler extends TiltHandler {
    private int levelCount;
    
   @Override
   public void setLevelCount(int levelCount) {
       this.levelCount = levelCount;
   }
   
   @Override
   public void reset() {
       
   }

    @Override
    public int[] mapTilt(SensorEvent event) {
        int[] stepArray = new int[3];   //[0]: current available level number
                                        //[1]: next available level number
                                        //[2]: ratio from next available level number to current available level number from 0 - 255
        
        float tilt = event.values[0];   //values beyond -3F..3F are clamped to the ends
        
        if(tilt <= -3F) {
            stepArray[0] = 0;
            stepArray[1] = -1;
        } else if(tilt > 3F) {
            stepArray[0] = levelCount -1 ;
            stepArray[1] = -1;
        } else {
            // Scales tilt to 0..levelCount and subtracts one, so with 5 levels a tilt of 0 gives
            // 1.5 and shows level 1 next to level 2.
            float res = (tilt + 3F) / 6F * levelCount - 1F;
            stepArray[0] = (int) res;
            stepArray[1] = stepArray[0] + 1;
            if(stepArray[1] >= levelCount) {
                stepArray[1] = -1;
            } else {
                // Only the last 30% of a step blends in the next level, so ratio 0.85 gives an
                // alpha of about 38.
                float ratio = res - (int) res;
                if(ratio < 0.7F) {
                    stepArray[1] = -1;
                } else {
                    stepArray[2] = (int) ((ratio - 0.7F) * 255F);
                }
            }
        }
        
        return stepArray;
    }
}
