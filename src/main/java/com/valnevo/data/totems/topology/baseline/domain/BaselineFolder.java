/*
 * JPA entity for table topo_baseline_folder: each row links a source folder uuid to a destination
 * folder uuid, with an allowed value stored as a string. The service reads the rows where a folder
 * is on either side. Hibernate generates the uuid on first save, and the two folder names are
 * transient display fields that are not written to the table.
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
@Table(name = "topo_baseline_folder")
public class BaselineFolder extends BaseEntity {
	
	private static final long serialVersionUID = 1L;
	
	@Id
    @GenericGenerator(name = "system-uuid", strategy = "uuid")
    @GeneratedValue(generator = "system-uuid")
	private String uuid;
	
	@Column
	private String srcFolderUuid;
	
	@Column
	private String dstFolderUuid;
	
	@Column
	private String allowed;
	
	@Transient
	private String srcFolderName;//源文件夹名
	
	@Transient
	private String dstFolderName;//目的文件夹名

	public BaselineFolder(){
		
	}
	
	/**
	 * Sets only the two folder uuids and allowed. The uuid stays null, so a save inserts a new
	 * row, and the times from BaseEntity stay unset unless the caller sets them.
	 */
	public BaselineFolder(String src,String dst,String allowed){
		this.srcFolderUuid = src;
		this.dstFolderUuid = dst;
		this.allowed = allowed;
	}
	
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getSrcFolderUuid() {
		return srcFolderUuid;
	}

	public void setSrcFolderUuid(String srcFolderUuid) {
		this.srcFolderUuid = srcFolderUuid;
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

	public String getDstFolderName() {
		return dstFolderName;
	}

	public void setDstFolderName(String dstFolderName) {
		this.dstFolderName = dstFolderName;
	}

	@Override
	public String toString() {
		// Includes the transient names, which stay null unless a caller filled them.
		return "BaselineFolder [uuid=" + uuid + ", srcFolderUuid=" + srcFolderUuid + ", dstFolderUuid=" + dstFolderUuid
				+ ", allowed=" + allowed + ", srcFolderName=" + srcFolderName + ", dstFolderName=" + dstFolderName
				+ "]";
	}
}
