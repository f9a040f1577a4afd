/*
 * Pairs a line-number string with a RuleObjectHide rule; both start null. Unlike PrimaryRuleInner,
 * lineNumbers has no empty-string default, and the rule type differs.
 */
package com.valnevo.data.totems.topology.report.policy.vo.comboVo;

import com.valnevo.data.totems.topology.report.policy.vo.RuleObjectHide;

public class PrimaryOut {

    private String lineNumbers;

    private RuleObjectHide ruleObject;

    public String getLineNumbers() {
        return lineNumbers;
    }

    public void setLineNumbers(String lineNumbers) {
        this.lineNumbers = lineNumbers;
    }

    public RuleObjectHide getRuleObject() {
        return ruleObject;
    }

    public void setRuleObject(RuleObjectHide ruleObject) {
        this.ruleObject = ruleObject;
    }
}
