// Stand-in for the maker's shared library class com.valnevo.data.totems.core.data.domain.WebModel3
// (not published): reply wrapper {success, result}, like the project's own userms/http/model/WebModel3.
package com.valnevo.data.totems.core.data.domain;

import java.io.Serializable;

/**
 * Response wrapper carrying a success flag and an arbitrary result; success starts as true.
 */
public class WebModel3 implements Serializable {

    private static final long serialVersionUID = 1L;
    private boolean success = true;

    private Object result;

    private WebModel3() {
    }

    /**
     * Any result, including null, is stored as is, and success is true.
     */
    public static WebModel3 build(Object result) {
        WebModel3 model = new WebModel3();
        model.result = result;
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
}
