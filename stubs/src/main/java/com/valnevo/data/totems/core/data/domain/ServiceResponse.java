// Stand-in for the maker's shared library class com.valnevo.data.totems.core.data.domain.ServiceResponse
// (not published): reply {success, msg} for write operations.
package com.valnevo.data.totems.core.data.domain;

import java.io.Serializable;

public class ServiceResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private final boolean success;

    private final String msg;

    private ServiceResponse(boolean success, String msg) {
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

    public String getMsg() {
        return msg;
    }
}
