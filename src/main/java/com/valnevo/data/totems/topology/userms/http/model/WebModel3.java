/*
 * Response envelope that pairs a success flag with an arbitrary result object; each static factory
 * builds a new instance and sets success, and build also sets the result, so no two callers share
 * a model.
 */
package com.valnevo.data.totems.topology.userms.http.model;

import java.io.Serializable;

public class WebModel3 implements Serializable {

    private static final long serialVersionUID = 1L;
    private boolean success = true;

    private Object result;

    public WebModel3() {

    }

    /**
     * Success already defaults to true, so createSucceed differs from the bare constructor only in
     * intent, and the result stays null.
     */
    public static WebModel3 createSucceed() {
        WebModel3 model = new WebModel3();
        model.setSuccess(true);
        return model;
    }

    public static WebModel3 build(Object result) {
        WebModel3 model = new WebModel3();
        model.setSuccess(true);
        model.setResult(result);
        return model;
    }

    public static WebModel3 createFailure() {
        WebModel3 model = new WebModel3();
        model.setSuccess(false);
        return model;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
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
