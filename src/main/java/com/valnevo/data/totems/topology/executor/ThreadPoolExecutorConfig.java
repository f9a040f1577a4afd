/*
 * Spring configuration declaring two executor beans. The first is a single-thread pool for cascade
 * uploads, with a 10000-slot queue and an overflow policy that blocks. The second is
 * backupAndRestoreExecutor, built by the inherited createTemplateExecutor and injected by name
 * into the backup service. The class also holds two static maps keyed by executor id, one for
 * running threads and one for task information.
 */
package com.valnevo.data.totems.topology.executor;

import com.valnevo.totems.common.executor.TotemsThreadPoolExecutorConfig;

import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * @Description : 定义ThreadPoolExecutor线程池
 */
@Configuration
@EnableAsync
public class ThreadPoolExecutorConfig extends TotemsThreadPoolExecutorConfig {
    private static final Logger log = LoggerFactory.getLogger(ThreadPoolExecutorConfig.class);

    /**
     * key为executorId
     * value为Thread
     */
    public static ConcurrentHashMap<String, Thread> RUNNING_MAP = new ConcurrentHashMap<>();
    /**
     * executorId
     * 任务信息
     */
    public static HashMap<String, ExecutorDTO> INFO_MAP = new HashMap<>();
    /**
     * 设置ThreadPoolTaskExecutor的核心线程数
     * 设置ThreadPoolTaskExecutor的最大线程数
     * 设置ThreadPoolTaskExecutor的线程活跃时间（秒）
     * 设置ThreadPoolTaskExecutor的队列大小 （10000）
     * 设置ThreadPoolTaskExecutor的线程名字前缀
     * 设置ThreadPoolTaskExecutor拒绝策略
     */
    @Bean
    public Executor cascadeUploadNodeExecutor() {
        // One core and one max thread make uploads run one at a time, in queue order.
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        executor.setCorePoolSize(1);   //核心线程数
        executor.setMaxPoolSize(1); //最大线程数
        executor.setKeepAliveSeconds(30);  //线程活跃时间（秒）
        executor.setQueueCapacity(10000); //队列大小
        executor.setThreadNamePrefix("cascade-upload-"); //线程名字前缀

        // Instead of dropping a task, the handler blocks the submitting thread on put until the
        // queue has room, so callers slow down rather than lose work; e.g. with 10000 tasks
        // queued, the next submit waits. On interrupt it restores the interrupt flag and throws
        // RejectedExecutionException, so the caller learns the task was not queued.
        executor.setRejectedExecutionHandler((r, t) ->{
            try {
                log.warn("任务线程池 pathExecutor 已经超出最大线程数，队列阻塞，等待可用空间再继续！目前队列数量："+ t.getQueue().size() +"个，时间：" + new Date());
                t.getQueue().put(r);
                log.warn("任务，线程池 pathExecutor 阻塞已经解除！");
            } catch (InterruptedException e) {
                log.error("线程池 pathExecutor 阻塞异常：", e);
                Thread.currentThread().interrupt();
                throw new RejectedExecutionException("Interrupted while waiting for queue space", e);
            }
        });

        // initialize creates the underlying pool; it must run before the executor is returned.
        executor.initialize();
        return executor;
    }

    @Bean
    public Executor backupAndRestoreExecutor() {
        // The method name is the bean name that BackupAndRestoreServiceImpl asks for with its
        // qualifier.
        return createTemplateExecutor(1, 1, 100, 1, "backup-restore-");
    }

}
