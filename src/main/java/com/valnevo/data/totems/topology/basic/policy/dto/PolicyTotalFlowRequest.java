/*
 * Bean holding the filter values for a flow-total query: a list of policy uuids and a
 * creation-time window.
 */
package com.valnevo.data.totems.topology.basic.policy.dto;

import java.util.Date;
import java.util.List;

/**
 * Filter of PolicyFlowStatisMapper.listPolicyTotalFlowDto: the policies and the creation-time
 * window whose traffic is summed.
 */
public class PolicyTotalFlowRequest {

    //策略uuid列表
    private List<String> uuids;

    /**
     * Lower bound of the createTime window; it stays null when left unset.
     */
    private Date startCreateTime;

    /**
     * Upper bound of the same window, also null when unset.
     */
    private Date endCreateTime;

    public List<String> getUuids() {
        return uuids;
    }

    public void setUuids(List<String> uuids) {
        this.uuids = uuids;
    }

    public Date getStartCreateTime() {
        return startCreateTime;
    }

    public void setStartCreateTime(Date startCreateTime) {
        this.startCreateTime = startCreateTime;
    }

    public Date getEndCreateTime() {
        return endCreateTime;
    }

    public void setEndCreateTime(Date endCreateTime) {
        this.endCreateTime = endCreateTime;
    }
}
