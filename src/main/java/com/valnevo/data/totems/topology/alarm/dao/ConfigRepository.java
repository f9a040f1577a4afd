/*
 * Repository for configuration entries, read as whole groups.
 */
package com.valnevo.data.totems.topology.alarm.dao;

import com.valnevo.data.totems.topology.alarm.domain.Config;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ConfigRepository extends JpaRepository<Config, String> {

    /**
     * Returns all entries whose group equals the argument.
     */
    List<Config> findByGroup(String group);

}
