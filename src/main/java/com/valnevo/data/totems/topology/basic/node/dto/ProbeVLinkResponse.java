/*
 * Reads one probe virtual link from JSON: the fastjson @JSONField names map the snake_case keys
 * vlink_id and vlink_name onto the camelCase fields. Renaming a Java field leaves parsing intact,
 * but changing an annotation name stops that key from being read.
 */
package com.valnevo.data.totems.topology.basic.node.dto;

import com.alibaba.fastjson.annotation.JSONField;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "探针虚拟链路信息")
public class ProbeVLinkResponse{
	@ApiModelProperty("虚拟链路id")
	@JSONField(name = "vlink_id")
	private String vlinkId;

	@ApiModelProperty("虚拟链路名称")
	@JSONField(name = "vlink_name")
	private String vlinkName;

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
