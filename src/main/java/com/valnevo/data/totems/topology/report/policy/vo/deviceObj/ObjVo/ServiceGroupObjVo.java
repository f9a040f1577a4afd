/*
 * Holds one service group object of a device, with its member services and idle timeout kept as
 * single strings. Equality and hashing look only at objectUuid. Instances that share it collapse
 * into one entry in a HashSet or HashMap regardless of their other fields.
 */
package com.valnevo.data.totems.topology.report.policy.vo.deviceObj.ObjVo;

public class ServiceGroupObjVo {
	private String	deviceObjectType;
	private String	deviceUuid;
	private String	id;
	private String lineNumbers;  //行号
	private String	name;
	private String	uuid;
	private String	bpcCode;
	/**
	 * Only description has a default, the empty string; services, idleTimeout and the rest start
	 * null.
	 */
	private String	description = "";
	private String	services;
	private String	objectUuid;
	private String	idleTimeout;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Mirrors equals by hashing objectUuid alone: "a" gives 31 * 1 + 97 = 128, and null gives
		// 31.
		result = prime * result
				+ ((objectUuid == null) ? 0 : objectUuid.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if( this ==obj)
			return true;
		// With a null objectUuid on the argument this falls through to false, so two instances
		// that both lack objectUuid are equal only when they are the same reference.
		if(obj instanceof ServiceGroupObjVo){
			ServiceGroupObjVo m  =(ServiceGroupObjVo) obj;
			if(m.objectUuid != null && m.objectUuid.equals(this.objectUuid)){
				return true;
			}
		}
		return false;
	}

	public String getDeviceObjectType() {
		return deviceObjectType;
	}

	public String getDeviceUuid() {
		return deviceUuid;
	}

	public String getId() {
		return id;
	}

	public String getLineNumbers() {
		return lineNumbers;
	}

	public String getName() {
		return name;
	}

	public String getUuid() {
		return uuid;
	}

	public String getBpcCode() {
		return bpcCode;
	}

	public String getDescription() {
		return description;
	}

	public String getServices() {
		return services;
	}

	public String getObjectUuid() {
		return objectUuid;
	}

	public String getIdleTimeout() {
		return idleTimeout;
	}

	public void setDeviceObjectType(final String deviceObjectType) {
		this.deviceObjectType = deviceObjectType;
	}

	public void setDeviceUuid(final String deviceUuid) {
		this.deviceUuid = deviceUuid;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public void setLineNumbers(final String lineNumbers) {
		this.lineNumbers = lineNumbers;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setUuid(final String uuid) {
		this.uuid = uuid;
	}

	public void setBpcCode(final String bpcCode) {
		this.bpcCode = bpcCode;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public void setServices(final String services) {
		this.services = services;
	}

	public void setObjectUuid(final String objectUuid) {
		this.objectUuid = objectUuid;
	}

	public void setIdleTimeout(final String idleTimeout) {
		this.idleTimeout = idleTimeout;
	}


	
}
