/*
 * Implements route queries, creation and batch deletion over RouteRepository inside Spring
 * transactions, reading LayerInfo rows to attach layer names to paged results. addRoute enforces a
 * name length limit and unique names before saving; deleteRoutes reports failure as a message
 * string and marks the transaction rollback-only instead of throwing.
 */
package com.valnevo.data.totems.topology.basic.layer.service;

import com.valnevo.data.totems.core.exception.AppBusinessException;
import com.valnevo.data.totems.topology.basic.layer.dao.LayerInfoRepository;
import com.valnevo.data.totems.topology.basic.layer.dao.LayerRepository;
import com.valnevo.data.totems.topology.basic.layer.dao.RouteRepository;
import com.valnevo.data.totems.topology.basic.layer.domain.LayerInfo;
import com.valnevo.data.totems.topology.basic.layer.domain.Route;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
@Transactional
public class RouteService {

	private static Logger logger = Logger.getLogger(RouteService.class);
	
	@Autowired
	private RouteRepository routeRepository;

	@Autowired
	private LayerRepository layerRepository;

	@Autowired
	private LayerInfoRepository layerInfoRepository;

	@PersistenceContext
	private EntityManager entityManager;

	/**
	 * 分页获取route，并填充图层名称
	 * @param pageable
	 * @return
	 */
	public Page<Route> findByPage(Pageable pageable) {
		Page<Route> page = routeRepository.findByOrderByCreatedTimeDesc(pageable);

		// Every LayerInfo row is loaded on each page request and joined in memory.
		List<LayerInfo> layerInfoList = layerInfoRepository.findAll();

		Map<String, LayerInfo> layerInfoMap = new HashMap<>(16);

		if(layerInfoList.size() > 0){
			for (LayerInfo layerInfo : layerInfoList) {
				layerInfoMap.put(layerInfo.getLayerUuid(),layerInfo);
			}
		}

		List<Route> routes = page.getContent();
		if(routes != null && routes.size() > 0){
			for (Route route : routes) {
				// A route whose layerUuid matches no row keeps layerName unset; for example, a
				// route with layerUuid "a" gets nothing when only layer "b" exists.
				LayerInfo layerInfo = layerInfoMap.get(route.getLayerUuid());
				if(layerInfo != null){
					route.setLayerName(layerInfo.getLayerName());
				}
			}
		}
		return page;
	}

	/**
	 * 通过uuid查找route
	 * 
	 * @param uuid
	 * @return
	 */
	public Route findOneRoute(String uuid) {
		return routeRepository.findByUuid(uuid);
	}

	

	/**
	 * 通过layerUuid查询所有route
	 * 
	 * @param layerUuid
	 * @return
	 */
	public List<Route> findRouteByLayerUuid(String layerUuid) {
		return routeRepository.findByLayerUuid(layerUuid);
	}

	/**
	 * 查找所有route
	 * 
	 * @return
	 */
	public List<Route> findAllRoute() {
		return routeRepository.findByOrderByCreatedTimeDesc();
	}

	/**
	 * 新增route
	 * 
	 * @param route
	 * @return
	 */
	public Route addRoute(Route route) {
		// Length counts UTF-16 chars, so 64 Chinese characters pass and 65 fail.
		if (route.getName().length() > 64) {
			throw new AppBusinessException("路径名称最多64个字符");
		}
		// Caller-supplied uuid and modifiedTime are discarded and createdTime is set to now.
		route.setUuid(null);
		route.setCreatedTime(new Date());
		route.setModifiedTime(null);
		// Any existing route with the same name, in any layer, blocks the add.
		Route tmp = routeRepository.findFirstByName(route.getName());
		if (tmp != null) {
			throw new AppBusinessException("路径名称已存在");
		}
		return routeRepository.save(route);
	}

	/**
	 * 批量删除
	 * 
	 * @param uuids
	 */
	public String deleteRoutes(String[] uuids) {
		String result = null;
		try {
			// A null or empty array deletes nothing and reports success.
			if (uuids == null || uuids.length == 0) {
				return null;
			}
			for (String uuid : uuids) {
				if (uuid != null) {
					routeRepository.deleteByUuid(uuid);
				}
			}
			// Flushing forces the deletes to run inside the try, so database errors become the
			// failure message instead of surfacing at commit.
			entityManager.flush();
		} catch (Exception e) {
			logger.error("deleteRoutes failed", e);
			// Rollback-only undoes deletes already done in this call, so a failing batch removes
			// none of its routes while the method still returns normally.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			result = "删除失败，请联系系统维护人员";
		}

		return result;
	}

}
