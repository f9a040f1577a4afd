/*
 * Spring Data repository for alarm detail rows in topo_alarm_detail: paged lookup by alarm, two
 * native queries that gather the details of the newest alarm of each type, a bulk delete by
 * endpoint, and per-alarm counts. The "latest" queries only work together with topo_alarm's status
 * column, which AlarmRepository.updateAlarmStatus changes.
 */
package com.valnevo.data.totems.topology.alarm.dao;

import com.valnevo.data.totems.topology.alarm.domain.AlarmDetail;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface AlarmDetailRepository extends JpaRepository<AlarmDetail, String> {

    /**
     * Pages through one alarm's details, sorted by content number ascending.
     */
    Page<AlarmDetail> findByAlarmUuidOrderByContentNumberAsc(String alarmUuid, Pageable pageable);

    /**
     * Subquery b keeps, for each type, the topo_alarm rows whose finished_time equals that type's
     * maximum and whose status is '0'; if the newest alarm of a type has another status, that type
     * yields nothing. Grouping by src_uuid gives one row per source; GROUP_CONCAT joins its
     * destinations with commas (null subnets become empty), content_number counts the rows merged,
     * and constant columns fill the remaining entity fields.
     */
    @Query(
            value = "select a.type, a.level, a.src_name, a.src_uuid, a.src_subnet_uuid, GROUP_CONCAT(a.dst_name) as dst_name, GROUP_CONCAT(a.dst_uuid) as dst_uuid, GROUP_CONCAT(IFNULL(a.dst_subnet_uuid,'')) as dst_subnet_uuid, a.content, count(a.src_uuid) as content_number, max(a.uuid) as uuid, '' as job_uuid, '' as alarm_uuid, '0' as status, '' as user_name, max(a.created_time) as created_time, max(a.finished_time) as finished_time, '' as definition_allowed, '' as actual_allowed from topo_alarm_detail a, (select x.uuid from topo_alarm x, (select type,max(finished_time) as finished_time from topo_alarm group by type) y where x.finished_time = y.finished_time and x.type = y.type and status='0') b where a.alarm_uuid = b.uuid group by a.src_uuid order by a.type asc",
            nativeQuery = true
    )
    List<AlarmDetail> findAllTypeLastAlarmDetailInfo();


    /**
     * Same selection of newest alarms per type, but returns the raw detail rows ungrouped, without
     * GROUP_CONCAT.
     */
    @Query(
            value = "select a.* from topo_alarm_detail a, (select uuid from topo_alarm x, (select type,max(finished_time) as finished_time from topo_alarm group by type) y where x.finished_time = y.finished_time and x.type = y.type and status='0') b where a.alarm_uuid = b.uuid order by a.type asc",
            nativeQuery = true
    )
    List<AlarmDetail> findAllTypeLastAlarmDetailInfoForH2();

    /**
     * Removes every detail where any given uuid appears as source or destination; returns the
     * affected row count.
     */
    @Modifying
    @Query(
            value = "delete from topo_alarm_detail where src_uuid in :uuids or dst_uuid in :uuids",
            nativeQuery = true
    )
    Integer deleteBySrcUuidOrDstUuid(@Param("uuids") String[] uuids);

    /**
     * Each element is {alarm_uuid, count}; uuids with no details produce no element.
     */
    @Query(
            value = "select alarm_uuid, count(*) as count from topo_alarm_detail where alarm_uuid in :uuids group by alarm_uuid",
            nativeQuery = true
    )
    List<Object[]> findCountByAlarmUuids(@Param("uuids") List<String> uuids);

}
