package com.valnevo.data.totems.topology.basic.policy.dto;

import java.util.List;

/**
 * One page of a probe reply: code 1 means success, total counts all rows, data holds this page.
 */
public class ProbePageResult<T> {

    private int code;

    private long total;

    private List<T> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
