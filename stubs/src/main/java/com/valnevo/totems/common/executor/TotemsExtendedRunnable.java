// Stand-in for the maker's shared library class com.valnevo.totems.common.executor.TotemsExtendedRunnable
// (not published): a Runnable carrying its task description; run() calls start() and logs what it throws.
package com.valnevo.totems.common.executor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class TotemsExtendedRunnable implements Runnable {

    private static final Logger logger = LoggerFactory.getLogger(TotemsExtendedRunnable.class);

    private final TotemsExecutorDTO executorDTO;

    public TotemsExtendedRunnable(TotemsExecutorDTO executorDTO) {
        this.executorDTO = executorDTO;
    }

    protected abstract void start() throws InterruptedException, Exception;

    @Override
    public void run() {
        String id = executorDTO == null ? null : executorDTO.getId();
        try {
            start();
        } catch (InterruptedException e) {
            logger.warn("任务[{}]中断：{}", id, e.getMessage());
        } catch (Exception e) {
            logger.error("任务[{}]执行异常", id, e);
        }
    }
}
