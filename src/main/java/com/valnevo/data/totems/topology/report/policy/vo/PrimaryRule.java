/*
 * Pairs a RuleObject with its line numbers, which are held as one string rather than as a list or
 * number.
 */
package com.valnevo.data.totems.topology.report.policy.vo;

public class PrimaryRule {

    private String lineNumbers;

    private RuleObject ruleObject;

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
