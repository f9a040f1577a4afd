/*
 * Spring Data JPA repository for BackupFtp entities with a String id, offering only the inherited
 * CRUD and query methods.
 */
package com.valnevo.data.totems.topology.dbbackup.data.repository;

import com.valnevo.data.totems.topology.dbbackup.data.domain.BackupFtp;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BackupFtpRepository extends JpaRepository<BackupFtp, String>{

    
}
