/*
 * A single shared instance is created on first use.
 */
package com.lanlera.android.task;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide photo loading progress in percent, keyed by request id.
 */
public class ProgressTracker {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ProgressTracker instance;
    private ConcurrentHashMap<Integer, Integer> progressMap = new ConcurrentHashMap<Integer, Integer>();

    private ProgressTracker() {
    }

    public static ProgressTracker getInstance() {
        if (instance == null) {
            synchronized (ProgressTracker.class) {
                if (instance == null) {
                    instance = new ProgressTracker();
                }
            }
        }

        return instance;
    }

    public boolean hasProgress(int requestId) {
        return progressMap.get(requestId) != null;
    }

    /**
     * Must be called before setProgress or advanceProgress. Calling it again resets the value to
     * 0.
     */
    public void startProgress(int requestId) {
        progressMap.put(requestId, 0);
    }

    /**
     * Ids that were never started, or were already removed, are ignored.
     */
    public void setProgress(int requestId, int progress) {
        if (hasProgress(requestId)) {
            progressMap.put(requestId, progress);
        }
    }

    public void removeProgress(int requestId) {
        progressMap.remove(requestId);
    }

    /**
     * An unknown id reads as 0, the same as a request that has just started.
     */
    public int getProgress(int requestId) {
        return progressMap.get(requestId) != null ? progressMap.get(requestId) : 0;
    }

    // each finished file adds its share of 100 percent, scaled by factor
    public void advanceProgress(int requestId, float fileCount, BaseLoader.LoadCallback callback, float factor) {
        // Example: with fileCount 4 and factor 0.5, step is 0.25 and the added amount is
        // (int)(0.25 × 50) = 12. A sum of 100 or more is neither stored nor reported, so the
        // caller has to finish the request itself.
        if (progressMap.get(requestId) != null) {
            int progress = progressMap.get(requestId);
            float step = 1 / fileCount;
            progress += (int) (step * (factor * 100));

            if (progress < 100) {
                progressMap.put(requestId, progress);
                if (callback != null) {
                    callback.onProgress(requestId, progress);
                }
            }
        }
    }
}
