/*
 * JPA entity for table topo_baseline_business_related_folder: each row holds a baseline link
 * between a folder and a business in either direction, with an allowed value kept as a string.
 * Each row sets only two of the four uuid columns, chosen by the constructor flag: either folder
 * source with business destination, or business source with folder destination. The service tells
 * the two kinds apart by whether srcBusinessUuid is null. It matches new rows against stored rows
 * of the same kind to reuse their uuid and creation time. The four name fields are transient
 * display values.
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
@Table(name = "topo_baseline_business_related_folder")
public class BaselineBusinessRelatedFolder extends BaseEntity {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Null from the constructors until Hibernate generates it on save. The service copies a stored
	 * row's value here so saveAll updates that row instead of inserting.
	 */
	@Id
    @GenericGenerator(name = "system-uuid", strategy = "uuid")
    @GeneratedValue(generator = "system-uuid")
	private String uuid;
	
	@Column
	private String srcBusinessUuid;
	
	@Column
	private String srcFolderUuid;
	
	@Column
	private String dstBusinessUuid;
	
	@Column
	private String dstFolderUuid;
	
	@Column
	private String allowed;
	
	@Transient
	private String srcFolderName;
	
	@Transient
	private String dstBusinessName;
	
	@Transient
	private String srcBusinessName;
	
	@Transient
	private String dstFolderName;
	
	public BaselineBusinessRelatedFolder(){
		
	}
	
	/**
	 * 业务相关资产baseline
	 * @param src
	 * @param dst
	 * @param allowed
	 * @param srcType 	true 资产为源   false  业务为源
	 */
	public BaselineBusinessRelatedFolder(String src,String dst,String allowed,boolean srcType){
		// Example: ("f1", "b1", "0", true) sets srcFolderUuid f1 and dstBusinessUuid b1, leaving
		// srcBusinessUuid and dstFolderUuid null. With false, the same call sets srcBusinessUuid
		// f1 and dstFolderUuid b1.
		if(srcType){
			this.srcFolderUuid = src;
			this.dstBusinessUuid = dst;
			this.allowed = allowed;
		}else{
			this.srcBusinessUuid = src;
			this.dstFolderUuid = dst;
			this.allowed = allowed;
		}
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
	public String getSrcFolderUuid() {
		return srcFolderUuid;
	}
	public void setSrcFolderUuid(String srcFolderUuid) {
		this.srcFolderUuid = srcFolderUuid;
	}
	public String getDstBusinessUuid() {
		return dstBusinessUuid;
	}
	public void setDstBusinessUuid(String dstBusinessUuid) {
		this.dstBusinessUuid = dstBusinessUuid;
	}
	public String getDstFolderUuid() {
		return dstFolderUuid;
	}
	public void setDstFolderUuid(String dstFolderUuid) {
		this.dstFolderUuid = dstFolderUuid;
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

	public String getSrcFolderName() {
		return srcFolderName;
	}

	public void setSrcFolderName(String srcFolderName) {
		this.srcFolderName = srcFolderName;
	}

	public String getDstBusinessName() {
		return dstBusinessName;
	}

	public void setDstBusinessName(String dstBusinessName) {
		this.dstBusinessName = dstBusinessName;
	}

	public String getSrcBusinessName() {
		return srcBusinessName;
	}

	public void setSrcBusinessName(String srcBusinessName) {
		this.srcBusinessName = srcBusinessName;
	}

	public String getDstFolderName() {
		return dstFolderName;
	}

	public void setDstFolderName(String dstFolderName) {
		this.dstFolderName = dstFolderName;
	}
}
