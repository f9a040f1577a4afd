package com.valnevo.data.totems.topology.basic.node.dao;

import com.valnevo.data.totems.topology.basic.node.domain.Node;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * JPA repository for Node with a String id. The paging queries use LIMIT start,size: start is a
 * zero-based row offset, so start=20, size=10 returns rows 21 to 30. With no ORDER BY, which rows
 * fall on a page depends on the database. The LIKE filters bind the value as the whole pattern, so
 * callers add the wildcards themselves, for example "%10.1%". Each bulk update runs in its own
 * transaction and returns the number of rows changed. clearAutomatically clears the persistence
 * context afterwards. Node objects loaded earlier are then detached and keep their old values, and
 * later finds read the new values from the database.
 */
public interface NodeRepository extends JpaRepository<Node, String> {

    /**
     *  通过uuid找到设备
     * @param uuid
     * @return Node
     */
    Node findOneByUuid(String uuid);

    /**
     * 通过vendor String start Integer size Integer
     * 获得node list
     *
     * @param vendor
     * @param start
     * @param size
     * @return node list
     */
    @Query(value = "select * from topo_node where (:vendor is null or :vendor = '' or type = :vendor) Limit :start,:size", nativeQuery = true)
    List<Node> findAll(@Param("vendor") String vendor, @Param("start") Integer start, @Param("size") Integer size);

    /**
     * 通过 start size
     * 获得node list
     *
     * @param start
     * @param size
     * @return node list
     */
    @Query(value = "select * from topo_node where device_name LIKE :filter OR ip LIKE :filter Limit :start,:size", nativeQuery = true)
    List<Node> findAllByDeviceNameLikeOrIpLike(@Param("filter") String filter, @Param("start") Integer start, @Param("size") Integer size);

    /**
     * 获得 uuid为null node list
     *
     * @param start
     * @param size
     * @return node list
     */
    @Query(value = "select * from topo_node where uuid is NULL and (device_name LIKE :filter OR ip LIKE :filter) Limit :start,:size", nativeQuery = true)
    List<Node> findAllByUuidIsNullAndDeviceNameLikeOrIpLike(@Param("filter") String filter, @Param("start") Integer start, @Param("size") Integer size);

    /**
     * 获得 uuid有值node 且设备名/设备ip 从start开始，size的数量的容量list
     *
     * @param start
     * @param size
     * @return node list
     */
    @Query(value = "select * from topo_node where uuid is not NULL and (device_name LIKE :filter OR ip LIKE :filter) Limit :start,:size", nativeQuery = true)
    List<Node> findAllByUuidIsNotNullAndDeviceNameLikeOrIpLike(@Param("filter") String filter, @Param("start") Integer start, @Param("size") Integer size);

    /**
     * 获得 uuid为null node list
     *
     * @param start
     * @param size
     * @return node list
     */
    @Query(value = "select * from topo_node where uuid is NULL  Limit :start,:size", nativeQuery = true)
    List<Node> findAllByUuidIsNull(@Param("start") Integer start, @Param("size") Integer size);

    /**
     * 获得 uuid有值node list
     *
     * @param start
     * @param size
     * @return node list
     */
    @Query(value = "select * from topo_node where uuid is not NULL Limit :start,:size", nativeQuery = true)
    List<Node> findAllByUuidIsNotNull(@Param("start") Integer start, @Param("size") Integer size);


    /**
     * 获取总的设备数量
     *
     * @return 设备数量
     */
    @Query(value = "select count(id) from topo_node", nativeQuery = true)
    Integer getTotalNode();


    /**
     * 根据厂商名称获取设备数量
     *
     * @param vendor vendor_name
     * @return 设备数量
     */
    @Query(value = "select count(id) from topo_node where vendor_name=?1", nativeQuery = true)
    Integer getNavigationNum(String vendor);

    /**
     * 获取厂商名称为空的设备数量
     *
     * @return 设备数量
     */
    @Query(value = "select count(id) from topo_node where vendor_name is NULL or vendor_name='' ", nativeQuery = true)
    Integer getNavigationNumNameIsNull();
    /**
     * 根据type去重表查找对应的名字
     *
     * @param type 主机类型
     * @return 主机类型表名字
     **/
    @Query(value = "select DISTINCT(vendor_name) from topo_node where type=?1", nativeQuery = true)
    List<String> getDistinctVendorName(String type);


    /**
     * 获取主机类型（去重）
     *
     * @return
     **/
    @Query(value = "select DISTINCT(type) from topo_node", nativeQuery = true)
    List<String> getDistinctType();


    /**
     * 根据拓扑树层级查询设备列表
     * @param nodeLevel
     * @return
     */
    List<Node> findByBranchLevel(String nodeLevel);

    /**
     * 通过 branchLevel 批量更改设备分组
     *
     * @return
     **/
    @Transactional
    @Modifying(clearAutomatically = true)
    @Query(value = "update topo_node set branch_level = ?1 where id in ?2",nativeQuery = true)
    int updateNodeBranchLevel(String branchLevel,Integer[] ids);

    /**
     * 通过 isChangeWarn 批量更改设备告警状态
     *
     * @return
     **/
    @Transactional
    @Modifying(clearAutomatically = true)
    @Query(value = "update topo_node set is_change_warn = ?1 where id in ?2",nativeQuery = true)
    int updateNodeIsChangeWarn(Integer isChangeWarn,Integer[] ids);

    /**
     * 通过type查询设备数量
     * @param type
     * @return
     */
    long countByTypeEquals(String type);

    /**
     *
     * @param credentialUuid
     * @param pushCredentialUuid
     * @param ids
     * @return
     */
    @Transactional
    @Modifying(clearAutomatically = true)
    @Query(value = "update topo_node set credential_uuid = ?1,push_credential_uuid = ?2 where id in ?3",nativeQuery = true)
    int updateCredential(String credentialUuid,String pushCredentialUuid,Integer[] ids);

    /**
     *
     * @param gatherCycle
     * @param ids
     * @return
     */
    @Transactional
    @Modifying(clearAutomatically = true)
    @Query(value = "update topo_node set gather_cycle = ?1 where id in ?2",nativeQuery = true)
    int updateGatherCycle(String gatherCycle,Integer[] ids);
}
