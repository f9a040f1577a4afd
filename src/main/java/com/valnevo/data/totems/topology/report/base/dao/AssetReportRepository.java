/*
 * Adds native SQL counts over the topo_asset table for the asset report to the standard JPA
 * repository operations for Asset entities keyed by String.
 */
package com.valnevo.data.totems.topology.report.base.dao;

import com.valnevo.data.totems.topology.basic.asset.domain.Asset;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * 资产设备DAO层
 */
public interface AssetReportRepository extends JpaRepository<Asset, String> {

    /**
     * Returns a single total row count; there is no ordering, and the JDBC driver decides the
     * numeric type inside the Object.
     */
    @Query(value="select count(*) as count from topo_asset" , nativeQuery=true)
    Object findAllByOrderByCreatedTimeDesc();

    @Query(value="select importance_level,count(importance_level) as count from topo_asset GROUP BY importance_level ORDER BY count desc" , nativeQuery=true)
    List<Object[]> findAllGroupByImportanceLevel();
}
