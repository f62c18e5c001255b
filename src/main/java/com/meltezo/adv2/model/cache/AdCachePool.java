/*
 * Singleton that owns a fixed pool of three daemon threads for cache-loading work. Tasks beyond
 * three wait in the pool's queue, and pending work does not keep the process alive.
 */
package com.meltezo.adv2.model.cache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 缓存任务线程池
 */
public class AdCachePool {
    private static final AdCachePool INSTANCE = new AdCachePool();

    /**
     * newFixedThreadPool queues extra tasks without a bound.
     */
    public final ExecutorService initCachePool = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "initCachePool");
            // Daemon threads do not block the JVM from exiting.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static AdCachePool getInstance() {
        return INSTANCE;
    }
}
