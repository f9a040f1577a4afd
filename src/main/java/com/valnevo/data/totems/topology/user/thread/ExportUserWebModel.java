/*
 * Holds the status of one export task, kept in UserExportManager's modelMap under its marker. The
 * producer, the consumer and the manager read and update its flags and counters while the export
 * runs.
 */
package com.valnevo.data.totems.topology.user.thread;

/**
 * @Description  导出任务的状态数据
 */
public class  ExportUserWebModel {
    private static final long serialVersionUID = 1L;
    /**
     * This starts true. The producer sets it to false when a query or conversion fails, and the
     * export then ends with whatever batches were already queued.
     */
    private boolean successFlag = true;
    /** 导出停止标识 用户安全退出*/
    private boolean suspend = false;
    /** 导出生产结束标志 true 结束 other 导出未结束*/
    private boolean productFinish = false;
    /** 导出消费结束标志 true 结束 other 导出未结束*/
    private boolean consumeFinish = false;
    /** 导出所有数据*/
    private long total = 0;
    /** 导出成功数*/
    private long success = 0;
    /** 导出唯一标识*/
    private String marker;
    /** 操作日志 id*/
    private long logId = -1;

    public String getMarker() {
        return marker;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    public long getLogId() {
        return logId;
    }

    public void setLogId(long logId) {
        this.logId = logId;
    }

    public boolean isSuccessFlag() {
        return successFlag;
    }

    public void setSuccessFlag(boolean successFlag) {
        this.successFlag = successFlag;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getSuccess() {
        return success;
    }

    public void setSuccess(long success) {
        // The consumer calls this once per written row.
        this.success = success;
    }

    public boolean isProductFinish() {
        return productFinish;
    }

    public void setProductFinish(boolean productFinish) {
        this.productFinish = productFinish;
    }

    public boolean isConsumeFinish() {
        return consumeFinish;
    }

    public void setConsumeFinish(boolean consumeFinish) {
        this.consumeFinish = consumeFinish;
    }

    public boolean isSuspend() {
        return suspend;
    }

    public void setSuspend(boolean suspend) {
        // This is set through UserExportManager.setSuspendFlag. The consumer reads it before each
        // row.
        this.suspend = suspend;
    }
}
