/*
 * Looks up the strategy comments stored for one device node through a native query on
 * topo_strategy_expand.
 */
package com.valnevo.data.totems.topology.report.policy.dao;

import com.valnevo.data.totems.topology.basic.node.domain.Node;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface PolicyListReportRepository extends JpaRepository<Node,String> {

    /**
     * Each row is [node_id|strategy_id, comment]; node n1 with strategy s7 gives id n1|s7.
     * Strategies equal to 'undefined' and rows without comment text are dropped.
     */
    @Query(value = "select concat(node_id,'|',strategy_id) as id, comment from topo_strategy_expand where node_id = :uuid and strategy_id <> 'undefined' and comment is not null and comment <> ''",nativeQuery = true)
    List<Object[]> findDescriptionByDeviceUuid(@Param("uuid") String deviceUuid);
}
