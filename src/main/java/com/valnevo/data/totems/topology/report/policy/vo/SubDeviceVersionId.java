package com.valnevo.data.totems.topology.report.policy.vo;

/**
 * Device and config version a rule-check result belongs to.
 */
public class SubDeviceVersionId {

    private String deviceUuid;
    private String version;

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
