/*
 * Groups combination-failure entries into five separate lists, one per check kind given by the
 * field names, each holding ComboFaiuresVo items. All five lists start null, and each setter
 * stores the given list by reference.
 */
package com.valnevo.data.totems.topology.report.policy.vo.comboVo;

import java.util.List;

public class ComboFailuresCombo {

    //策略合并
    private List<ComboFaiuresVo> RC_MERGE_RULE;

    /**
     * Getter and setter names mirror the field names. Under JavaBeans decapitalization,
     * getRuleCheck_1 yields the property ruleCheck_1, while getRC_EXPIRED_RULE keeps
     * RC_EXPIRED_RULE, so derived property names do not always match the fields.
     */
    private List<ComboFaiuresVo> RuleCheck_1;

    private List<ComboFaiuresVo> RuleCheck_3;

    private List<ComboFaiuresVo> RuleCheck_2;

    //过期策略
    private List<ComboFaiuresVo> RC_EXPIRED_RULE;

    public List<ComboFaiuresVo> getRuleCheck_2() {
        return RuleCheck_2;
    }

    public void setRuleCheck_2(List<ComboFaiuresVo> ruleCheck_2) {
        RuleCheck_2 = ruleCheck_2;
    }

    public List<ComboFaiuresVo> getRC_EXPIRED_RULE() {
        return RC_EXPIRED_RULE;
    }

    public void setRC_EXPIRED_RULE(List<ComboFaiuresVo> rC_EXPIRED_RULE) {
        RC_EXPIRED_RULE = rC_EXPIRED_RULE;
    }

    public List<ComboFaiuresVo> getRC_MERGE_RULE() {
        return RC_MERGE_RULE;
    }

    public void setRC_MERGE_RULE(List<ComboFaiuresVo> rC_MERGE_RULE) {
        RC_MERGE_RULE = rC_MERGE_RULE;
    }

    public List<ComboFaiuresVo> getRuleCheck_1() {
        return RuleCheck_1;
    }

    public void setRuleCheck_1(List<ComboFaiuresVo> ruleCheck_1) {
        RuleCheck_1 = ruleCheck_1;
    }

    public List<ComboFaiuresVo> getRuleCheck_3() {
        return RuleCheck_3;
    }

    public void setRuleCheck_3(List<ComboFaiuresVo> ruleCheck_3) {
        RuleCheck_3 = ruleCheck_3;
    }
}
