/*
 * JPA entity for topo_alarm_detail rows. It repeats the Alarm header's columns, points to that
 * header through alarmUuid, and adds the defined and actual allowed values. Its passages are
 * loaded eagerly from AlarmPassage rows whose alarmDetailUuid equals this uuid. The mapping only
 * reads that link, so passages are written by saving AlarmPassage entities with the key already
 * set. clone gives a shallow copy, which can serve as a template for another detail.
 */
package com.valnevo.data.totems.topology.alarm.domain;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * One violation found by a baseline check: a source/destination pair with the defined and the actual
 * allowed value; its passages are kept in topo_alarm_passage.
 */
@Entity
@Table(name = "topo_alarm_detail")
public class AlarmDetail implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	/**
	 * Generated by Hibernate's "uuid" strategy on persist. Passages can only point here once this
	 * value exists, so save the detail before its passages.
	 */
	@Id
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@GeneratedValue(generator = "system-uuid")
	private String uuid;

	@Column
	private String jobUuid;
	/**
	 * String link to Alarm.uuid; no relation is mapped, so the header must already be saved to
	 * know this value.
	 */
	@Column
	private String alarmUuid;
	@Column
	private String type;
	@Column
	private String level;
	@Column
	private String srcName;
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
	 * Primitive int, so an unset count is 0. A null in the column cannot be loaded into it.
	 */
	@Column
	private int contentNumber;
	@Column
	private String status;
	@Column
	private String userName;
	@Column
	private Date createdTime;
	@Column
	private Date finishedTime;
	/**
	 * The defined and actual allowed values are free strings; this entity does not compare or
	 * validate them.
	 */
	@Column
	private String definitionAllowed;
	@Column
	private String actualAllowed;

	/**
	 * EAGER means every detail load also fetches its passages. Because insertable and updatable
	 * are false, saving a detail never writes alarmDetailUuid into passage rows. No cascade is
	 * declared, so adding to this list alone stores nothing.
	 */
	@OneToMany(fetch = FetchType.EAGER)
	@JoinColumn(name = "alarmDetailUuid", insertable = false, updatable = false)
	private List<AlarmPassage> passages;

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

	public String getAlarmUuid() {
		return alarmUuid;
	}

	public void setAlarmUuid(String alarmUuid) {
		this.alarmUuid = alarmUuid;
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

	public int getContentNumber() {
		return contentNumber;
	}

	public void setContentNumber(int contentNumber) {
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

	public String getDefinitionAllowed() {
		return definitionAllowed;
	}

	public void setDefinitionAllowed(String definitionAllowed) {
		this.definitionAllowed = definitionAllowed;
	}

	public String getActualAllowed() {
		return actualAllowed;
	}

	public void setActualAllowed(String actualAllowed) {
		this.actualAllowed = actualAllowed;
	}

	public List<AlarmPassage> getPassages() {
		return passages;
	}

	public void setPassages(List<AlarmPassage> passages) {
		this.passages = passages;
	}

	/**
	 * Object.clone copies fields only. The copy shares the same passages list and Date objects,
	 * and keeps the same uuid, so saving it unchanged targets the original row.
	 */
	@Override
	public AlarmDetail clone() throws CloneNotSupportedException {
		return (AlarmDetail) super.clone();
	}
}
