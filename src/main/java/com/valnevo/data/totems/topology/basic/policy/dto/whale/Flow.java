/*
 * Describes a five-tuple match as lists of Range values, one list each for protocol, source port,
 * source IPv4 address, destination port and destination IPv4 address. Each dimension may hold
 * several ranges rather than one value. EffectiveFlow holds Flow objects, and Swagger reads the
 * ApiModel annotations to document the model. Both getters and setters pass the lists by
 * reference.
 */
package com.valnevo.data.totems.topology.basic.policy.dto.whale;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel("五元组")
public class Flow {
    @ApiModelProperty("协议区间")
    private List<Range> protocols;
    @ApiModelProperty("源端口区间")
    private List<Range> srcPorts;
    @ApiModelProperty("源ip区间")
    private List<Range> ip4SrcAddresses;
    @ApiModelProperty("目的端口区间")
    private List<Range> dstPorts;
    @ApiModelProperty("目的ip区间")
    private List<Range> ip4DstAddresses;

    public List<Range> getProtocols() {
        return protocols;
    }

    public void setProtocols(List<Range> protocols) {
        this.protocols = protocols;
    }

    public List<Range> getSrcPorts() {
        return srcPorts;
    }

    public void setSrcPorts(List<Range> srcPorts) {
        this.srcPorts = srcPorts;
    }

    /**
     * Addresses use the same Range type as ports and protocols, so one range list can cover a span
     * of addresses.
     */
    public List<Range> getIp4SrcAddresses() {
        return ip4SrcAddresses;
    }

    public void setIp4SrcAddresses(List<Range> ip4SrcAddresses) {
        this.ip4SrcAddresses = ip4SrcAddresses;
    }

    public List<Range> getDstPorts() {
        return dstPorts;
    }

    public void setDstPorts(List<Range> dstPorts) {
        this.dstPorts = dstPorts;
    }

    public List<Range> getIp4DstAddresses() {
        return ip4DstAddresses;
    }

    public void setIp4DstAddresses(List<Range> ip4DstAddresses) {
        this.ip4DstAddresses = ip4DstAddresses;
    }
}
