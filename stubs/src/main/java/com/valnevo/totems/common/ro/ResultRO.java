// Stand-in for the maker's shared library class com.valnevo.totems.common.ro.ResultRO (not published):
// reply of the Whale services {success, message, data, total}.
package com.valnevo.totems.common.ro;

import java.io.Serializable;

public class ResultRO<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private Boolean success;

    private String message;

    private T data;

    private int total;

    public ResultRO(boolean success) {
        this.success = success;
    }

    public ResultRO(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
