/*
 * Same shape as PrimaryRule with an added ruleUuid: a RuleObject and its line numbers as one
 * string. It is the element type of the relatedRules list in RC_MERGE_RULEVO.
 */
package com.valnevo.data.totems.topology.report.policy.vo;

public class RelatedRules {

    private String ruleUuid;

    private String lineNumbers;

    private RuleObject ruleObject;

    public String getRuleUuid() {
        return ruleUuid;
    }

    public void setRuleUuid(String ruleUuid) {
        this.ruleUuid = ruleUuid;
    }

    public String getLineNumbers() {
        return lineNumbers;
    }

    public void setLineNumbers(String lineNumbers) {
        this.lineNumbers = lineNumbers;
    }

    public RuleObject getRuleObject() {
        return ruleObject;
    }

    public void setRuleObject(RuleObject ruleObject) {
        this.ruleObject = ruleObject;
    }

}
