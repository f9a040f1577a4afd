/*
 * One link from the probe's link-list reply, with its virtual links nested inside. The JSONField
 * names map the reply's snake_case keys onto these fields when fastjson's toJavaList builds the
 * objects.
 */
package com.valnevo.data.totems.topology.basic.node.dto;

import com.alibaba.fastjson.annotation.JSONField;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

/**
 * 探针的一条链路及其虚拟链路（探针接口返回 snake_case 键，与 ProbeVLinkResponse 一致）。
 */
@Data
@ApiModel(value = "探针链路信息")
public class ProbeLinkResponse {
    @ApiModelProperty("链路id")
    @JSONField(name = "link_id")
    private String linkId;
    @ApiModelProperty("链路名称")
    @JSONField(name = "link_name")
    private String linkName;
    @ApiModelProperty("虚拟链路")
    @JSONField(name = "vlinks")
    private List<ProbeVLinkResponse> vlinks;
}
