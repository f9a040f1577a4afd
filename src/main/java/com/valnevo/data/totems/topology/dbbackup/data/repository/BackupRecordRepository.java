/*
 * Spring Data JPA repository for BackupRecord rows, with a derived lookup by file name and
 * position and a native query for the newest record.
 */
package com.valnevo.data.totems.topology.dbbackup.data.repository;

import com.valnevo.data.totems.topology.dbbackup.data.domain.BackupRecord;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface BackupRecordRepository extends JpaRepository<BackupRecord, Integer>{

    BackupRecord findByFilenameAndPosition(String filename, String position);

    /**
     * Sorts topo_backup_record by time, newest first, and keeps one row, so the result is null
     * when the table is empty.
     */
    @Query(value = "SELECT * FROM topo_backup_record ORDER BY time DESC LIMIT 1" , nativeQuery = true)
    BackupRecord getByLatestTime();
}
