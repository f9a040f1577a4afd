package com.valnevo.data.totems.topology.report.policy.vo.comboVo;

/**
 * One combo rule-check result: the primary rule and the failures found with it.
 */
public class ComboVo {

    private String id;
    private String bpcCode;
    private String bpcType;
    private String deviceName;
    private PrimaryRuleInner primaryRule;
    private ComboFailuresCombo comboFailures;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBpcCode() {
        return bpcCode;
    }

    public void setBpcCode(String bpcCode) {
        this.bpcCode = bpcCode;
    }

    public String getBpcType() {
        return bpcType;
    }

    public void setBpcType(String bpcType) {
        this.bpcType = bpcType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public PrimaryRuleInner getPrimaryRule() {
        return primaryRule;
    }

    public void setPrimaryRule(PrimaryRuleInner primaryRule) {
        this.primaryRule = primaryRule;
    }

    public ComboFailuresCombo getComboFailures() {
        return comboFailures;
    }

    public void setComboFailures(ComboFailuresCombo comboFailures) {
        this.comboFailures = comboFailures;
    }
}
