/*
 * Holds one record of the kind listed in ComboFailures: a creation time and device name as
 * strings, a bpcCode, the rule list name, one PrimaryRule and a list of RelatedRules. It is a
 * plain bean without logic, and relatedRules is null until set.
 */
package com.valnevo.data.totems.topology.report.policy.vo;

import java.util.List;

public class RC_MERGE_RULEVO {

    private String createdTime;

    private String deviceName;

    private String bpcCode;
    private String ruleListName;
    /**
     * The primary rule and the related rules share the same line-numbers-plus-RuleObject shape;
     * related rules also carry their own ruleUuid.
     */
    private PrimaryRule primaryRule;
    private List<RelatedRules> relatedRules;

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getBpcCode() {
        return bpcCode;
    }

    public void setBpcCode(String bpcCode) {
        this.bpcCode = bpcCode;
    }

    public String getRuleListName() {
        return ruleListName;
    }

    public void setRuleListName(String ruleListName) {
        this.ruleListName = ruleListName;
    }

    public PrimaryRule getPrimaryRule() {
        return primaryRule;
    }

    public void setPrimaryRule(PrimaryRule primaryRule) {
        this.primaryRule = primaryRule;
    }

    public List<RelatedRules> getRelatedRules() {
        return relatedRules;
    }

    public void setRelatedRules(List<RelatedRules> relatedRules) {
        this.relatedRules = relatedRules;
    }

}
