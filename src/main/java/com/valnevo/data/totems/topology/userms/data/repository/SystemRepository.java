/*
 * Repository bound to User only so it can run native SQL; getDBVersion returns the database
 * server's version string from select version().
 */
package com.valnevo.data.totems.topology.userms.data.repository;

import com.valnevo.data.totems.topology.userms.data.domain.User;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface SystemRepository extends JpaRepository<User, String> {
    @Transactional
    @Query(value = "select version()", nativeQuery = true)
    String getDBVersion();
}
