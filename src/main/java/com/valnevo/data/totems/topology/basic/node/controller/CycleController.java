/*
 * Handles collection-cycle endpoints that answer with JSON strings, plus a batch update endpoint
 * that returns ReturnT. Saving takes the branch level from the logged-in user via UMSUserService,
 * then checks that the time fields the cycle type needs are filled before CycleService is called.
 * Save and update then write an INFO business log through LogClientSimple, while delete picks WARN
 * or INFO from the service's result flag. Listing passes the current user name and an optional
 * branch level to the service so it can scope the page.
 */
package com.valnevo.data.totems.topology.basic.node.controller;

import com.valnevo.data.totems.log.client.LogClientSimple;
import com.valnevo.data.totems.log.common.enums.BusinessLogType;
import com.valnevo.data.totems.log.common.enums.LogLevel;
import com.valnevo.data.totems.topology.basic.node.domain.Cycle;
import com.valnevo.data.totems.topology.basic.node.dto.UpdateBatchCycleDTO;
import com.valnevo.data.totems.topology.basic.node.service.CycleService;
import com.valnevo.data.totems.topology.common.ReturnT;
import com.valnevo.data.totems.topology.userms.data.domain.User;
import com.valnevo.data.totems.topology.userms.service.UMSUserService;
import com.valnevo.totems.common.lang.TotemsStringUtils;
import com.alibaba.fastjson.JSONObject;

import io.swagger.annotations.Api;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@Api(tags = "CycleController")
public class CycleController {
	private static Logger logger = LoggerFactory.getLogger(CycleController.class);
	@Autowired
	CycleService cycleService;

	@Autowired
	private LogClientSimple logClientSimple;

	@Resource
	UMSUserService umsUserService;

	/**
	 * 保存采集周期
	 */
	@RequestMapping(value = "/cycle/saveCycle", produces = "application/json; charset=utf-8")
	@ResponseBody
	public String saveCycle(Cycle cycle, Authentication authentication) {
		// The principal name is the key for the user lookup, and the branch level of that user is
		// copied onto the cycle.
		String userName = authentication.getName();
		User user = umsUserService.findOne(userName);
		if(user != null)
		{
			cycle.setBranchLevel(user.getBranchLevel());
		}
		else
		{
			// When no user record matches the name, the cycle falls back to branch level "00".
			cycle.setBranchLevel("00");
		}
		// rs starts with result=false, so each validation failure below returns it with only a msg
		// added; a valid cycle never uses rs and returns the service's JSON instead.
		JSONObject rs = new JSONObject();
		rs.put("result", false);
		Integer cycleType = cycle.getCycleType();
		// Type 3 needs day and hour, type 0 needs week and hour, type 1 needs hour, and type 2
		// needs minute. For example, a type-0 cycle with week "1" but a blank hour returns result
		// false with the message that the hour may not be empty. Any other type value skips these
		// checks.
		if (cycleType == 3) {
			if (TotemsStringUtils.isBlank(cycle.getDay())) {
				rs.put("msg", "日不可为空");
				return rs.toJSONString();
			}
			if (TotemsStringUtils.isBlank(cycle.getHour())) {
				rs.put("msg", "小时不可为空");
				return rs.toJSONString();
			}
		} else if (cycleType == 0) {
			if (TotemsStringUtils.isBlank(cycle.getWeek())) {
				rs.put("msg", "周不可为空");
				return rs.toJSONString();
			}
			if (TotemsStringUtils.isBlank(cycle.getHour())) {
				rs.put("msg", "小时不可为空");
				return rs.toJSONString();
			}
		} else if (cycleType == 1) {
			if (TotemsStringUtils.isBlank(cycle.getHour())) {
				rs.put("msg", "小时不可为空");
				return rs.toJSONString();
			}
		} else if (cycleType == 2) {
			if (TotemsStringUtils.isBlank(cycle.getMinute())) {
				rs.put("msg", "分不可为空");
				return rs.toJSONString();
			}
		}
		JSONObject result = cycleService.saveCycle(cycle);
		// The success log is written without reading the service's result.
		logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(),
				"节点配置-添加采集周期（" + cycle.getCycleName() + "）成功。");
		return result.toJSONString();
	}

	/**
	 * 获取采集周期
	 */
	@RequestMapping(value = "/cycle/getCyclePage", produces = "application/json; charset=utf-8")
	@ResponseBody
	public String getCyclePage(@RequestParam(defaultValue = "0") Integer start,
			@RequestParam(defaultValue = "1000") Integer limit, String branchLevel,Authentication authentication) {
		String userName = authentication.getName();
		// start and limit default to 0 and 1000 when absent; branchLevel is optional and is passed
		// on as given.
		JSONObject result = cycleService.getCyclePage(start, limit, userName,branchLevel);
		return result.toJSONString();
	}
	
	@RequestMapping(value = "/cycle/getCycleById", produces = "application/json; charset=utf-8")
	@ResponseBody
	public String getCycleById(String id) {
		JSONObject result = cycleService.getCycleById(id);
		return result.toJSONString();
	}
	
	@RequestMapping(value = "/cycle/updateCycle", produces = "application/json; charset=utf-8")
	@ResponseBody
	public String updateCycle(Cycle cycle, Authentication authentication) {
		authentication.getName();
		JSONObject result = cycleService.updateCycle(cycle);
		logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(),
				"节点配置-修改采集周期（" + cycle.getCycleName() + "）成功。");
		return result.toJSONString();
	}
	
	@RequestMapping(value = "/cycle/deleteCycle", produces = "application/json; charset=utf-8")
	@ResponseBody
	public String deleteCycle(String[] ids) {
		JSONObject result = cycleService.deleteCycle(ids);
		// A WARN log is written only when the service's result value equals the string "false";
		// any other value logs INFO.
		if (result.get("result").equals("false")) {
			logClientSimple.addBusinessLog(LogLevel.WARN.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(),
					"节点配置-删除采集周期失败。");
		} else {
			logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(),
					"节点配置-删除采集周期成功。");
		}
		return result.toJSONString();
	}

	/**
	 * 批量修改凭据组支持不同类型采集周期
	 * @param updateCycleDTO 凭据组信息
	 * @param authentication 用户信息
	 * @return 是否成功
	 */
	@ResponseBody
	@PostMapping("/cycle/batch-cycle-update")
	public ReturnT batchUpdateCycle(@RequestBody UpdateBatchCycleDTO updateCycleDTO, Authentication authentication) {
		logger.debug("批量分配凭据组start");
		try {
			// The batch DTO is unwrapped to its list of cycle updates and passed on together with
			// the caller's authentication.
			cycleService.batchModify(updateCycleDTO.getUpdateCycleDTOS(), authentication);
			return ReturnT.SUCCESS;
		} catch (IllegalAccessException e) {
			logger.error("无权限分配凭据组", e);
			return new ReturnT<>(ReturnT.FAIL_CODE, e.getMessage());
		} catch (Exception e) {
			logger.error("系统异常", e);
			return new ReturnT<>(ReturnT.FAIL_CODE, "系统未知错误");
		}
	}

}
