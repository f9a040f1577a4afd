/*
 * Holds one lazily created pool of 10 threads shared by every caller. The pool is created on first
 * use, and run hands tasks to it.
 */
package com.valnevo.data.totems.topology.activiti.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadFactory {
    private static ExecutorService fixedThreadPool = null;


    private ThreadFactory() {
    }

    /**
     * Rechecks null under the class lock, so concurrent first callers create only one pool.
     */
    private static synchronized void syncInit() {
        if (fixedThreadPool == null) {
            fixedThreadPool = Executors.newFixedThreadPool(10);
        }
    }

    public static ExecutorService getFixedThreadPool() {
        if (fixedThreadPool == null) {
            syncInit();
        }

        return fixedThreadPool;
    }

    public static void run(Runnable task) throws InterruptedException {
        getFixedThreadPool().execute(task);
    }

}
