/*
 * One historical session matched by a policy, sent in PolicySessionResponse pages: the link it
 * crossed, its five-tuple as plain values, and byte counters.
 */
package com.valnevo.data.totems.topology.basic.policy.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("策略历史会话信息")
public class PolicySession {

    /**
     * Pairs with vlinkId below, mirroring the id and vlink_id choice in LinkIdVlinkId.
     */
    @ApiModelProperty("链路id")
    private String linkId;
    @ApiModelProperty("虚链路id")
    private String vlinkId;
    /**
     * Addresses are plain strings, unlike the Range bounds used for probe flows in ParamFlow.
     */
    @ApiModelProperty("源ip")
    private String srcIp;
    @ApiModelProperty("目的ip")
    private String dstIp;
    /**
     * Ports and protocol are primitive ints, so absent values read as 0, not null.
     */
    @ApiModelProperty("源端口")
    private int srcPort;
    @ApiModelProperty("目的端口")
    private int dstPort;
    @ApiModelProperty("协议号")
    private int protonum;
    /**
     * Byte counters are longs defaulting to 0.
     */
    @ApiModelProperty("上行流量")
    private long byteUp;
    @ApiModelProperty("下行流量")
    private long byteDown;
    /**
     * Stored on its own and never computed from byteUp and byteDown here; setTestData leaves it at
     * 0 while setting up to 1 and down to 100.
     */
    @ApiModelProperty("总流量")
    private long byteTotal;


    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public String getVlinkId() {
        return vlinkId;
    }

    public void setVlinkId(String vlinkId) {
        this.vlinkId = vlinkId;
    }

    public String getSrcIp() {
        return srcIp;
    }

    public void setSrcIp(String srcIp) {
        this.srcIp = srcIp;
    }

    public String getDstIp() {
        return dstIp;
    }

    public void setDstIp(String dstIp) {
        this.dstIp = dstIp;
    }

    public int getSrcPort() {
        return srcPort;
    }

    public void setSrcPort(int srcPort) {
        this.srcPort = srcPort;
    }

    public int getDstPort() {
        return dstPort;
    }

    public void setDstPort(int dstPort) {
        this.dstPort = dstPort;
    }

    public int getProtonum() {
        return protonum;
    }

    public void setProtonum(int protonum) {
        this.protonum = protonum;
    }

    public long getByteUp() {
        return byteUp;
    }

    public void setByteUp(long byteUp) {
        this.byteUp = byteUp;
    }

    public long getByteDown() {
        return byteDown;
    }

    public void setByteDown(long byteDown) {
        this.byteDown = byteDown;
    }

    public long getByteTotal() {
        return byteTotal;
    }

    public void setByteTotal(long byteTotal) {
        this.byteTotal = byteTotal;
    }
}
