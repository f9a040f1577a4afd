/*
 * Query and paging criteria for history lookups, with Swagger descriptions; Lombok supplies the
 * accessors.
 */
package com.valnevo.data.totems.topology.basic.node.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "历史采集数据查询条件")
public class NodeHistoryDTO {
    @ApiModelProperty("历史记录id")
    private Integer id;
    @ApiModelProperty("设备ip")
    private String ip;
    @ApiModelProperty("来源 1手工 2在线")
    private Integer origin;
    @ApiModelProperty("状态 1成功 2失败")
    private Integer state;
    @ApiModelProperty("版本")
    private Integer version;
    /**
     * These defaults give the first page of 10 rows when the request omits paging.
     */
    @ApiModelProperty("页码")
    private Integer pageNum = 1;
    @ApiModelProperty("每页条数")
    private Integer pageSize = 10;
}
