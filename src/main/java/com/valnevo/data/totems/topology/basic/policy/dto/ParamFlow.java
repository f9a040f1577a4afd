/*
 * Five-tuple of a probe flow, each element a Range; ProbeFlow.cutProbeFlows puts exactly one of
 * these in each split probe.
 */
package com.valnevo.data.totems.topology.basic.policy.dto;

import com.valnevo.data.totems.topology.basic.policy.dto.whale.Range;

/**
 * @Description 五元组
 */
public class ParamFlow {

    //协议号
    private Range protocol;
    //源端口
    private Range srcPort;
    //源ip
    private Range srcIp;
    //目的端口
    private Range dstPort;
    //目的ip
    private Range dstIp;


    /**
     * With no JSONField names, the JSON keys are protocol, srcPort, srcIp, dstPort and dstIp,
     * matching the example on ProbeFlow, where each range is a min and max pair such as 0 to 65535
     * for ports.
     */
    public Range getProtocol() {
        return protocol;
    }

    public void setProtocol(Range protocol) {
        this.protocol = protocol;
    }

    public Range getSrcPort() {
        return srcPort;
    }

    public void setSrcPort(Range srcPort) {
        this.srcPort = srcPort;
    }

    public Range getSrcIp() {
        return srcIp;
    }

    public void setSrcIp(Range srcIp) {
        this.srcIp = srcIp;
    }

    public Range getDstPort() {
        return dstPort;
    }

    public void setDstPort(Range dstPort) {
        this.dstPort = dstPort;
    }

    public Range getDstIp() {
        return dstIp;
    }

    public void setDstIp(Range dstIp) {
        this.dstIp = dstIp;
    }

}
