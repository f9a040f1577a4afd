// Stand-in for the maker's shared library class com.valnevo.totems.common.TotemsReturnT (not published):
// reply {code, msg, sub_msg, data}; code 0 is success, anything else a failure.
package com.valnevo.totems.common;

import java.io.Serializable;

public class TotemsReturnT<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final int SUCCESS_CODE = 0;

    private static final int FAIL_CODE = -1;

    public static final TotemsReturnT<String> SUCCESS = new TotemsReturnT<>(SUCCESS_CODE, null);

    public static final TotemsReturnT<String> FAIL = new TotemsReturnT<>(FAIL_CODE, "操作失败");

    private int code;

    private String msg;

    private String sub_msg;

    private T data;

    public TotemsReturnT() {
    }

    public TotemsReturnT(T data) {
        this.code = SUCCESS_CODE;
        this.data = data;
    }

    private TotemsReturnT(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSub_msg() {
        return sub_msg;
    }

    public void setSub_msg(String sub_msg) {
        this.sub_msg = sub_msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
