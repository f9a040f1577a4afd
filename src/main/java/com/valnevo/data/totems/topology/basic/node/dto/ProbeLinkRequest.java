/*
 * Request body for a probe link query: the probe's IP and its token, both as strings.
 */
package com.valnevo.data.totems.topology.basic.node.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "探针链路查询")
public class ProbeLinkRequest {
    @ApiModelProperty("探针ip")
    private String ip;
    @ApiModelProperty("探针令牌")
    private String token;
}
