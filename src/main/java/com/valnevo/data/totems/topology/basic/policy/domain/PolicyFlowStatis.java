/*
 * Bean for one traffic sample of a policy: the policy uuid, upstream and downstream byte totals,
 * and the time they were recorded. Every field is boxed, so a missing value reads as null.
 */
package com.valnevo.data.totems.topology.basic.policy.domain;

import java.util.Date;

/**
 * 策略流量统计: traffic bytes counted for one policy (uuid) at one time (createTime).
 */
public class PolicyFlowStatis {

    /**
     * Row key; null until assigned.
     */
    private Long id;

    //策略uuid
    private String uuid;

    //上行流量
    private Long byteUp;

    //下行流量
    private Long byteDown;

    /**
     * Time that the byte counts of this sample belong to.
     */
    private Date createTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Long getByteUp() {
        return byteUp;
    }

    public void setByteUp(Long byteUp) {
        this.byteUp = byteUp;
    }

    public Long getByteDown() {
        return byteDown;
    }

    public void setByteDown(Long byteDown) {
        this.byteDown = byteDown;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
