/*
 * JPA repository over topo_business_related_asset rows that link a business uuid to an asset uuid,
 * with finders by either side and by port pair.
 */
package com.valnevo.data.totems.topology.basic.business.dao;

import com.valnevo.data.totems.topology.basic.business.domain.BusinessRelatedAsset;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * getBusinessUuidsByAssetUuidIn has no distinct, so a business linked to several of the listed
 * assets is returned once per link. The derived delete needs an active transaction. The four-field
 * finder throws if more than one row matches, whereas the findFirst finder returns one.
 */
public interface BusinessRelatedAssetRepository extends JpaRepository<BusinessRelatedAsset, String> {

    /**
     * 根据业务查找关联的资产
     * @param businessUuid
     * @return
     */
    List<BusinessRelatedAsset> findByBusinessUuid(String businessUuid);

    /**
     * 查找单个关联记录
     * @param businessUuid
     * @param assetUuid
     * @return
     */
    BusinessRelatedAsset findFirstByBusinessUuidAndAssetUuid(String businessUuid, String assetUuid);

    /**
     * 查找单个关联记录(增加业务端口、资产端口字段限制)
     * @param businessUuid
     * @param assetUuid
     * @return
     */
    BusinessRelatedAsset findByBusinessUuidAndAssetUuidAndDstPortAndPort(String businessUuid, String assetUuid, String dstPort, String port);
    
    /**
     * 根据资产Uuid列表查找业务Uuid
     * @param assetUuids
     * @return
     */
    @Query(value = "select business_uuid from topo_business_related_asset where asset_uuid in ?1", nativeQuery = true)
    List<String> getBusinessUuidsByAssetUuidIn(List<String> assetUuids);
    
    /**
     * 删除业务的全部资产关联
     * @param businessUuid
     */
    void deleteByBusinessUuid(String businessUuid);

    /**
     * 根据资产uuid查找
     * @param assetUuid
     * @return
     */
    List<BusinessRelatedAsset> findByAssetUuid(String assetUuid);
}
