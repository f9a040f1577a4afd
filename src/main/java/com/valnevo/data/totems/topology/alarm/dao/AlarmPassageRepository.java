/*
 * Spring Data repository for alarm passage rows, read in pages per alarm detail.
 */
package com.valnevo.data.totems.topology.alarm.dao;

import com.valnevo.data.totems.topology.alarm.domain.AlarmPassage;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;

public interface AlarmPassageRepository extends JpaRepository<AlarmPassage, String> {

    /**
     * Results are sorted by uuid so page boundaries stay stable between requests.
     */
    Page<AlarmPassage> findByAlarmDetailUuidOrderByUuidAsc(String alarmDetailUuid, Pageable pageable);

}
