/*
 * Exposes node-group endpoints that page, add, fetch, update and delete groups and list the nodes
 * in a group, and each returns the NodeGroupService JSONObject as a string. Membership changes
 * arrive as the strings nodeIds and removeNodeIds and are read by the service. Add, delete and
 * update write an INFO business log only when the service's result flag is true; failures are
 * returned without a log entry.
 */
package com.valnevo.data.totems.topology.basic.node.controller;

import com.valnevo.data.totems.log.client.LogClientSimple;
import com.valnevo.data.totems.log.common.enums.BusinessLogType;
import com.valnevo.data.totems.log.common.enums.LogLevel;
import com.valnevo.data.totems.topology.basic.node.service.NodeGroupService;
import com.alibaba.fastjson.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class NodeGroupController {
	@Autowired
	NodeGroupService nodeGroupService;

	@Autowired
	private LogClientSimple logClientSimple;

	@RequestMapping(value = "/node/listNodeGroup.action", produces = "application/json; charset=utf-8")
	@ResponseBody
	public String findByPage(Integer start, Integer size) {
		// Missing paging values default to the first page of 20 rows: start 0, size 20.
		if (size == null) {
			size = 20;
		}
		if (start == null) {
			start = 0;
		}

		JSONObject jsonObject = nodeGroupService.getPageNodeGroup(start, size);
		return jsonObject.toJSONString();
	}

	@RequestMapping(value = "/node/addNodeGroup.action", produces = "application/json; charset=utf-8")
	@ResponseBody
	public String add(String name, String description, String nodeIds, String removeNodeIds) {
		JSONObject jsonObject = nodeGroupService.addGroup(name, description, nodeIds, removeNodeIds);
		// The null check comes before getBoolean, and the log names the group as given in the
		// request.
		if (jsonObject != null && jsonObject.getBoolean("result")) {
			logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(),
					"节点配置-添加节点分组(" + name + ")成功。");
		}
		return jsonObject.toJSONString();
	}

	@RequestMapping(value = "/node/getNodeGroup.action", produces = "application/json; charset=utf-8")
	@ResponseBody
	public String findOne(Integer id) {
		JSONObject jsonObject = nodeGroupService.getGroup(id);
		return jsonObject.toJSONString();
	}

	@RequestMapping(value = "/node/deleteNodeGroup.action", produces = "application/json; charset=utf-8")
	@ResponseBody
	public String delete(String[] ids) {
		JSONObject jsonObject = nodeGroupService.deleteGroup(ids);
		// The success log for delete does not list which group ids were removed.
		if (jsonObject != null && jsonObject.getBoolean("result")) {
			logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(),
					"节点配置-删除节点分组成功。");
		}
		return jsonObject.toJSONString();
	}

	@RequestMapping(value = "/node/updateNodeGroup.action", produces = "application/json; charset=utf-8")
	@ResponseBody
	public String update(Integer id, String name, String description, String nodeIds, String removeNodeIds) {
		JSONObject jsonObject = nodeGroupService.updateNodeGroup(id, name, description, nodeIds, removeNodeIds);
		// As with add, the log is written only for a true result; the message does not name the
		// group.
		if (jsonObject != null && jsonObject.getBoolean("result")) {
			logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(),
					"节点配置-修改节点分组成功。");
		}
		return jsonObject.toJSONString();
	}

	@RequestMapping(value = "/node/getNodeByGroup.action", produces = "application/json; charset=utf-8")
	@ResponseBody
	public String getNodeByGroup(Integer id, Integer type, String vendor, String filter, Integer display, Integer origin,
								 Integer start, Integer limit) {
		// A non-empty filter is wrapped in % for a LIKE-style match, so "core" becomes "%core%"; a
		// null or empty filter is passed on unchanged.
		if (filter != null && filter.length() > 0) {
			filter = "%" + filter + "%";
		}
		// limit defaults to 20 and start to 0, the same paging defaults as listNodeGroup.
		if (limit == null) {
			limit = 20;
		}
		if (start == null) {
			start = 0;
		}
		JSONObject jsonObject = nodeGroupService.getNodeByGroup(id, type, vendor, filter, display, origin, start, limit);
		return jsonObject.toJSONString();
	}

}
