/*
 * Spring Data JPA repository for BusinessLog rows with Long ids; LogServiceImpl uses its CRUD,
 * paging and Specification-based filtered queries.
 */
package com.valnevo.data.totems.topology.userms.log.data.repository;

import com.valnevo.data.totems.topology.userms.log.data.domain.BusinessLog;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Component;

@Component
public interface BusinessLogRepository extends JpaRepository<BusinessLog, Long> , JpaSpecificationExecutor<BusinessLog> {
 
}
