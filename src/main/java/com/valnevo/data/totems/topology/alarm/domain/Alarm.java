/*
 * JPA entity for topo_alarm rows, with plain get/set pairs and no checks. It records which job
 * produced it (jobUuid), a source and a destination (name, uuid and subnet uuid), a text content
 * with a count, a status string, a user and two timestamps. AlarmDetail repeats these columns and
 * adds alarmUuid. No JPA relation is declared between the two, so the link is only that string and
 * nothing here keeps the values in step.
 */
package com.valnevo.data.totems.topology.alarm.domain;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * One baseline-check result: the header of a run's alarm details (status "0" new, "1" seen).
 */
@Entity
@Table(name = "topo_alarm")
public class Alarm implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Hibernate's "uuid" strategy fills this in when the entity is persisted, so new alarms are
	 * built with a null uuid.
	 */
	@Id
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@GeneratedValue(generator = "system-uuid")
	private String uuid;

	/**
	 * Holds a Job uuid as a plain string. No relation is mapped, so deleting the job leaves this
	 * value as it is.
	 */
	@Column
	private String jobUuid;
	@Column
	private String type;
	@Column
	private String level;
	@Column
	private String srcName;
	/**
	 * Source and destination each carry a display name, a uuid and a subnet uuid. All are free
	 * strings that this entity does not cross-check.
	 */
	@Column
	private String srcUuid;
	@Column
	private String srcSubnetUuid;
	@Column
	private String dstName;
	@Column
	private String dstUuid;
	@Column
	private String dstSubnetUuid;
	@Column
	private String content;
	/**
	 * Boxed Integer, unlike the primitive int of AlarmDetail and Job, so a missing count loads as
	 * null rather than 0.
	 */
	@Column
	private Integer contentNumber;
	/**
	 * Stored as a string, so comparisons must use equals on the text, not numbers.
	 */
	@Column
	private String status;
	@Column
	private String userName;
	/**
	 * Both times are java.util.Date. finishedTime stays null until something sets it.
	 */
	@Column
	private Date createdTime;
	@Column
	private Date finishedTime;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getJobUuid() {
		return jobUuid;
	}

	public void setJobUuid(String jobUuid) {
		this.jobUuid = jobUuid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getSrcName() {
		return srcName;
	}

	public void setSrcName(String srcName) {
		this.srcName = srcName;
	}

	public String getSrcUuid() {
		return srcUuid;
	}

	public void setSrcUuid(String srcUuid) {
		this.srcUuid = srcUuid;
	}

	public String getSrcSubnetUuid() {
		return srcSubnetUuid;
	}

	public void setSrcSubnetUuid(String srcSubnetUuid) {
		this.srcSubnetUuid = srcSubnetUuid;
	}

	public String getDstName() {
		return dstName;
	}

	public void setDstName(String dstName) {
		this.dstName = dstName;
	}

	public String getDstUuid() {
		return dstUuid;
	}

	public void setDstUuid(String dstUuid) {
		this.dstUuid = dstUuid;
	}

	public String getDstSubnetUuid() {
		return dstSubnetUuid;
	}

	public void setDstSubnetUuid(String dstSubnetUuid) {
		this.dstSubnetUuid = dstSubnetUuid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getContentNumber() {
		return contentNumber;
	}

	public void setContentNumber(Integer contentNumber) {
		this.contentNumber = contentNumber;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Date getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
	}

	public Date getFinishedTime() {
		return finishedTime;
	}

	public void setFinishedTime(Date finishedTime) {
		this.finishedTime = finishedTime;
	}
}
