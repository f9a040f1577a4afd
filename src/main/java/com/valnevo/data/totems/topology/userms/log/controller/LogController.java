/*
 * Serves the /ums log endpoints. One endpoint stores a business log, and three list the constants
 * of the level and log-type enums as id/text pairs. Two more return pages of business or system
 * logs filtered by a JSON condition. The paged queries parse that JSON twice, once into the entity
 * used as the filter and once into a map for the time range, then pass both to LogService.
 */
package com.valnevo.data.totems.topology.userms.log.controller;

import com.valnevo.data.totems.core.data.domain.WebListModel;
import com.valnevo.data.totems.log.common.enums.BusinessLogType;
import com.valnevo.data.totems.log.common.enums.LogLevel;
import com.valnevo.data.totems.log.common.enums.SystemLogType;
import com.valnevo.data.totems.topology.userms.common.WebModelUMS;
import com.valnevo.data.totems.topology.userms.log.data.domain.BusinessLog;
import com.valnevo.data.totems.topology.userms.log.data.domain.SysModule;
import com.valnevo.data.totems.topology.userms.log.data.domain.SystemLog;
import com.valnevo.data.totems.topology.userms.log.service.LogService;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/ums")
public class LogController {
    @Autowired
    private LogService logService;
    @Autowired
    private ObjectMapper mapper;


    @RequestMapping(value = "/addLog.action", method = RequestMethod.POST)
    @ResponseBody
    public void add(BusinessLog log, HttpServletResponse response) {
        // Saving is delegated to LogService; the method returns void, so the response carries no
        // body.
        log = logService.add(log);
    }


    @RequestMapping(value = "/queryLogLevel.action")
    @ResponseBody
    public WebModelUMS queryLogLevel() {
        // Each constant becomes a SysModule whose id and text come from getId and getCnName,
        // listed in enum declaration order; the two methods below repeat this mapping for
        // BusinessLogType and SystemLogType.
        LogLevel[] logLevelArray = LogLevel.values();
        List<SysModule> list = new ArrayList<>();

        for (LogLevel lv : logLevelArray){
            SysModule sm = new SysModule();
            sm.setId(lv.getId());
            sm.setText(lv.getCnName());
            list.add(sm);
        }
        return WebModelUMS.build(list);
    }

    @RequestMapping(value = "/queryBusinessLogModule.action")
    @ResponseBody
    public WebModelUMS queryBusinessLogModule() {
        BusinessLogType[] logTypeArray = BusinessLogType.values();
        List<SysModule> list = new ArrayList<>();

        for (BusinessLogType lv : logTypeArray){
            SysModule sm = new SysModule();
            sm.setId(lv.getId());
            sm.setText(lv.getCnName());
            list.add(sm);
        }
        return WebModelUMS.build(list);
    }

    @RequestMapping(value = "/querySystemLogModule.action")
    @ResponseBody
    public WebModelUMS querySystemLogModule() {
       SystemLogType[]  logTypeArray = SystemLogType.values();
        List<SysModule> list = new ArrayList<>();

        for (SystemLogType lv : logTypeArray){
            SysModule sm = new SysModule();
            sm.setId(lv.getId());
            sm.setText(lv.getCnName());
            list.add(sm);
        }
        return WebModelUMS.build(list);
    }
    /**
     * 日志查询分页 查询业务日志接口
     */
    @RequestMapping(value = "/queryLogs.action", method = RequestMethod.POST)
    @ResponseBody
    public WebListModel<BusinessLog> findByPage(@PageableDefault(sort = {"createTime"}, direction = Sort.Direction.DESC) Pageable pageable, String condition, BusinessLog log) throws JsonParseException, JsonMappingException, Exception {
        // The parsed condition replaces whatever Spring bound into the log parameter, so only
        // values present in the JSON reach the service.
        log = mapper.readValue(condition, new TypeReference<BusinessLog>() {
        });
        // startTime and endTime are read from a raw map of the same JSON; a missing, null or empty
        // value becomes "", and any other value is turned into text with toString.
        Map map = mapper.readValue(condition, HashMap.class);
        String startTime = ObjectUtils.isNotEmpty(map.get("startTime")) ? map.get("startTime").toString() : "";
        String endTime = ObjectUtils.isNotEmpty(map.get("endTime")) ? map.get("endTime").toString() : "";
        // When the request carries no paging parameters, @PageableDefault supplies a sort by
        // createTime, newest first.
        Page<BusinessLog> logs = logService.findByPage(pageable, log, startTime, endTime);
        return WebListModel.build(logs);
    }

    /**
     * 查询系统日志接口
     */
    @RequestMapping(value = "/querySystemLogs.action", method = RequestMethod.POST)
    @ResponseBody
    public WebListModel<SystemLog>  querySystemLogs(@PageableDefault(sort = {"createTime"}, direction = Sort.Direction.DESC) Pageable pageable, String condition, SystemLog log) throws JsonParseException, JsonMappingException, Exception {
        // Uses the same two-pass parsing as findByPage, but the entity is a SystemLog and the page
        // comes from findSystemLogByPage.
        log = mapper.readValue(condition, new TypeReference<SystemLog>() {
        });
        Map map = mapper.readValue(condition, HashMap.class);
        String startTime = ObjectUtils.isNotEmpty(map.get("startTime")) ? map.get("startTime").toString() : "";
        String endTime = ObjectUtils.isNotEmpty(map.get("endTime")) ? map.get("endTime").toString() : "";
        Page<SystemLog> logs = logService.findSystemLogByPage(pageable, log, startTime, endTime);
        return WebListModel.build(logs);
    }

}
