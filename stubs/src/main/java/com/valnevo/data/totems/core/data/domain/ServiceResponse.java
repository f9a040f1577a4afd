// Stand-in for the maker's shared library class com.valnevo.data.totems.core.data.domain.ServiceResponse
// (not published): reply {success, msg} for write operations.
package com.valnevo.data.totems.core.data.domain;

import java.io.Serializable;

public class ServiceResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean success;

    private String msg;

    public ServiceResponse() {
    }

    public ServiceResponse(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public static ServiceResponse succeedResponse(String msg) {
        return new ServiceResponse(true, msg);
    }

    public static ServiceResponse failureResponse(String msg) {
        return new ServiceResponse(false, msg);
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
}
