/*
 * Spring Data JPA repository for business-to-business baseline rows: one derived lookup by source
 * and destination, one bulk delete, and one query for allowed pairs.
 */
package com.valnevo.data.totems.topology.baseline.dao;

import com.valnevo.data.totems.topology.baseline.domain.BaselineBusiness;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * 业务关联的基线实体操作类
 */
public interface BaselineBusinessRepository extends JpaRepository<BaselineBusiness, String> {

    BaselineBusiness findBySrcBusinessUuidAndDstBusinessUuid(String srcBusinessUuid, String dstBusinessUuid);

    @Modifying
    @Query(value = "delete from topo_baseline_business where src_business_uuid in (:businessUuids) or dst_business_uuid in (:businessUuids)", nativeQuery = true)
    Integer deleteByBusinessUuids(@Param("businessUuids") String[] businessUuids);

    /**
     * Acts as a cross-product filter: a row is returned when its source is any of srcUuids, its
     * destination is any of dstUuids, and allowed is '1'.
     */
    @Query(value = "select * from topo_baseline_business where src_business_uuid in (:srcUuid) and dst_business_uuid in (:dstUuid) and allowed = '1'", nativeQuery = true)
    List<BaselineBusiness> findAllowedByBusinessBaseline(@Param("srcUuid") List<String> srcUuids, @Param("dstUuid") List<String> dstUuids);
}
