/*
 * Spring Data JPA repository for the topo_asset table. Derived finder and count methods build
 * their queries from their method names, while the @Query methods run native SQL against the
 * table's snake_case columns. Paged finders take a Pageable and return a Page holding the matching
 * slice and the total count; the others return lists, single entities or counts.
 */
package com.valnevo.data.totems.topology.basic.asset.dao;

import com.valnevo.data.totems.topology.basic.asset.domain.Asset;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

public interface AssetRepository extends JpaRepository<Asset, String>, JpaSpecificationExecutor {
    long countByUuid(String uuid);

    long countByTypeId(String typeId);

    long countByManufacturerId(String manufacturerId);

    Asset findAssetByUuid(String uuid);

    List<Asset> findAllByName(String name);

    List<Asset> findAllByIpAddress(String ipAddress);

    /**
     * 通过分组获取资产 uuid
     * @param asset_group
     * @return
     */
    @Query(value = "select uuid from topo_asset where asset_group=?1", nativeQuery = true)
    List<String> getUuidByAssetGroupId(String asset_group);

    /**
     * Native counterpart of findAllByName; both return every row whose name equals the argument
     * exactly.
     */
    @Query(value = "select * from topo_asset where name=?1", nativeQuery = true)
    List<Asset> findAllAssetByName(String name);

    /**
     * Like passes the argument through unchanged, so callers must add their own % wildcards; "abc"
     * on its own matches only that exact name.
     */
    Page<Asset> findAllByNameLike(Pageable pageable, String name);
    Page<Asset> findAllByIpAddress(Pageable pageable, String ipAddress);

    /**
     * Matches rows with no group as well as rows in the given group; the next method adds a second
     * group value to the same OR.
     */
    Page<Asset> findAllByAssetGroupIsNullOrAssetGroupIs(Pageable pageable, String assetGroup);
    Page<Asset> findAllByAssetGroupIsNullOrAssetGroupIsOrAssetGroupIs(Pageable pageable, String assetGroup, String sigleton);
    Page<Asset> findAllByTypeId(Pageable pageable, Integer typeId);
    Page<Asset> findAllByTypeIdAndNameLike(Pageable pageable, Integer typeId, String name);
    Page<Asset> findAllByTypeIdAndIpAddress(Pageable pageable, Integer typeId, String ipAddress);
    Page<Asset> findAllByTypeIdAndManufacturerId(Pageable pageable, Integer typeId, Integer manufacturerId);
    Page<Asset> findAllByTypeIdAndManufacturerIdAndNameLike(Pageable pageable,Integer typeId, Integer manufacturerId, String name);
    Page<Asset> findAllByTypeIdAndManufacturerIdAndIpAddress(Pageable pageable, Integer typeId, Integer manufacturerId, String ipAddress);


    /**
     * Each row is an Object[] of type id, manufacturer id and asset count, one row per distinct
     * pair. The sort is by type id only, so rows that share a type come back in database order.
     */
    @Query(value = "select type_id as a_type_d, manufacturer_id as a_manufacturer_id, count(uuid) as asset_count from topo_asset group by type_id, manufacturer_id order by type_id", nativeQuery = true)
    List<Object[]> findByAssetDictTree();
    Asset findFirstByName(String name);

    @Transactional
    @Modifying
    @Query(value = "update topo_asset set name = ?2 where uuid=?1", nativeQuery = true)
    void updateName(String uuid, String name);
    Asset findByUuid(String id);
}
