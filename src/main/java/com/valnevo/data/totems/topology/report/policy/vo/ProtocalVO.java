package com.valnevo.data.totems.topology.report.policy.vo;

/**
 * Protocol item of a match clause.
 */
public class ProtocalVO {

    private String type;
    private String protocolName;
    private String protocolNum;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }

    public String getProtocolNum() {
        return protocolNum;
    }

    public void setProtocolNum(String protocolNum) {
        this.protocolNum = protocolNum;
    }
}
