/*
 * Adds a data list of RuleCheckEmptyObjVO on top of whatever BaseWhaleDataModel carries. The
 * Swagger annotations only document the model for the API description.
 */
package com.valnevo.data.totems.topology.report.policy.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel("策略检查空对象data集合VO")
public class RuleCheckEmptyDataVO extends BaseWhaleDataModel {

    /**
     * 返回数据列表
     */
    @ApiModelProperty("返回数据列表")
    private List<RuleCheckEmptyObjVO> data;

    public List<RuleCheckEmptyObjVO> getData() {
        return data;
    }

    public void setData(List<RuleCheckEmptyObjVO> data) {
        this.data = data;
    }

}
