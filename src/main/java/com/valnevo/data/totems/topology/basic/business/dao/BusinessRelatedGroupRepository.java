/*
 * JPA repository over topo_business_related_group rows linking a business uuid to an Integer group
 * id.
 */
package com.valnevo.data.totems.topology.basic.business.dao;

import com.valnevo.data.totems.topology.basic.business.domain.BusinessRelatedGroup;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * getGroupIdsByBusinessUuid returns group ids as strings even though the derived finders take an
 * Integer groupId, so the two must be converted before comparing.
 */
public interface BusinessRelatedGroupRepository extends JpaRepository<BusinessRelatedGroup,String> {
    /**
     * 根据业务uuid和分组id查找
     * @param businessUuid
     * @param groupId
     * @return
     */
    BusinessRelatedGroup findFirstOneByBusinessUuidAndGroupId(String businessUuid,Integer groupId);

    /**
     * 根据businessUuid查找分组
     * @param businessUuid
     * @return
     */
    List<BusinessRelatedGroup> getAllByBusinessUuid(String businessUuid);

    /**
     * 查询一个结果
     * @param businessUuid
     * @return
     */
    BusinessRelatedGroup getFirstByBusinessUuid(String businessUuid);
    /**
     * 根据businessUuid查找分组id
     * @param businessUuid
     * @return
     */
    @Query(value = "SELECT group_id from topo_business_related_group where business_uuid=?1",nativeQuery = true)
    List<String> getGroupIdsByBusinessUuid(String businessUuid);

    /**
     * 根据分组id查找
     * @param groupId
     * @return
     */
    List<BusinessRelatedGroup> getAllByGroupId(Integer groupId);

    @Query(value = "select business_uuid from topo_business_related_group ", nativeQuery = true)
    List<String> getAllByBusinessUuid();
}
