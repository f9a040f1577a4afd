/*
 * Spring Data JPA repository for Activiti entities with String ids. It offers lookup by uuid,
 * paged queries by status or by a list of uuids, and a native status update. That update returns
 * the number of changed rows and clears the persistence context, so entities loaded before it must
 * be read again to see the new status.
 */
package com.valnevo.data.totems.topology.activiti.dao;

import com.valnevo.data.totems.topology.activiti.domain.Activiti;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface ActivitiRepository extends JpaRepository<Activiti, String>  {

    /**
     * Derived query; it returns null when no row has this uuid.
     */
    Activiti findByUuid(String uuid);
    Page<Activiti> findActivitisByStatus(Integer status, Pageable request);
    /**
     * 根据uuid更新工单状态
     * @param uuid
     * @param status
     */
    @Transactional
    @Modifying(clearAutomatically = true)
    @Query(value="update topo_activiti set status = ?2 where uuid = ?1", nativeQuery=true)
    Integer updateStatusByActivitiId(String uuid, Integer status);

    Page<Activiti> findActivitisByUuidIsIn(List<String> uuids, Pageable request);
}
