package com.ralralia.util.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The fixed pool of threads that AnsynHttpRequest runs every request on. The threads are daemons,
 * so an idle pool never keeps the process alive.
 */
public class ThreadPoolUtils {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(5, runnable -> {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        return thread;
    });

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }
}
