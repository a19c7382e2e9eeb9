/*
 * Hands Runnables to one cached thread pool shared by the whole process, reached through a lazily
 * built singleton; idle threads are reused and new ones start when all are busy.
 */
package com.talrira.video.sdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs short background jobs on one shared pool of worker threads.
 */
public class ThreadBuilderUtils {

    private static volatile ThreadBuilderUtils instance;

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ThreadBuilderUtils() {
    }

    public static ThreadBuilderUtils getInstance() {
        if (instance == null) {
            synchronized (ThreadBuilderUtils.class) {
                if (instance == null) {
                    instance = new ThreadBuilderUtils();
                }
            }
        }
        return instance;
    }

    public void runThread(Runnable runnable) {
        // A null job is ignored rather than passed to the pool.
        if (runnable != null) {
            executor.execute(runnable);
        }
    }
}
