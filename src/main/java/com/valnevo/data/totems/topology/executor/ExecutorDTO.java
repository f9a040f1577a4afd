package com.valnevo.data.totems.topology.executor;

/**
 * 线程池任务信息：ThreadPoolExecutorConfig.INFO_MAP 的值类型（该表无人读写）
 */
public class ExecutorDTO {
}
