/*
 * Spring Data repository for topo_alarm rows: recent-first paging, lookup by uuid and a status
 * update.
 */
package com.valnevo.data.totems.topology.alarm.dao;

import com.valnevo.data.totems.topology.alarm.domain.Alarm;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

public interface AlarmRepository extends JpaRepository<Alarm, String> {

    /**
     * Newest alarms first; alarms with equal creation times are ordered by type.
     */
    Page<Alarm> findByOrderByCreatedTimeDescTypeAsc(Pageable pageable);

    /**
     * Marks one alarm with status '1', which takes it out of the status '0' latest-alarm queries
     * in AlarmDetailRepository. clearAutomatically empties the persistence context so later reads
     * see the new status.
     */
    @Transactional
    @Modifying(clearAutomatically = true)
    @Query(
            nativeQuery = true
            , value = "update topo_alarm set status='1' where uuid=?1"
    )
    int updateAlarmStatus(String uuid);


    Alarm findByUuid(String uuid);

}
