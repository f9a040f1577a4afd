/*
 * Spring Data repository for topo_job rows: paging by type, lookup by uuid, and two native updates
 * that bracket a job run, updateToStart first and updateToEnd when it finishes.
 */
package com.valnevo.data.totems.topology.alarm.dao;

import com.valnevo.data.totems.topology.alarm.domain.Job;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

public interface JobRepository extends JpaRepository<Job, String> {

    Page<Job> findByOrderByTypeAsc(Pageable pageable);

    /**
     * Matches rows by uuid OR type, so every job of that type is reset too; the return value is
     * the number of rows changed. Counters and time_consuming go to 0 and finished_time to null,
     * ready for updateToEnd.
     */
    @Transactional
    @Modifying(clearAutomatically = true)
    @Query(
        nativeQuery = true,
        value = "update topo_job set status=?3, process_info=?4, content=?5, content_number=0, created_time=?6, finished_time=null, created_user=?7, time_consuming=0 where uuid=?1 or type=?2"
    )
    int updateToStart(String uuid, String type, String status, String processInfo, String content, String createdTime, String createdUser);

    /**
     * Uses the same uuid-or-type match as updateToStart and records the result, count, finish time
     * and elapsed time; created_time and created_user are left unchanged.
     */
    @Transactional
    @Modifying(clearAutomatically = true)
    @Query(
            nativeQuery = true,
            value = "update topo_job set status=?3, process_info=?4, content=?5, content_number=?6, finished_time=?7, time_consuming=?8 where uuid=?1 or type=?2"
    )
    int updateToEnd(String uuid, String type, String status, String processInfo, String content, int contentNumber, String finishedTime, long timeConsuming);

    Job findByUuid(String uuid);

}
