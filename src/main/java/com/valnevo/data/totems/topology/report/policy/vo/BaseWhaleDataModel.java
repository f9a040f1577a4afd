package com.valnevo.data.totems.topology.report.policy.vo;

/**
 * Envelope of a Whale list reply without its data: success flag, message and total count. Each
 * subclass adds its own data list.
 */
public class BaseWhaleDataModel {

    private Boolean success;

    private String message;

    private Integer total;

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

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
