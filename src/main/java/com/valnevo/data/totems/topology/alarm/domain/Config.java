package com.valnevo.data.totems.topology.alarm.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A key/value setting of a group (mailServer, mail ...). The key is the id, so saving a posted
 * setting updates its row.
 */
@Entity
@Table(name = "topo_config")
public class Config implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "`key`")
	private String key;
	@Column
	private String val;
	@Column(name = "`group`")
	private String group;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getVal() {
		return val;
	}

	public void setVal(String val) {
		this.val = val;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}
}
