/*
 * Response wrapper for the import and export endpoints that pairs a success flag with an arbitrary
 * result object.
 */
package com.valnevo.data.totems.topology.user.tool;

/**
 * 导入、导出接口的应答：success 与所带的状态数据（ImportUserWebModel / ExportUserWebModel）
 */
public class WebResponseResultModel {
    /**
     * Final and initialized to true, so isSuccess always returns true and no instance can report
     * failure.
     */
    private final boolean success = true;
    private Object result;

    public WebResponseResultModel() {
    }

    public WebResponseResultModel(Object result) {
        this.result = result;
    }

    public boolean isSuccess() {
        return success;
    }

    public Object getResult() {
        return result;
    }
}
