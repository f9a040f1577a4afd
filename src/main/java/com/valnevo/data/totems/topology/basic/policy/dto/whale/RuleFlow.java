/*
 * Ties a rule uuid to its list of EffectiveFlow entries, forming the top of the RuleFlow,
 * EffectiveFlow, Flow, Range nesting returned for a rule path.
 */
package com.valnevo.data.totems.topology.basic.policy.dto.whale;

import java.util.List;

/**
 * 规则路径result对象
 */
public class RuleFlow  {
    private String ruleUuid;

    private List<EffectiveFlow> effectiveFlow;

    public String getRuleUuid() {
        return ruleUuid;
    }

    public void setRuleUuid(String ruleUuid) {
        this.ruleUuid = ruleUuid;
    }

    public List<EffectiveFlow> getEffectiveFlow() {
        return effectiveFlow;
    }

    public void setEffectiveFlow(List<EffectiveFlow> effectiveFlow) {
        this.effectiveFlow = effectiveFlow;
    }
}
