/*
 * Holds one subnet row for an Excel export as plain fields; Lombok's @Data generates the
 * accessors, equals, hashCode and toString, and the Swagger annotations label each field.
 */
package com.valnevo.data.totems.topology.whale.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Date;

/**
 * @Description: 导出的excel子网对象
 */
@Data
@ApiModel(value ="导出的excel子网对象")
public class TopoWhaleSubnetExcelVO {

    /**
     * Row number in the export; as an Integer it can be left null.
     */
    @ApiModelProperty(value = "序号")
    private Integer serialNum;

    @ApiModelProperty(value = "子网")
    private String subnetInfo;

    @ApiModelProperty(value = "所属设备")
    private String deviceInfo;

    @ApiModelProperty(value = "关联接口")
    private String interfaceInfo;

    @ApiModelProperty(value = "关联域")
    private String zoneInfo;

    /**
     * Stored as java.util.Date, which is mutable.
     */
    @ApiModelProperty(value = "最后更新时间")
    private Date lastModifiedTime;

    @ApiModelProperty(value = "子网名称")
    private String name;

    @ApiModelProperty(value = "标记子网")
    private String subnetMark;

    @ApiModelProperty(value = "子网级别")
    private String trustLevel;

}
