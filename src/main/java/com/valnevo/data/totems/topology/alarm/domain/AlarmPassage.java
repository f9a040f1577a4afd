/*
 * JPA entity for topo_alarm_passage rows, each tied to one AlarmDetail. The tie is the
 * alarmDetailUuid column, which AlarmDetail's passages mapping reads but never writes, so this
 * entity is where the link is stored. Addresses, ports, protocols and the two temp columns are
 * free strings, and no parsing or validation happens here.
 */
package com.valnevo.data.totems.topology.alarm.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * One passage of an alarm detail, ranges written as "start-end" joined by commas; temp1 holds the
 * source ports, temp6 the alarm text.
 */
@Entity
@Table(name = "topo_alarm_passage")
public class AlarmPassage implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Generated by Hibernate's "uuid" strategy when the passage is persisted.
	 */
	@Id
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@GeneratedValue(generator = "system-uuid")
	private String uuid;

	/**
	 * Must hold the parent AlarmDetail uuid before saving. A passage with a null or wrong value is
	 * not loaded with any detail.
	 */
	@Column
	private String alarmDetailUuid;
	/**
	 * Node uuids are free strings with no relation mapped.
	 */
	@Column
	private String srcNodeUuid;
	@Column
	private String dstNodeUuid;
	/**
	 * The explicit column names fix the mapping for the two address fields whatever naming
	 * strategy is in use.
	 */
	@Column(name = "ip4_src_addresses")
	private String ip4SrcAddresses;
	@Column(name = "ip4_dst_addresses")
	private String ip4DstAddresses;
	/**
	 * Ports and protocols are kept as text and never turned into numbers here.
	 */
	@Column
	private String dstPorts;
	@Column
	private String protocols;
	@Column
	private String temp1;
	@Column
	private String temp6;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getAlarmDetailUuid() {
		return alarmDetailUuid;
	}

	public void setAlarmDetailUuid(String alarmDetailUuid) {
		this.alarmDetailUuid = alarmDetailUuid;
	}

	public String getSrcNodeUuid() {
		return srcNodeUuid;
	}

	public void setSrcNodeUuid(String srcNodeUuid) {
		this.srcNodeUuid = srcNodeUuid;
	}

	public String getDstNodeUuid() {
		return dstNodeUuid;
	}

	public void setDstNodeUuid(String dstNodeUuid) {
		this.dstNodeUuid = dstNodeUuid;
	}

	public String getIp4SrcAddresses() {
		return ip4SrcAddresses;
	}

	public void setIp4SrcAddresses(String ip4SrcAddresses) {
		this.ip4SrcAddresses = ip4SrcAddresses;
	}

	public String getIp4DstAddresses() {
		return ip4DstAddresses;
	}

	public void setIp4DstAddresses(String ip4DstAddresses) {
		this.ip4DstAddresses = ip4DstAddresses;
	}

	public String getDstPorts() {
		return dstPorts;
	}

	public void setDstPorts(String dstPorts) {
		this.dstPorts = dstPorts;
	}

	public String getProtocols() {
		return protocols;
	}

	public void setProtocols(String protocols) {
		this.protocols = protocols;
	}

	public String getTemp1() {
		return temp1;
	}

	public void setTemp1(String temp1) {
		this.temp1 = temp1;
	}

	public String getTemp6() {
		return temp6;
	}

	public void setTemp6(String temp6) {
		this.temp6 = temp6;
	}
}
