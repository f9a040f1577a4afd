package com.valnevo.data.totems.topology.basic.layer.dao;

import com.valnevo.data.totems.topology.basic.layer.domain.Route;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;

/**
 * findFirstByName returns one match even if several routes share a name, so addRoute can use it as
 * an existence check.
 */
public interface RouteRepository extends JpaRepository<Route, String> {

	/**
	 * 按创建时间倒序查找所有route
	 * 
	 * @param pageable
	 * @return
	 */
	Page<Route> findByOrderByCreatedTimeDesc(Pageable pageable);

	/**
	 * 按创建时间倒序查找所有route
	 * 
	 * @return
	 */
	List<Route> findByOrderByCreatedTimeDesc();

	/**
	 * 通过name获取目标route
	 * 
	 * @param name
	 * @return
	 */
	Route findFirstByName(String name);

	/**
	 * 通过layerUuid删除目标routes
	 * 
	 * @param layerUuid
	 */
	void deleteByLayerUuid(String layerUuid);

	/**
	 * 通过layerUuid查询目标routes
	 * 
	 * @param layerUuid
	 * @return
	 */
	List<Route> findByLayerUuid(String layerUuid);

	/**
	 * 通过routeUuid删除目标routes
	 * 
	 * @param uuid
	 */
	void deleteByUuid(String uuid);

	/**
	 * Returns null when no route has the given uuid.
	 */
	Route findByUuid(String uuid);
}
