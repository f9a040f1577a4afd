/*
 * Has the same shape as PrimaryRuleInner, but lineNumbers starts null here, so code shared by both
 * must handle null.
 */
package com.valnevo.data.totems.topology.report.policy.vo.comboVo;

public class RelatedRulesInner {

    private String lineNumbers;

    private RuleObjectInner ruleObject;

    public String getLineNumbers() {
        return lineNumbers;
    }

    public void setLineNumbers(String lineNumbers) {
        this.lineNumbers = lineNumbers;
    }

    public RuleObjectInner getRuleObject() {
        return ruleObject;
    }

    public void setRuleObject(RuleObjectInner ruleObject) {
        this.ruleObject = ruleObject;
    }
}
