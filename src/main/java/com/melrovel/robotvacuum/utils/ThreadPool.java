/*
 * Gives the app one lazily created shared instance that runs each submitted Runnable on a fixed
 * pool of two threads, so further tasks queue.
 */
package com.melrovel.robotvacuum.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared background threads.
 */
public class ThreadPool {
    private static ThreadPool sInstance;
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);

    /**
     * Synchronized so that two threads calling it at once cannot each create an instance.
     */
    public static synchronized ThreadPool getInstance() {
        if (sInstance == null) {
            sInstance = new ThreadPool();
        }
        return sInstance;
    }

    public void run(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
