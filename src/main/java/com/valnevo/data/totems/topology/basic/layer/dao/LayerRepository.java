/*
 * Gives JPA access to layers keyed by uuid string, with derived finders and two native updates on
 * the is_default flag of topo_layer.
 */
package com.valnevo.data.totems.topology.basic.layer.dao;

import com.valnevo.data.totems.topology.basic.layer.domain.Layer;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/**
 * Calling setDefaultInvalid and then setDefaultValid leaves only the target layer marked default;
 * both updates clear the persistence context afterwards, so layers loaded earlier must be re-read
 * to see the new flag.
 */
public interface LayerRepository extends JpaRepository<Layer, String> {

	/**
	 * 按创建时间倒序查找所有图层
	 * 
	 * @param pageable
	 * @return
	 */
	Page<Layer> findByOrderByCreatedTimeDesc(Pageable pageable);

	/**
	 * 按创建时间倒序查找所有图层
	 * 
	 * @return
	 */
	List<Layer> findByOrderByCreatedTimeDesc();

	/**
	 * 通过name获取目标图层
	 * 
	 * @param name
	 * @return
	 */
	Layer findByName(String name);

	/**
	 * 将其他的设置为false
	 */
	@Modifying(clearAutomatically = true)
	@Query(value = "update topo_layer tl set tl.is_default = 0 where tl.is_default = 1", nativeQuery = true)
	@Transactional
	void setDefaultInvalid();

	/**
	 * 设置目标图层为默认图层
	 * 
	 * @param uuid
	 */
	@Modifying(clearAutomatically = true)
	@Query(value = "update topo_layer set is_default = 1  where uuid = ?1", nativeQuery = true)
	@Transactional
	void setDefaultValid(String uuid);

	/**
	 * Returns null when no layer has this uuid.
	 */
	Layer findByUuid(String uuid);
}
