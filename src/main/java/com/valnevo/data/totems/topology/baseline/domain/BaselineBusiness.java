/*
 * JPA entity for table topo_baseline_business: each row links a source business uuid to a
 * destination business uuid, with an allowed value kept as a string. The service builds these rows
 * from pipe-separated keys. Before saving, it copies the uuid and creation time of a stored row
 * with the same pair, so the save updates that row. The two name fields are not persisted; callers
 * fill them for display. Creation and modification times come from BaseEntity.
 */
package com.valnevo.data.totems.topology.baseline.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;

@Entity
@Table(name = "topo_baseline_business")
public class BaselineBusiness extends BaseEntity {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Left null by both constructors, and Hibernate's uuid generator fills it on first save. A
	 * non-null value copied in by the service makes saveAll update the stored row with that key.
	 */
	@Id
    @GenericGenerator(name = "system-uuid", strategy = "uuid")
    @GeneratedValue(generator = "system-uuid")
	private String uuid;
	
	@Column
	private String srcBusinessUuid;
	
	@Column
	private String dstBusinessUuid;
	
	@Column
	private String allowed;
	
	@Transient
	private String srcBusinessName;
	
	@Transient
	private String dstBusinessName;
	
	public BaselineBusiness(){
		
	}
	public BaselineBusiness(String srcBusinessUuid,String dstBusinessUuid,String allowed){
		this.srcBusinessUuid = srcBusinessUuid;
		this.dstBusinessUuid = dstBusinessUuid;
		this.allowed = allowed;
	}
	
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getSrcBusinessUuid() {
		return srcBusinessUuid;
	}
	public void setSrcBusinessUuid(String srcBusinessUuid) {
		this.srcBusinessUuid = srcBusinessUuid;
	}
	public String getDstBusinessUuid() {
		return dstBusinessUuid;
	}
	public void setDstBusinessUuid(String dstBusinessUuid) {
		this.dstBusinessUuid = dstBusinessUuid;
	}
	public String getAllowed() {
		return allowed;
	}
	public void setAllowed(String allowed) {
		this.allowed = allowed;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getSrcBusinessName() {
		return srcBusinessName;
	}
	public void setSrcBusinessName(String srcBusinessName) {
		this.srcBusinessName = srcBusinessName;
	}
	public String getDstBusinessName() {
		return dstBusinessName;
	}
	public void setDstBusinessName(String dstBusinessName) {
		this.dstBusinessName = dstBusinessName;
	}

	
}
