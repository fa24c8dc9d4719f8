/*
 * Hands out one lazily created holder for a single-thread scheduler, so tasks submitted through it
 * run one at a time. getScheduler swaps a shut-down scheduler for a new one, so callers can shut
 * it down and still keep using it.
 */
package com.yd.saas.config.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ScheduledExecutorUtil {
    private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private static ScheduledExecutorUtil instance;

    public static ScheduledExecutorUtil getInstance() {
        if (instance == null) {
            synchronized (ScheduledExecutorUtil.class) {
                instance = new ScheduledExecutorUtil();
            }
        }
        return instance;
    }

    public ScheduledExecutorService getScheduler() {
        if (scheduler == null || scheduler.isShutdown()) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        return scheduler;
    }


}
