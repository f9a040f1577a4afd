/*
 * Plain bean with a getter and setter for each column of one policy-remark row. All numbers are
 * boxed, so a column left unset reads back as null rather than zero.
 */
package com.valnevo.data.totems.topology.basic.policy.domain;

import java.util.Date;

/**
 * 策略备注: one row of topo_strategy_expand, the remark and scores kept for a policy
 * (strategyId) of a device (nodeId).
 */
public class PolicyExtend {

    /**
     * Row key; null until one is assigned.
     */
    private Integer id;

    //设备uuid
    private String nodeId;

    //策略uuid
    private String strategyId;

    //备注
    private String comment;

    /**
     * Kept as Integer, so a row without this value gives null, and callers that unbox it must
     * check first.
     */
    private Integer strategyLooseNum;

    /**
     * Nullable Integer, with the same unboxing care as strategyLooseNum.
     */
    private Integer strategyScore;

    /**
     * Time the row was created, held as java.util.Date.
     */
    private Date createTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Integer getStrategyLooseNum() {
        return strategyLooseNum;
    }

    public void setStrategyLooseNum(Integer strategyLooseNum) {
        this.strategyLooseNum = strategyLooseNum;
    }

    public Integer getStrategyScore() {
        return strategyScore;
    }

    public void setStrategyScore(Integer strategyScore) {
        this.strategyScore = strategyScore;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
