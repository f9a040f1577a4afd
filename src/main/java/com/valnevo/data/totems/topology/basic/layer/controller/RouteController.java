/*
 * Serves the route endpoints: paged and per-layer listing, adding a route from a JSON string, and
 * batch deletion, each delegating to RouteService and wrapping the result in a response model. Add
 * and delete also write a business log entry, and add turns AppBusinessException from validation
 * into a failure response.
 */
package com.valnevo.data.totems.topology.basic.layer.controller;

import com.valnevo.data.totems.core.data.domain.WebListModel;
import com.valnevo.data.totems.core.data.domain.WebModel;
import com.valnevo.data.totems.core.data.domain.WebModel2;
import com.valnevo.data.totems.core.exception.AppBusinessException;
import com.valnevo.data.totems.log.client.LogClientSimple;
import com.valnevo.data.totems.log.common.enums.BusinessLogType;
import com.valnevo.data.totems.log.common.enums.LogLevel;
import com.valnevo.data.totems.topology.basic.layer.domain.Route;
import com.valnevo.data.totems.topology.basic.layer.service.RouteService;
import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class RouteController {

	@Autowired
	private RouteService routeService;

	@Autowired
	private ObjectMapper mapper;

	@Autowired
	private LogClientSimple logClientSimple;

	private static Logger logger = LoggerFactory.getLogger(RouteController.class);

	/**
	 * 根据分页参数查找route列表
	 * 
	 * @param pageable
	 * @return
	 */
	@RequestMapping("/queryRoutes.action")
	@ResponseBody
	public WebListModel<Route> findRoutesByPage(Pageable pageable) {
		// The service returns routes newest first, with layerName filled from LayerInfo where a
		// matching layer exists.
		Page<Route> page = routeService.findByPage(pageable);
		return WebListModel.build(page);
	}

	@RequestMapping("/queryRoutesByLayerUuid.action")
	@ResponseBody
	public WebModel2 queryRoutesByLayerUuid(String layerUuid) throws IOException {
		// Routes come back in repository order, without the layerName fill-in that the paged query
		// performs.
		List<Route> routes = routeService.findRouteByLayerUuid(layerUuid);
		return WebModel2.build(routes);
	}

	@RequestMapping("/addRoute.action")
	@ResponseBody
	public WebModel addRoute(String routeStr, Authentication attributePrincipal) throws IOException {
		Route route = null;
		Route data = null;
		try {
			if (routeStr == null) {
				throw new AppBusinessException("请输入json字符串");
			}
			route = new Route();
			// Anonymous requests leave createdUser unset rather than failing.
			if (attributePrincipal != null) {
				route.setCreatedUser(attributePrincipal.getName());
			}
			// The raw JSON text is stored whole as the route content; only name and layerUuid are
			// copied into their own fields, so other keys live only inside content.
			JSONObject jsonObject = JSONObject.parseObject(routeStr);
			route.setName(jsonObject.getString("name"));
			route.setContent(routeStr);
			route.setLayerUuid(jsonObject.getString("layerUuid"));
			// addRoute throws AppBusinessException for a name over 64 characters or one already in
			// use; those land in the catch below, while any other exception, such as a JSON parse
			// error, leaves this method.
			data = routeService.addRoute(route);
			// Logged only after the save returned, so failed adds write no business log.
			logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(), "路径管理-路径添加成功。");
		} catch (AppBusinessException e) {
			logger.error(e.getMessage(), e);
			return WebModel.createFailure(e.getMessage());
		}
		return WebModel.build(data);
	}

	/**
	 * 批量删除
	 * 
	 * @param ids
	 * @return
	 */
	@RequestMapping("/deleteRoutes.action")
	@ResponseBody
	public WebModel deleteRoutes(String[] ids) {
		// A null result means success; the service also returns null for a null or empty id array,
		// so that case is reported and logged as a successful delete.
		String str = routeService.deleteRoutes(ids);
		if (str == null) {
			logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(), "路径管理-路径删除成功。");
			return WebModel.createSucceed();
		} else {
			logClientSimple.addBusinessLog(LogLevel.WARN.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(), "路径管理-路径删除失败！");
			return WebModel.createFailure(str);
		}
	}

}
