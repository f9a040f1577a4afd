/*
 * Spring Data JPA repository for baseline rows that link a business and a folder in either
 * direction, with String ids. Derived finders match one direction at a time, and the native
 * queries list allowed rows whose business side still exists in topo_business. The delete queries
 * remove rows for one folder or for a set of businesses.
 */
package com.valnevo.data.totems.topology.baseline.dao;

import com.valnevo.data.totems.topology.baseline.domain.BaselineBusinessRelatedFolder;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * 业务子域关联的基线实体操作类
 */
public interface BaselineBusinessRelatedFolderRepository extends JpaRepository<BaselineBusinessRelatedFolder, String> {

    /**
     * Single-result derived finder: it returns null when no row matches, and Spring Data raises an
     * error if several rows match.
     */
    BaselineBusinessRelatedFolder findBySrcBusinessUuidAndDstFolderUuid(String srcBusinessUuid, String dstFolderUuid);

    BaselineBusinessRelatedFolder findBySrcFolderUuidAndDstBusinessUuid(String srcFolderUuid, String dstBusinessUuid);

    /**
     * Returns folder-to-business rows that have both ends and allowed set, whatever the allowed
     * value is.
     */
    List<BaselineBusinessRelatedFolder> findBySrcFolderUuidIsNotNullAndDstBusinessUuidIsNotNullAndAllowedIsNotNull();

    List<BaselineBusinessRelatedFolder> findBySrcBusinessUuidIsNotNullAndDstFolderUuidIsNotNullAndAllowedIsNotNull();

    @Query(value = "select * from topo_baseline_business_related_folder where allowed = '1' and src_folder_uuid is not null and dst_business_uuid in (select uuid from topo_business)", nativeQuery = true)
    List<BaselineBusinessRelatedFolder> findAllFolderBusinessAllowedBaseline();

    @Query(value = "select * from topo_baseline_business_related_folder where allowed = '1' and src_business_uuid in (select uuid from topo_business) and dst_folder_uuid is not null", nativeQuery = true)
    List<BaselineBusinessRelatedFolder> findAllBusinessFolderAllowedBaseline();

    /**
     * Matches the folder on either side; as a modifying query it needs an active transaction and
     * returns the number of deleted rows.
     */
    @Modifying
    @Query(value = "delete from topo_baseline_business_related_folder where src_folder_uuid=:zoneId or dst_folder_uuid=:zoneId", nativeQuery = true)
    Integer deleteByFolderUuid(@Param("zoneId") String zoneId);

    /**
     * 删除业务中的基线
     */
    @Modifying
    @Query(value = "delete from topo_baseline_business_related_folder where src_business_uuid in (:businessUuids) or dst_business_uuid in (:businessUuids)", nativeQuery = true)
    Integer deleteByBusinessUuids(@Param("businessUuids") String[] businessUuids);
}
