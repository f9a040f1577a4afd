/*
 * Plain mutable bean for one special-policy combination record, the element type of
 * RuleCheckRcComboDataVO's list. It carries identifying strings plus a PrimaryRule and a
 * ComboFailures object; all fields are null until set, and setters store their arguments as given.
 */
package com.valnevo.data.totems.topology.report.policy.vo;

public class RuleCheckRcComboObjVO {
    private String id;
    private String bpcCode;
    private String bpcType;
    private String deviceName;
    private PrimaryRule primaryRule;
    /**
     * Held by reference with no copy: the setter replaces the instance and the getter returns that
     * same instance.
     */
    private ComboFailures comboFailures;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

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

    public PrimaryRule getPrimaryRule() {
        return primaryRule;
    }

    public void setPrimaryRule(PrimaryRule primaryRule) {
        this.primaryRule = primaryRule;
    }

    public ComboFailures getComboFailures() {
        return comboFailures;
    }

    public void setComboFailures(ComboFailures comboFailures) {
        this.comboFailures = comboFailures;
    }
}
