/*
 * Pairs a line-number string with a RuleObjectInner; ruleObject starts null.
 */
package com.valnevo.data.totems.topology.report.policy.vo.comboVo;

public class PrimaryRuleInner {

    /**
     * The empty-string default keeps this non-null until a setter passes null.
     */
    private String lineNumbers = "";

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
