package com.valnevo.data.totems.topology.basic.policy.dto;

import java.util.List;

/**
 * Probe reply to recall/sess/list; the sessions carry their addresses as
 * decimal number strings.
 */
public class ProbePolicySessionResponse {

    private long total;

    private List<PolicySession> data;

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public List<PolicySession> getData() {
        return data;
    }

    public void setData(List<PolicySession> data) {
        this.data = data;
    }
}
