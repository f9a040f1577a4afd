package com.valnevo.data.totems.topology.whale.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 子网查询条件. The filter properties carry the names of Whale's SearchSubnetDTO, so that
 * BeanUtils.copyProperties hands them on; ip is turned into an address range by the service.
 */
@Data
@ApiModel(value = "子网查询条件")
public class TopoWhaleSubnetDTO {

    @ApiModelProperty(value = "页码,从1开始")
    private Integer page;

    @ApiModelProperty(value = "每页条数")
    private Integer size;

    @ApiModelProperty(value = "ip,ip范围或子网(ip/掩码)")
    private String ip;

    @ApiModelProperty(value = "子网名称")
    private String name;

    @ApiModelProperty(value = "标记子网")
    private String subnetMark;

    @ApiModelProperty(value = "子网级别")
    private String trustLevel;
}
