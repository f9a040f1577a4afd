/*
 * Holds, for one ordered pair of source and destination domains, their ids and names plus two
 * flags. BaselineAlarmService sets isAlarm when that day's alarm statistics contain the pair and
 * isConfigTrust when a trust rule names the pair. Both flags default to false, and the shown
 * service code only ever sets them to true.
 */
package com.valnevo.data.totems.topology.baseline2.dto;

/**
 * 学习验证结果
 *
 */


public class DomainDomainCheckResult {

    // 源域ID
    private String srcDomainUuid;
    // 源域名
    private String srcDomainName;
    // 目的域ID
    private String dstDomainUuid;
    // 目的域名
    private String dstDomainName;
    // 是否产生基线异常
    private boolean isAlarm;
    // 是否配置信任
    private boolean isConfigTrust;

    public String getSrcDomainUuid() {
        return srcDomainUuid;
    }

    public String getSrcDomainName() {
        return srcDomainName;
    }

    public String getDstDomainUuid() {
        return dstDomainUuid;
    }

    public String getDstDomainName() {
        return dstDomainName;
    }

    /**
     * A bean-style boolean accessor, so JavaBeans introspection sees a property named alarm; the
     * setter setAlarm matches that name.
     */
    public boolean isAlarm() {
        return isAlarm;
    }

    public boolean isConfigTrust() {
        return isConfigTrust;
    }

    public void setSrcDomainUuid(final String srcDomainUuid) {
        this.srcDomainUuid = srcDomainUuid;
    }

    public void setSrcDomainName(final String srcDomainName) {
        this.srcDomainName = srcDomainName;
    }

    public void setDstDomainUuid(final String dstDomainUuid) {
        this.dstDomainUuid = dstDomainUuid;
    }

    public void setDstDomainName(final String dstDomainName) {
        this.dstDomainName = dstDomainName;
    }

    public void setAlarm(final boolean isAlarm) {
        this.isAlarm = isAlarm;
    }

    public void setConfigTrust(final boolean isConfigTrust) {
        this.isConfigTrust = isConfigTrust;
    }
}
