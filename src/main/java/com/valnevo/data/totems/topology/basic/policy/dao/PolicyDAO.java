/*
 * MyBatis mapper over topo_strategy_expand, storing a comment, loose count and score per device
 * node_id and policy strategy_id. Insertion writes the generated id back into the object, and
 * updates match on that id, so a row must be read or inserted before it can be updated.
 */
package com.valnevo.data.totems.topology.basic.policy.dao;

import com.valnevo.data.totems.topology.basic.policy.domain.PolicyExtend;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Component;

@Mapper
@Component("PolicyDAO")
public interface PolicyDAO {

    /**
     * The generated key is copied into policyExtend.id.
     */
    @Insert("insert into topo_strategy_expand(`node_id`, `strategy_id`, `comment`, `strategy_loose_num`, `strategy_score`) VALUES (#{policyExtend.nodeId},#{policyExtend.strategyId},#{policyExtend.comment},#{policyExtend.strategyLooseNum},#{policyExtend.strategyScore})")
    @Options(useGeneratedKeys = true, keyProperty = "policyExtend.id")
    void addComment(@Param("policyExtend") PolicyExtend policyExtend);

    /**
     * Returns null when no row matches; more than one matching row makes MyBatis throw instead of
     * picking one.
     */
    @Select("select `id`, `node_id`, `strategy_id`, `comment`, `strategy_loose_num`, `strategy_score`, `create_time` from topo_strategy_expand where node_id=#{deviceUuid} and strategy_id=#{policyUuid}")
    PolicyExtend getPolicyExtend(@Param("deviceUuid") String deviceUuid, @Param("policyUuid") String policyUuid);

    /**
     * Only comment, loose count and score change; node, strategy and create_time stay as stored.
     */
    @Update("update topo_strategy_expand set comment=#{policyExtend.comment},strategy_loose_num=#{policyExtend.strategyLooseNum},strategy_score=#{policyExtend.strategyScore} where id=#{policyExtend.id}")
    void updatePolicyExtend(@Param("policyExtend") PolicyExtend policyExtend);

    /**
     * Matches on strategy_id alone, removing the rows for that policy on every device.
     */
    @Delete("delete from topo_strategy_expand where strategy_id=#{policyUuid}")
    void deletePolicyExtend(@Param("policyUuid") String policyUuid);

}
