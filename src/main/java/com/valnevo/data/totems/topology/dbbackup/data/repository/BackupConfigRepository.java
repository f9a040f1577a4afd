/*
 * Spring Data JPA access to BackupConfig rows keyed by Integer: a lookup by config key, plus a
 * native bulk delete that prunes rows of the topo_backup_record table by their age in seconds.
 */
package com.valnevo.data.totems.topology.dbbackup.data.repository;

import com.valnevo.data.totems.topology.dbbackup.data.domain.BackupConfig;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

public interface BackupConfigRepository extends JpaRepository<BackupConfig, Integer>{

    BackupConfig findByConfigkey(String keySwitch);

    @Modifying
    @Transactional
    @Query(value="delete from topo_backup_record where (UNIX_TIMESTAMP(now()) - UNIX_TIMESTAMP(time)) > ?1",nativeQuery = true)
    void deleteHistory(long timer);
}
