/*
 * Response model that extends EffectiveFlow with a hit count, an atom policy count and the names
 * of related interfaces for a policy set's effective five-tuple.
 */
package com.valnevo.data.totems.topology.basic.policy.dto;

import com.valnevo.data.totems.topology.basic.policy.dto.whale.EffectiveFlow;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel("策略集有效五元组命中信息")
public class PolicyEffectiveFlowHitCountResponse extends EffectiveFlow {
    /**
     * Primitive counters default to 0 when never set, unlike the BigInteger counts of
     * PolicyHitCountResponse.
     */
    @ApiModelProperty(value = "命中数")
    private long hitCount;
    @ApiModelProperty(value = "原子策略数")
    private long atomCount;
    /**
     * Stays null until set; no empty list is created by default.
     */
    @ApiModelProperty(value = "接口名称")
    private List<String> interfaceNames;


    public long getHitCount() {
        return hitCount;
    }

    public void setHitCount(long hitCount) {
        this.hitCount = hitCount;
    }

    public long getAtomCount() {
        return atomCount;
    }

    public void setAtomCount(long atomCount) {
        this.atomCount = atomCount;
    }

    public List<String> getInterfaceNames() {
        return interfaceNames;
    }

    public void setInterfaceNames(List<String> interfaceNames) {
        this.interfaceNames = interfaceNames;
    }
}
