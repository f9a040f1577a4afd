/*
 * Declares MyBatis operations on policy session hit statistics: inserts, lookups by policy uuid,
 * batched hit counts and a full wipe.
 */
package com.valnevo.data.totems.topology.basic.policy.dao;

import com.valnevo.data.totems.topology.basic.policy.domain.PolicySessionHitStatis;
import com.valnevo.data.totems.topology.basic.policy.dto.PolicyHitCountResponse;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface PolicySessionHitStatisMapper {
    int insert(PolicySessionHitStatis policySessionHitStatis);

    /**
     * Returns the affected row count for the whole batch.
     */
    int insertList(List<PolicySessionHitStatis> policySessionHitStatisList);

    /**
     * 根据策略uuid查询策略命中详情
     *
     * @param policyUuid 策略uuid
     * @return List<PolicySessionHitStatis>
     */
    List<PolicySessionHitStatis> listByPolicyUuid(String policyUuid);

    /**
     * 批量查询策略命中次数
     *
     * @param policyUuids 策略uuid列表
     * @return List<{uuid,命中次数}>
     */
    List<PolicyHitCountResponse> listPolicyHitCount(List<String> policyUuids);

    /**
     * Takes no filter, so every hit statistic row is targeted.
     */
    void deleteAll();
}
