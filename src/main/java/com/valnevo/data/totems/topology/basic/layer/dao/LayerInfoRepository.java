/*
 * Gives Spring Data JPA CRUD and paging access to LayerInfo rows, keyed by Long.
 */
package com.valnevo.data.totems.topology.basic.layer.dao;

import com.valnevo.data.totems.topology.basic.layer.domain.LayerInfo;

import org.springframework.data.jpa.repository.JpaRepository;

public interface LayerInfoRepository extends JpaRepository<LayerInfo, Long>{
}
