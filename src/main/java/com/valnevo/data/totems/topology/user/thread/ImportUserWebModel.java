/*
 * Mutable status of one user import, read and written through plain getters and setters:
 * validation and import counters plus a finish flag. Every counter starts at 0 and finish starts
 * at false.
 */
package com.valnevo.data.totems.topology.user.thread;

/**
 * @Description  导入任务的状态数据：校验结果（总数、成功、失败、重复）与导入进度
 */
public class ImportUserWebModel {
    /** 导入唯一标识（临时文件名） */
    private String marker;
    /** 校验的数据总行数 */
    private int total = 0;
    /** 校验成功数 */
    private int successNum = 0;
    /** 校验失败数（含重复） */
    private int failNum = 0;
    /** 重复数（文件内或数据库中已有） */
    private int repeat = 0;
    /** 已导入成功数 */
    private int importSuccessNum = 0;
    /** 导入失败数 */
    private int importFailNum = 0;
    /** 导入结束标志 */
    private boolean finish = false;

    public String getMarker() {
        return marker;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    public int getTotal() {
        return total;
    }

    /**
     * No count is checked against or derived from another, so keeping total, successNum, failNum
     * and repeat consistent is up to the callers.
     */
    public void setTotal(int total) {
        this.total = total;
    }

    public int getSuccessNum() {
        return successNum;
    }

    public void setSuccessNum(int successNum) {
        this.successNum = successNum;
    }

    public int getFailNum() {
        return failNum;
    }

    public void setFailNum(int failNum) {
        this.failNum = failNum;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public int getImportSuccessNum() {
        return importSuccessNum;
    }

    public void setImportSuccessNum(int importSuccessNum) {
        this.importSuccessNum = importSuccessNum;
    }

    public int getImportFailNum() {
        return importFailNum;
    }

    public void setImportFailNum(int importFailNum) {
        this.importFailNum = importFailNum;
    }

    public boolean isFinish() {
        return finish;
    }

    /**
     * finish changes only through this setter; the object never sets it on its own.
     */
    public void setFinish(boolean finish) {
        this.finish = finish;
    }
}
