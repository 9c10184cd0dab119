/*
 * Stand-in for the ad SDK's thread pools (the SDK itself is not available): one pool per name.
 */
package com.lornelio.ads.core.log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor {
    private static final Map<String, ExecutorService> executors = new HashMap<>();

    private TaskExecutor() {
    }

    public static synchronized ExecutorService getExecutor(int threads, String name) {
        ExecutorService executor = executors.get(name);
        if (executor == null) {
            executor = Executors.newFixedThreadPool(threads, r -> new Thread(r, "ads-" + name));
            executors.put(name, executor);
        }
        return executor;
    }
}
