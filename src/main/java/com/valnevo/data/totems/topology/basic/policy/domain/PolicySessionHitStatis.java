/*
 * Bean for one hit-count record of a policy: the policy uuid, the number of hits, the number of
 * atom policies, and the start and end of the period they cover. Every field is boxed and may be
 * null when not filled.
 */
package com.valnevo.data.totems.topology.basic.policy.domain;

import java.util.Date;

/**
 * 策略命中统计: hits and atom count of one policy over one time span.
 */
public class PolicySessionHitStatis {

    /**
     * Row key; null until assigned.
     */
    private Long id;

    //策略uuid
    private String policyUuid;

    //命中次数
    private Long hitCount;

    //原子策略数
    private Long atomCount;

    /**
     * Opening bound of the period that hitCount and atomCount cover.
     */
    private Date startTime;

    /**
     * Closing bound of that period; nothing here checks that it comes after startTime.
     */
    private Date endTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPolicyUuid() {
        return policyUuid;
    }

    public void setPolicyUuid(String policyUuid) {
        this.policyUuid = policyUuid;
    }

    public Long getHitCount() {
        return hitCount;
    }

    public void setHitCount(Long hitCount) {
        this.hitCount = hitCount;
    }

    public Long getAtomCount() {
        return atomCount;
    }

    public void setAtomCount(Long atomCount) {
        this.atomCount = atomCount;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
}
