/*
 * Adds native SQL aggregations over topo_node for the node report: node counts per type, and
 * vendor counts within one type, largest first.
 */
package com.valnevo.data.totems.topology.report.base.dao;

import com.valnevo.data.totems.topology.basic.node.domain.Node;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * 节点设备报表DAO层
 */
public interface NodeDeviceReportRepository extends JpaRepository<Node, String> {

    @Query(value="select type,count(*) as count from topo_node group by type order by count desc" , nativeQuery=true)
    List<Object[]> findAllGroupByTypeAndOrderByCountDesc();


    /**
     * Each row is vendor_id, vendor_name, count in that order; type is bound by name, and a type
     * with no nodes gives an empty list.
     */
    @Query(value="select vendor_id, vendor_name, count(vendor_id) as count from topo_node where type=:type group by vendor_id order by count desc" , nativeQuery=true)
    List<Object[]> findAllByTypeGroupByVendor(@Param("type") String type);

}
