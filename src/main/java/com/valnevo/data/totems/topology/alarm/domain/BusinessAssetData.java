/*
 * Read-only entity for rows of a native query, each joining a business to an asset address with
 * ports and protocol. @Immutable makes Hibernate skip dirty checking, so changes to a loaded
 * instance are never written back. Since no table backs it, each @Column name must match an alias
 * in the query's select list. ports is not read from the query; callers fill it after loading.
 */
package com.valnevo.data.totems.topology.alarm.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Transient;

import org.hibernate.annotations.Immutable;

/**
 * One business-asset link read by the native query of BusinessAssetDataRepository (business,
 * related-asset ports and protocol, asset address); it has no table of its own.
 */
@Entity
@Immutable
public class BusinessAssetData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The query's uuid column is the identity. Two result rows with the same uuid in one
	 * persistence context resolve to one instance, so the query must return a distinct uuid per
	 * row.
	 */
	@Id
	@Column(name = "uuid")
	private String uuid;
	@Column(name = "b_name")
	private String businessName;
	@Column(name = "b_uuid")
	private String businessUuid;
	@Column(name = "b_subnet_uuid")
	private String businessSubnetUuid;
	/**
	 * Ports are kept as strings, as the query returns them; no numeric parsing happens here.
	 */
	@Column(name = "src_port")
	private String srcPort;
	@Column(name = "dst_port")
	private String dstPort;
	@Column(name = "protocol")
	private String protocol;
	@Column(name = "c_name")
	private String assetName;
	@Column(name = "c_uuid")
	private String assetUuid;
	/**
	 * The address and mask come as separate strings. This entity does not combine them into a
	 * range.
	 */
	@Column(name = "ip_address")
	private String ipAddress;
	@Column(name = "ip_mask")
	private String ipMask;

	/**
	 * Not mapped to any column, so it is null after loading until a caller sets it.
	 */
	@Transient
	private String ports;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getBusinessName() {
		return businessName;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public String getBusinessUuid() {
		return businessUuid;
	}

	public void setBusinessUuid(String businessUuid) {
		this.businessUuid = businessUuid;
	}

	public String getBusinessSubnetUuid() {
		return businessSubnetUuid;
	}

	public void setBusinessSubnetUuid(String businessSubnetUuid) {
		this.businessSubnetUuid = businessSubnetUuid;
	}

	public String getSrcPort() {
		return srcPort;
	}

	public void setSrcPort(String srcPort) {
		this.srcPort = srcPort;
	}

	public String getDstPort() {
		return dstPort;
	}

	public void setDstPort(String dstPort) {
		this.dstPort = dstPort;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public String getAssetUuid() {
		return assetUuid;
	}

	public void setAssetUuid(String assetUuid) {
		this.assetUuid = assetUuid;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getIpMask() {
		return ipMask;
	}

	public void setIpMask(String ipMask) {
		this.ipMask = ipMask;
	}

	public String getPorts() {
		return ports;
	}

	public void setPorts(String ports) {
		this.ports = ports;
	}

	/**
	 * Prints every field, including the transient ports, and prints null for unset values.
	 */
	@Override
	public String toString() {
		return "BusinessAssetData [uuid=" + uuid + ", businessName=" + businessName + ", businessUuid=" + businessUuid
				+ ", businessSubnetUuid=" + businessSubnetUuid + ", srcPort=" + srcPort + ", dstPort=" + dstPort
				+ ", protocol=" + protocol + ", assetName=" + assetName + ", assetUuid=" + assetUuid
				+ ", ipAddress=" + ipAddress + ", ipMask=" + ipMask + ", ports=" + ports + "]";
	}
}
