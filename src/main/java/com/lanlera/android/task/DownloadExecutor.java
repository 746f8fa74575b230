package com.lanlera.android.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Pool for photo downloads, apart from the decoding pool so downloads don't hold it up.
 */
class DownloadExecutor {
    /**
     * volatile is what makes the double-checked locking work: without it another thread could see
     * the instance before its constructor has finished.
     */
    private static volatile DownloadExecutor instance;
    /**
     * At most two downloads run at once; further tasks wait in the pool's queue.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(2);

    private DownloadExecutor() {
    }

    public static DownloadExecutor getInstance() {
        if (instance == null) {
            synchronized (DownloadExecutor.class) {
                if (instance == null) {
                    instance = new DownloadExecutor();
                }
            }
        }

        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
