// Stand-in for the maker's shared library class com.valnevo.totems.common.executor.TotemsThreadPoolExecutorConfig
// (not published): base class of thread-pool configurations. Deliberately not @Configuration, as its
// package is scanned and the subclass declares the beans.
package com.valnevo.totems.common.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

public class TotemsThreadPoolExecutorConfig {

    /**
     * @param corePoolSize     core threads
     * @param maxPoolSize      maximum threads
     * @param queueCapacity    queue size
     * @param keepAliveSeconds idle time of threads above the core size
     * @param threadNamePrefix thread name prefix
     */
    protected Executor createTemplateExecutor(int corePoolSize, int maxPoolSize, int queueCapacity,
                                              int keepAliveSeconds, String threadNamePrefix) {
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        executor.setCorePoolSize(corePoolSize);
        executor.setMaxPoolSize(maxPoolSize);
        executor.setQueueCapacity(queueCapacity);
        executor.setKeepAliveSeconds(keepAliveSeconds);
        executor.setThreadNamePrefix(threadNamePrefix);
        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.AbortPolicy());
        executor.initialize();
        return executor;
    }
}
