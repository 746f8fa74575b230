/*
 * A process-wide executor with two worker threads. execute queues the runnable, so at most two run
 * at once and the rest wait in the order they were submitted.
 */
package com.lanlera.android.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static volatile TaskExecutor instance;
    /**
     * A fixed pool keeps its threads and has an unbounded queue, so execute does not block or
     * reject tasks.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(2);

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }

        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
