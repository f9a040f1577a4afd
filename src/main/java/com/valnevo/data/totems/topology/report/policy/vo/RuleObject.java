package com.valnevo.data.totems.topology.report.policy.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rule of a rule-check result, with its match clause.
 */
public class RuleObject {

    private String action;
    private String createdTime;
    private List<String> inInterfaceGroupRefs = new ArrayList<>();
    private List<String> outInterfaceGroupRefs = new ArrayList<>();
    private String name = "";
    private String id = "";
    private String ruleId = "";
    private MatchClause matchClause;
    private String idleTimeout;
    private String deviceUuid;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public List<String> getInInterfaceGroupRefs() {
        return inInterfaceGroupRefs;
    }

    public void setInInterfaceGroupRefs(List<String> inInterfaceGroupRefs) {
        this.inInterfaceGroupRefs = inInterfaceGroupRefs;
    }

    public List<String> getOutInterfaceGroupRefs() {
        return outInterfaceGroupRefs;
    }

    public void setOutInterfaceGroupRefs(List<String> outInterfaceGroupRefs) {
        this.outInterfaceGroupRefs = outInterfaceGroupRefs;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public MatchClause getMatchClause() {
        return matchClause;
    }

    public void setMatchClause(MatchClause matchClause) {
        this.matchClause = matchClause;
    }

    public String getIdleTimeout() {
        return idleTimeout;
    }

    public void setIdleTimeout(String idleTimeout) {
        this.idleTimeout = idleTimeout;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }
}
