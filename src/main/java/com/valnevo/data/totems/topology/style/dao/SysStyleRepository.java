/*
 * Spring Data JPA repository for SysStyle rows keyed by Integer, with a direct lookup by id.
 */
package com.valnevo.data.totems.topology.style.dao;

import com.valnevo.data.totems.topology.style.domain.SysStyle;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SysStyleRepository extends JpaRepository<SysStyle, Integer>{
    SysStyle findById(int id);
}
