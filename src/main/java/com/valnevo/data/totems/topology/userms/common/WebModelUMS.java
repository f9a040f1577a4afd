/*
 * Serializable response wrapper holding a success flag and a result object; build is the usual way
 * to create one already marked successful.
 */
package com.valnevo.data.totems.topology.userms.common;

import java.io.Serializable;

/**
 * UMS 接口返回包装：成功标志与结果
 */
public class WebModelUMS implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean success = true;

    private Object result;

    public WebModelUMS() {
    }

    /**
     * Sets success explicitly even though the field already defaults to true, so the result is
     * marked successful whatever that default is; result may be null.
     */
    public static WebModelUMS build(Object result) {
        WebModelUMS model = new WebModelUMS();
        model.setSuccess(true);
        model.setResult(result);
        return model;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
