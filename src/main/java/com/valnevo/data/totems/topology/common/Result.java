/*
 * Serializable reply wrapper whose four constructors fill a growing prefix of result, msg, data
 * and total.
 */
package com.valnevo.data.totems.topology.common;

import java.io.Serializable;

/**
 * 通用返回结果：result 是否成功，msg 提示信息，data 数据，total 总数
 */
public class Result<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean result;

    private String msg;

    private T data;

    /**
     * Has a getter but no setter, so only the four-argument constructor sets it; otherwise it
     * stays 0.
     */
    private int total;

    /**
     * Leaves result false, msg and data null and total 0 until the setters are used.
     */
    public Result() {
    }

    public Result(boolean result, String msg) {
        this.result = result;
        this.msg = msg;
    }

    public Result(boolean result, String msg, T data) {
        this.result = result;
        this.msg = msg;
        this.data = data;
    }

    public Result(boolean result, String msg, T data, int total) {
        this.result = result;
        this.msg = msg;
        this.data = data;
        this.total = total;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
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
}
