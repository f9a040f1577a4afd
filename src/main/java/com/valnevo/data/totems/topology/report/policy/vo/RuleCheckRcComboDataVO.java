/*
 * Wraps a list of RuleCheckRcComboObjVO records under a data property, alongside the members
 * inherited from BaseWhaleDataModel.
 */
package com.valnevo.data.totems.topology.report.policy.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(value = "策略检查特殊策略data集合VO")
public class RuleCheckRcComboDataVO extends BaseWhaleDataModel {
    /**
     * The list starts null, unlike the list in ComboModelData, so check it before iterating.
     */
    @ApiModelProperty(value = "返回数据列表")
    private List<RuleCheckRcComboObjVO> data;

    public List<RuleCheckRcComboObjVO> getData() {
        return data;
    }

    public void setData(List<RuleCheckRcComboObjVO> data) {
        this.data = data;
    }
}
