/*
 * JPA entity for topo_job rows, whose uuid keys are assigned rather than generated. It holds each
 * job's type and the state of its last run: status, progress text, content and count, creation and
 * finish times, the creating user and time taken. The fields are plain get/set pairs, so a run
 * updates a row by setting fields and saving the same uuid.
 */
package com.valnevo.data.totems.topology.alarm.domain;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * One baseline-check job (fixed rows, one per type "1".."4"), with the state of its last run.
 */
@Entity
@Table(name = "topo_job")
public class Job implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No generator, so saving with a new uuid inserts a row and saving an existing uuid updates
	 * it.
	 */
	@Id
	private String uuid;
	@Column
	private String type;
	@Column
	private String status;
	/**
	 * Free text about the current run. Nothing here limits its length or format.
	 */
	@Column
	private String processInfo;
	@Column
	private String content;
	/**
	 * Primitive int, so a job that has not run reports 0, and a null column cannot be loaded into
	 * it.
	 */
	@Column
	private int contentNumber;
	@Column
	private Date createdTime;
	@Column
	private Date finishedTime;
	@Column
	private String createdUser;
	/**
	 * Primitive long, defaulting to 0. Its unit is set by whatever code writes it.
	 */
	@Column
	private long timeConsuming;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getProcessInfo() {
		return processInfo;
	}

	public void setProcessInfo(String processInfo) {
		this.processInfo = processInfo;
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

	public String getCreatedUser() {
		return createdUser;
	}

	public void setCreatedUser(String createdUser) {
		this.createdUser = createdUser;
	}

	public long getTimeConsuming() {
		return timeConsuming;
	}

	public void setTimeConsuming(long timeConsuming) {
		this.timeConsuming = timeConsuming;
	}
}
