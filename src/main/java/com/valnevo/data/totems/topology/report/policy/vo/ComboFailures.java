/*
 * Carries five lists of RC_MERGE_RULEVO records under the field names as written, with plain
 * getters and setters and no logic; each list stays null until it is set.
 */
package com.valnevo.data.totems.topology.report.policy.vo;

import java.util.List;

public class ComboFailures {

    /**
     * The accessors repeat these exact spellings (getRC_MERGE_RULE, getRuleCheck_3 and so on), so
     * a rename has to change the field, getter and setter together.
     */
    private List<RC_MERGE_RULEVO> RC_MERGE_RULE;

    private List<RC_MERGE_RULEVO> RuleCheck_3;

    private List<RC_MERGE_RULEVO> RuleCheck_2;

    private List<RC_MERGE_RULEVO> RuleCheck_1;

    private List<RC_MERGE_RULEVO> RC_EXPIRED_RULE;

    public List<RC_MERGE_RULEVO> getRC_MERGE_RULE() {
        return RC_MERGE_RULE;
    }

    public void setRC_MERGE_RULE(List<RC_MERGE_RULEVO> rC_MERGE_RULE) {
        RC_MERGE_RULE = rC_MERGE_RULE;
    }

    public List<RC_MERGE_RULEVO> getRuleCheck_3() {
        return RuleCheck_3;
    }

    public void setRuleCheck_3(List<RC_MERGE_RULEVO> ruleCheck_3) {
        RuleCheck_3 = ruleCheck_3;
    }

    public List<RC_MERGE_RULEVO> getRuleCheck_2() {
        return RuleCheck_2;
    }

    public void setRuleCheck_2(List<RC_MERGE_RULEVO> ruleCheck_2) {
        RuleCheck_2 = ruleCheck_2;
    }

    public List<RC_MERGE_RULEVO> getRuleCheck_1() {
        return RuleCheck_1;
    }

    public void setRuleCheck_1(List<RC_MERGE_RULEVO> ruleCheck_1) {
        RuleCheck_1 = ruleCheck_1;
    }

    public List<RC_MERGE_RULEVO> getRC_EXPIRED_RULE() {
        return RC_EXPIRED_RULE;
    }

    public void setRC_EXPIRED_RULE(List<RC_MERGE_RULEVO> rC_EXPIRED_RULE) {
        RC_EXPIRED_RULE = rC_EXPIRED_RULE;
    }

}
