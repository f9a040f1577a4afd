package com.valnevo.data.totems.topology.report.policy.vo.deviceObj.ObjVo;

/**
 * Address object row of a device; rows with the same objectUuid are equal.
 */
public class NetWorkObj {
	private String	deviceObjectType;
	private String	deviceUuid;
	private String	id;
	private String lineNumbers;  //行号
	private String	name;
	private String	uuid;
	private String	bpcCode;
	private String	description = "";
	private String	objectUuid;
	private String addressprotocolName = "";
	private String excludedAddress = "";
	private String content;

	public String getAddressprotocolName() {
		return addressprotocolName;
	}
	public void setAddressprotocolName(String addressprotocolName) {
		this.addressprotocolName = addressprotocolName;
	}
	public String getExcludedAddress() {
		return excludedAddress;
	}
	public void setExcludedAddress(String excludedAddress) {
		this.excludedAddress = excludedAddress;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getDeviceObjectType() {
		return deviceObjectType;
	}
	public void setDeviceObjectType(String deviceObjectType) {
		this.deviceObjectType = deviceObjectType;
	}
	public String getDeviceUuid() {
		return deviceUuid;
	}
	public void setDeviceUuid(String deviceUuid) {
		this.deviceUuid = deviceUuid;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getLineNumbers() {
		return lineNumbers;
	}
	public void setLineNumbers(String lineNumbers) {
		this.lineNumbers = lineNumbers;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getBpcCode() {
		return bpcCode;
	}
	public void setBpcCode(String bpcCode) {
		this.bpcCode = bpcCode;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getObjectUuid() {
		return objectUuid;
	}
	public void setObjectUuid(String objectUuid) {
		this.objectUuid = objectUuid;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((objectUuid == null) ? 0 : objectUuid.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o instanceof NetWorkObj) {
			NetWorkObj m = (NetWorkObj) o;
			if (m.objectUuid != null && m.objectUuid.equals(this.objectUuid)) {
				return true;
			}
		}
		return false;
	}
}
