/*
 * Spring Data JPA repository for SystemLog rows with Long ids; LogServiceImpl uses its save method
 * and its Specification-based paged search.
 */
package com.valnevo.data.totems.topology.userms.log.data.repository;

import com.valnevo.data.totems.topology.userms.log.data.domain.SystemLog;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Component;

@Component
public interface SystemLogRepository extends JpaRepository<SystemLog, Long>, JpaSpecificationExecutor<SystemLog>{

}
