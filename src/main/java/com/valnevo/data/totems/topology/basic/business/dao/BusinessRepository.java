/*
 * JPA repository for Business entities keyed by uuid, combining derived finders on name, uuid and
 * subnet with native queries. findBusinessBySubnetAndAsset first picks the businesses in the given
 * subnets. It then joins them with the asset link table, keeping distinct business uuids so a
 * business with several assets appears once. Finally it reloads the full rows, ordered by
 * created_time ascending, as findAllBusinessBySubnet also is.
 */
package com.valnevo.data.totems.topology.basic.business.dao;

import com.valnevo.data.totems.topology.basic.business.domain.Business;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface BusinessRepository extends JpaRepository<Business, String> {

    /**
     * No distinct is applied, so repeated names come back repeated.
     */
    @Query(value = "select name from topo_business", nativeQuery = true)
    List<String> findAllName();

    /**
     * Returns a list, so every business sharing the name is included, and an empty list when none
     * match.
     */
    List<Business> findAllByName(String name);

    List<Business> findAllByUuidIn(List<String> businessUuids);


    /**
     * 根据模糊查询
     * @param pageable
     * @param name
     * @return
     */
    Page<Business> findAllByNameLike(Pageable pageable, String name);

    /**
     * 查询不在指定uuid列表中且名称匹配的业务
     * @param pageable
     * @param uuids
     * @param name
     * @return
     */
    Page<Business> findAllByUuidNotInAndNameLike(Pageable pageable, List<String> uuids, String name);

    /**
     * 查找子网下的业务
     * @param pageable
     * @param subnetUuid
     * @return
     */
    Page<Business> findAllBySubnetUuid(Pageable pageable, String subnetUuid);

    /**
     * Unpaged overload of the subnet finder above, returning every business in the subnet at once.
     */
    List<Business> findAllBySubnetUuid(String subnetUuid);

    /**
     * 查找子网下的业务
     * @param subnets
     * @return
     */
    @Query(value = "select * from topo_business where subnet_uuid in (:subnets) order by created_time asc", nativeQuery = true)
    List<Business> findAllBusinessBySubnet(@Param("subnets") List<String> subnets);

    /**
     * 查找子网下关联了资产的业务
     * @param subnets
     * @return
     */
    @Query(value = "select d.* from " +
            "(select distinct y.business_uuid from (select * from topo_business where subnet_uuid in (:subnets)) as x, topo_business_related_asset as y where x.uuid = y.business_uuid) as c, topo_business as d where c.business_uuid = d.uuid order by d.created_time asc", nativeQuery = true)
    List<Business> findBusinessBySubnetAndAsset(@Param("subnets") List<String> subnets);

    /**
     * 查询不在指定uuid列表中的业务
     * @param pageable
     * @param uuids
     * @return
     */
    Page<Business> findAllByUuidNotIn(Pageable pageable, List<String> uuids);

    /**
     * 根据uuid删除实体
     * @param uuid
     */
    void deleteByUuid(String uuid);
    /**
     * 根据uuid查找
     * @param uuid
     * @return
     */
    Business findByUuid(String uuid);

}
