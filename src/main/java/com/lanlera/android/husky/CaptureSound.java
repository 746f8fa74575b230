package com.lanlera.android.husky;

import android.media.AudioManager;
import android.media.SoundPool;

/**
 * The capture sounds, played like the platform's MediaActionSound: a sound is loaded on its first
 * play and played by SoundLoadListener once loaded.
 */
class CaptureSound {

    /**
     * Index 0 is the shutter click.
     */
    private static final String[] SOUND_FILES = {"/system/media/audio/ui/camera_click.ogg"};

    private final SoundPool soundPool;
    /**
     * -1 means the sound has not been loaded yet.
     */
    private final int[] soundIds = {-1};

    /**
     * The sample to play when its load completes; -1 when none is waiting.
     */
    int pendingSoundId = -1;

    CaptureSound() {
        soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
    }

    synchronized void playSound(int sound) {
        if (soundIds[sound] == -1) {
            // The first call only loads the sound. SoundLoadListener plays it. Later calls play it
            // directly.
            pendingSoundId = soundPool.load(SOUND_FILES[sound], 1);
            soundIds[sound] = pendingSoundId;
        } else {
            // Full volume on both sides, priority 0, no loop, normal rate.
            soundPool.play(soundIds[sound], 1, 1, 0, 0, 1);
        }
    }

    void release() {
        soundPool.release();
    }
}
