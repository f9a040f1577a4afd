/*
 * Carries one session-hit record from a policy query: link and virtual-link ids, source and
 * destination address and port, protocol, and a hit count. Fastjson maps the fields to snake_case
 * JSON keys through JSONField, except num, which keeps its own name.
 */
package com.valnevo.data.totems.topology.basic.policy.dto;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 功能描述:策略查询命中会话数对象
 */
public class ProbeSessionHitResponse {

    //链路号
    @JSONField(name = "link_id")
    private String linkId;
    //虚链号
    @JSONField(name = "vlink_id")
    private String vlinkId;
    //源ip
    @JSONField(name = "src_ip")
    private Long srcIp;
    //src端口
    @JSONField(name = "src_port")
    private Integer srcPort;
    //目的ip
    @JSONField(name = "dst_ip")
    private Long dstIp;
    //dst端口
    @JSONField(name = "dst_port")
    private Integer dstPort;
    //协议类型
    @JSONField(name = "protonum")
    private Integer protocol;
    //命中数量
    private int num;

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

    /**
     * Addresses are held as Long numbers rather than text, so any dotted form must be produced by
     * the caller.
     */
    public Long getSrcIp() {
        return srcIp;
    }

    public void setSrcIp(Long srcIp) {
        this.srcIp = srcIp;
    }

    /**
     * Ports and protocol are boxed Integers and stay null when the JSON omits them.
     */
    public Integer getSrcPort() {
        return srcPort;
    }

    public void setSrcPort(Integer srcPort) {
        this.srcPort = srcPort;
    }

    public Long getDstIp() {
        return dstIp;
    }

    public void setDstIp(Long dstIp) {
        this.dstIp = dstIp;
    }

    public Integer getDstPort() {
        return dstPort;
    }

    public void setDstPort(Integer dstPort) {
        this.dstPort = dstPort;
    }

    public Integer getProtocol() {
        return protocol;
    }

    public void setProtocol(Integer protocol) {
        this.protocol = protocol;
    }

    /**
     * Unlike the boxed fields, num is a primitive, so a missing value reads as 0 rather than null.
     */
    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
