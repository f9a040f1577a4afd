/*
 * Pairs one device interface, given by uuid and name, with a probe link and a probe virtual link,
 * each given by id and name. Instances are collected in the SessionMonitorContext list. The
 * accessors are hand-written and do no validation, so any field may be null.
 */
package com.valnevo.data.totems.topology.basic.node.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
* @Description: 接口链路映射
*/
@ApiModel(value = "接口链路映射", description = "物理接口探针链路映射")
public class InterfaceLinkMapping {
	@ApiModelProperty(value = "设备接口uuid")
	private String interfaceUuid;

	@ApiModelProperty(value = "设备接口名称")
	private String interfaceName;

	/**
	 * There are no JSON name annotations here, so serializers use the Java property names such as
	 * linkId and vlinkId.
	 */
	@ApiModelProperty(value = "探针链路id")
	private String linkId;

	@ApiModelProperty(value = "探针链路名称")
	private String linkName;

	@ApiModelProperty(value = "探针虚拟链路id")
	private String vlinkId;

	@ApiModelProperty(value = "探针虚拟链路名称")
	private String vlinkName;

	public String getInterfaceUuid() {
		return interfaceUuid;
	}

	public void setInterfaceUuid(String interfaceUuid) {
		this.interfaceUuid = interfaceUuid;
	}

	public String getInterfaceName() {
		return interfaceName;
	}

	public void setInterfaceName(String interfaceName) {
		this.interfaceName = interfaceName;
	}

	public String getLinkId() {
		return linkId;
	}

	public void setLinkId(String linkId) {
		this.linkId = linkId;
	}

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public String getVlinkId() {
		return vlinkId;
	}

	public void setVlinkId(String vlinkId) {
		this.vlinkId = vlinkId;
	}

	public String getVlinkName() {
		return vlinkName;
	}

	public void setVlinkName(String vlinkName) {
		this.vlinkName = vlinkName;
	}
}
