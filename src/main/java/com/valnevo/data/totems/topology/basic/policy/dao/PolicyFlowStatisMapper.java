/*
 * Declares MyBatis operations on policy flow statistics: single and batch inserts, per-policy
 * traffic totals, and time-bounded statistics for one policy.
 */
package com.valnevo.data.totems.topology.basic.policy.dao;

import com.valnevo.data.totems.topology.basic.policy.domain.PolicyFlowStatis;
import com.valnevo.data.totems.topology.basic.policy.dto.PolicyTotalFlowRequest;
import com.valnevo.data.totems.topology.basic.policy.dto.PolicyTotalFlowResponse;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface PolicyFlowStatisMapper {
    /**
     * Returns the affected row count, as MyBatis insert methods do.
     */
    int insert(PolicyFlowStatis policyFlowStatis);

    int insertList(List<PolicyFlowStatis> policyFlowStatisList);

    /**
     * The request object is the sole parameter, so its properties are referenced directly; each
     * result pairs a policy uuid with BigInteger up and down byte counts.
     */
    List<PolicyTotalFlowResponse> listPolicyTotalFlowDto(PolicyTotalFlowRequest policyTotalFlowRequest);


    /**
     * 查询指定策略的流量统计
     *
     * @param uuid            策略uuid
     * @param startCreateTime 查询开始时间
     * @param endCreateTime   查询截止时间
     */
    List<PolicyFlowStatis> listPolicyFlowStatis(@Param("uuid") String uuid,
                                                @Param("startCreateTime") Date startCreateTime,
                                                @Param("endCreateTime") Date endCreateTime);
}
