/*
 * Repository for Role keyed by Integer; findFirstByName returns at most one role even when names
 * repeat, or null if none matches.
 */
package com.valnevo.data.totems.topology.userms.data.repository;

import com.valnevo.data.totems.topology.userms.data.domain.Role;

import org.springframework.data.jpa.repository.JpaRepository;

public interface RoleRepository extends JpaRepository<Role, Integer> {

    long countByName(String name);

    Role findRoleByUuid(Integer uuid);

    Role findFirstByName(String name);
}
