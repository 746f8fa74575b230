/*
 * Plays a sound as soon as SoundPool finishes loading it, but only when it is the sample that
 * CaptureSound is waiting for; other loads stay silent. Status 0 means success, and any other
 * status is logged.
 */
package com.lanlera.android.husky;

import android.media.SoundPool;
import android.util.Log;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

    final CaptureSound soundHolder;

    SoundLoadListener(CaptureSound soundHolder) {
        this.soundHolder = soundHolder;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        if (status == 0) {
            if (soundHolder.pendingSoundId == sampleId) {
                soundPool.play(sampleId, 1, 1, 0, 0, 1);
                soundHolder.pendingSoundId = -1;
            }
        } else {
            Log.e("CustomMediaActionSound", "Unable to load sound for playback (status: " + status + ")");
        }
    }
}
