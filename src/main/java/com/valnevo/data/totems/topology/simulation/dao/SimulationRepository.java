/*
 * Spring Data JPA access to SimulationReport rows keyed by an int id: a paged listing, a single
 * lookup and one bulk native update.
 */
package com.valnevo.data.totems.topology.simulation.dao;

import com.valnevo.data.totems.topology.simulation.domain.SimulationReport;

import javax.transaction.Transactional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface SimulationRepository extends JpaRepository<SimulationReport, Integer> {

    /**
     * 按创建时间降序分页查询
     */
    Page<SimulationReport> findByOrderByCreatedTimeDesc(Pageable pageable);

    SimulationReport findById(int id);
    /**
     * Native bulk update that moves every row at status 2 or 4 to status 3 with progress 100 and a
     * "simulation system was shut down" message. clearAutomatically empties the persistence
     * context afterwards, so reports loaded earlier are not read back with their old status.
     */
    @Transactional
    @Modifying(clearAutomatically = true)
    @Query(value = "update topo_simulation_report sr set sr.status = 3,sr.progress = 100,sr.abnormal = '仿真系统被关闭，停止仿真' where sr.status in (2,4)",nativeQuery = true)
    void updateAbnormalRecord();
}
