package com.valnevo.data.totems.topology.report.policy.vo;

/**
 * All seven fields are strings with no defaults, so each getter returns null until its setter
 * runs. Nothing is trimmed or checked.
 */
public class RuleObjectHide {

    private String id;
    private String action;
    private String ruleId;
    /**
     * createdTime is stored as given text and is not parsed here.
     */
    private String createdTime;
    private String deviceUuid;
    private String name;
    /**
     * idleTimeout is a string, so any numeric meaning or range must be checked where it is read.
     */
    private String idleTimeout;

    /**
     * 获取 id
     *
     * @return id
     */
    public String getId() {
        return id;
    }

    /**
     * 获取 action
     *
     * @return action
     */
    public String getAction() {
        return action;
    }

    /**
     * 获取 ruleId
     *
     * @return ruleId
     */
    public String getRuleId() {
        return ruleId;
    }

    /**
     * 获取 createdTime
     *
     * @return createdTime
     */
    public String getCreatedTime() {
        return createdTime;
    }

    /**
     * 获取 deviceUuid
     *
     * @return deviceUuid
     */
    public String getDeviceUuid() {
        return deviceUuid;
    }

    /**
     * 获取 name
     *
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * 获取 idleTimeout
     *
     * @return idleTimeout
     */
    public String getIdleTimeout() {
        return idleTimeout;
    }

    /**
     * 设置 id
     */
    public void setId(final String id) {
        this.id = id;
    }

    /**
     * 设置 action
     */
    public void setAction(final String action) {
        this.action = action;
    }

    /**
     * 设置 ruleId
     */
    public void setRuleId(final String ruleId) {
        this.ruleId = ruleId;
    }

    /**
     * 设置 createdTime
     */
    public void setCreatedTime(final String createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * 设置 deviceUuid
     */
    public void setDeviceUuid(final String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    /**
     * 设置 name
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * 设置 idleTimeout
     */
    public void setIdleTimeout(final String idleTimeout) {
        this.idleTimeout = idleTimeout;
    }
}
