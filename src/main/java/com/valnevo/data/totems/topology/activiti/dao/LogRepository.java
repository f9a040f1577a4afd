/*
 * Repository for work order log rows, with one native query that returns the activiti_id of every
 * topo_activiti_log row whose operator matches.
 */
package com.valnevo.data.totems.topology.activiti.dao;

import com.valnevo.data.totems.topology.activiti.domain.Log;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface LogRepository extends JpaRepository<Log, String> {
    /**
     * There is no DISTINCT, so an order id appears once per matching log row and can repeat.
     */
    @Transactional
    @Query(value = "SELECT activiti_id FROM  topo_activiti_log  where operator=?1",
            nativeQuery = true)
    List<String> findActivitiIdByOperator(String operator);
}
