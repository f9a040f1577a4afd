/*
 * Groups match conditions as four lists: protocols, source addresses, destination addresses and
 * destination ports. It only stores the lists; each is null until set, and nothing here combines
 * or checks them.
 */
package com.valnevo.data.totems.topology.report.policy.vo;

import java.util.List;

public class MatchClause {

    private List<ProtocalVO> protocol;
    private List<SrcIpVO> srcIp;
    private List<DstIpVO> dstIp;
    private List<DstPortVO> dstPort;

    public List<SrcIpVO> getSrcIp() {
        return srcIp;
    }

    public void setSrcIp(List<SrcIpVO> srcIp) {
        this.srcIp = srcIp;
    }

    public List<DstIpVO> getDstIp() {
        return dstIp;
    }

    public void setDstIp(List<DstIpVO> dstIp) {
        this.dstIp = dstIp;
    }

    public List<DstPortVO> getDstPort() {
        return dstPort;
    }

    public void setDstPort(List<DstPortVO> dstPort) {
        this.dstPort = dstPort;
    }

    public List<ProtocalVO> getProtocol() {
        return protocol;
    }

    public void setProtocol(List<ProtocalVO> protocol) {
        this.protocol = protocol;
    }

}
