// Stand-in for the maker's shared library class com.valnevo.data.totems.core.data.domain.WebModel2
// (not published): reply wrapper {success, msg, result}, built from a result object.
package com.valnevo.data.totems.core.data.domain;

import java.io.Serializable;

public class WebModel2 implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean success = true;

    private String msg;

    private Object result;

    public WebModel2() {
    }

    public static WebModel2 build(Object result) {
        WebModel2 model = new WebModel2();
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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
