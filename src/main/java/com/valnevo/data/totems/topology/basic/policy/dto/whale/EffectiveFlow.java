/*
 * Pairs a list of inbound interface uuids with the list of Flow five-tuple descriptions that apply
 * to them. It is one element of a RuleFlow's effectiveFlow list.
 */
package com.valnevo.data.totems.topology.basic.policy.dto.whale;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel("有效规则")
public class EffectiveFlow {
    @ApiModelProperty("接口uuid")
    private List<String> inInterfaceUuids;
    @ApiModelProperty("五元组")
    private List<Flow> flow;

    /**
     * Returns the stored list itself, so changes to it are seen by this object.
     */
    public List<String> getInInterfaceUuids() {
        return inInterfaceUuids;
    }

    public void setInInterfaceUuids(List<String> inInterfaceUuids) {
        this.inInterfaceUuids = inInterfaceUuids;
    }

    public List<Flow> getFlow() {
        return flow;
    }

    public void setFlow(List<Flow> flow) {
        this.flow = flow;
    }
}
