// Stand-in for the maker's shared library class com.valnevo.data.totems.core.data.domain.WebModel
// (not published): the common JSON reply wrapper {success, msg, result}.
package com.valnevo.data.totems.core.data.domain;

import java.io.Serializable;

/** The setters are the write side of BeanUtils.copyProperties(webModel, webModelExtension) in UMSUserController. */
public class WebModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean success = true;

    private String msg;

    private Object result;

    public WebModel() {
    }

    public static WebModel build(Object result) {
        WebModel model = new WebModel();
        model.result = result;
        return model;
    }

    public static WebModel createSucceed() {
        return new WebModel();
    }

    public static WebModel createSucceed(Object result) {
        return build(result);
    }

    public static WebModel createFailure(String msg) {
        WebModel model = new WebModel();
        model.success = false;
        model.msg = msg;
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
