package com.valnevo.data.totems.topology.alarm.schedule.util.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A child node of a Whale folder: its type (SUBNET, DEVICE, FOLDER ...), the subnet uuid of a SUBNET
 * and its display name (for a subnet, its address range).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Children {

	private String nodeType;
	private String subnetUuid;
	private String displayName;

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public String getSubnetUuid() {
		return subnetUuid;
	}

	public void setSubnetUuid(String subnetUuid) {
		this.subnetUuid = subnetUuid;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	@Override
	public String toString() {
		return "Children [nodeType=" + nodeType + ", subnetUuid=" + subnetUuid + ", displayName=" + displayName + "]";
	}
}
