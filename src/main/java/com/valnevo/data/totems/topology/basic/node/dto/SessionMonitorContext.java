/*
 * Bundles what session monitoring needs for one node: the node id, the probe's IP and access
 * token, and the list of interface-to-link mappings. The setter stores the list and the getter
 * returns it by reference without copying, so changes made by callers show through. The list stays
 * null if it is never set.
 */
package com.valnevo.data.totems.topology.basic.node.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(value = "会话监控信息", description = "会话监控信息")
public class SessionMonitorContext {
	@ApiModelProperty(value = "节点id")
	private Integer nodeId;

	@ApiModelProperty(value = "探针ip")
	private String probeIp;

	@ApiModelProperty(value = "探针令牌")
	private String probeToken;

	@ApiModelProperty(value = "接口链路映射集合")
	private List<InterfaceLinkMapping> interfaceLinkMappings;

	public Integer getNodeId() {
		return nodeId;
	}

	public void setNodeId(Integer nodeId) {
		this.nodeId = nodeId;
	}

	public String getProbeIp() {
		return probeIp;
	}

	public void setProbeIp(String probeIp) {
		this.probeIp = probeIp;
	}

	public String getProbeToken() {
		return probeToken;
	}

	public void setProbeToken(String probeToken) {
		this.probeToken = probeToken;
	}

	public List<InterfaceLinkMapping> getInterfaceLinkMappings() {
		return interfaceLinkMappings;
	}

	public void setInterfaceLinkMappings(List<InterfaceLinkMapping> interfaceLinkMappings) {
		this.interfaceLinkMappings = interfaceLinkMappings;
	}
}
