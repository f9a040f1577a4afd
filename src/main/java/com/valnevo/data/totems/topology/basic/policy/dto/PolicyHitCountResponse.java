/*
 * Row type returned by the batched hit count query, giving each policy uuid its hit and atom
 * counts together with a start and end time.
 */
package com.valnevo.data.totems.topology.basic.policy.dto;

import java.math.BigInteger;
import java.util.Date;

public class PolicyHitCountResponse {
    private String policyUuid;
    /**
     * BigInteger counts have no fixed upper bound and stay null when unset, so copying them into
     * long fields needs a null check and longValue().
     */
    private BigInteger hitCount;
    private BigInteger atomCount;
    private Date startTime;
    private Date endTime;

    public String getPolicyUuid() {
        return policyUuid;
    }

    public void setPolicyUuid(String policyUuid) {
        this.policyUuid = policyUuid;
    }

    public BigInteger getHitCount() {
        return hitCount;
    }

    public void setHitCount(BigInteger hitCount) {
        this.hitCount = hitCount;
    }

    public BigInteger getAtomCount() {
        return atomCount;
    }

    public void setAtomCount(BigInteger atomCount) {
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
