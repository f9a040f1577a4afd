/*
 * Response bean for one atom-hit row, documented for Swagger through @ApiModel and
 * @ApiModelProperty. Ports and protocol are boxed Integers, so they may be null when no value was
 * filled in. hitCount is a primitive long that reads 0 when never set.
 */
package com.valnevo.data.totems.topology.basic.policy.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * One atom-hit row of a policy: the five-tuple seen by the probe, the interface it came in on and
 * how often it was hit.
 */
@ApiModel("原子策略命中详情")
public class PolicyAtomHitResponse {

    /**
     * Identifies the interface; interfaceName carries its display text.
     */
    @ApiModelProperty("接口uuid")
    private String interfaceUuid;

    @ApiModelProperty("接口名称")
    private String interfaceName;

    @ApiModelProperty("源ip")
    private String srcIp;

    /**
     * Integer rather than int, so null means no port was reported, not port 0.
     */
    @ApiModelProperty("源端口")
    private Integer srcPort;

    @ApiModelProperty("目的ip")
    private String dstIp;

    @ApiModelProperty("目的端口")
    private Integer dstPort;

    /**
     * IP protocol number as an integer, e.g. 6 for TCP and 17 for UDP.
     */
    @ApiModelProperty("协议号")
    private Integer protocol;

    /**
     * Primitive long, so it is never null and starts at 0.
     */
    @ApiModelProperty("命中次数")
    private long hitCount;

    public String getInterfaceUuid() {
        return interfaceUuid;
    }

    public void setInterfaceUuid(String interfaceUuid) {
        this.interfaceUuid = interfaceUuid;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public String getSrcIp() {
        return srcIp;
    }

    public void setSrcIp(String srcIp) {
        this.srcIp = srcIp;
    }

    public Integer getSrcPort() {
        return srcPort;
    }

    public void setSrcPort(Integer srcPort) {
        this.srcPort = srcPort;
    }

    public String getDstIp() {
        return dstIp;
    }

    public void setDstIp(String dstIp) {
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

    public long getHitCount() {
        return hitCount;
    }

    public void setHitCount(long hitCount) {
        this.hitCount = hitCount;
    }
}
