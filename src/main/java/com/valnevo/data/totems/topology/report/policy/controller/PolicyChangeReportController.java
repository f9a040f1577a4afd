/*
 * Serves the policy change report through four endpoints. Each passes its request parameters
 * unchanged to PolicyChangeReportService and wraps the result with WebModel.build. Two endpoints
 * take no device: statistics grouped by device type, and a paged list filtered by changed or
 * unchanged. The other two cover a single device: its chart statistics and a paged NodeHistory
 * list. Each handler catches any exception, logs it, and answers with a fixed failure text through
 * the String form of WebModel.build, so no exception reaches the caller. The two device endpoints
 * return a prompt instead of calling the service when the UUID is blank.
 */
package com.valnevo.data.totems.topology.report.policy.controller;

import com.valnevo.data.totems.core.data.domain.WebModel;
import com.valnevo.data.totems.topology.basic.node.domain.NodeHistory;
import com.valnevo.data.totems.topology.report.policy.service.PolicyChangeReportService;
import com.alibaba.fastjson.JSONObject;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 策略变更报表 Controller
 */
@Api(value = "PolicyChangeReportController",description = "策略变更报表")
@Controller
public class PolicyChangeReportController {
    private static Logger logger = LoggerFactory.getLogger(PolicyChangeReportController.class);

    @Autowired
    private PolicyChangeReportService policyChangeReportService;

    /**
     * 查询策略变更统计数据并按照设备类型分类
     * @return
     */
    @ApiOperation(value = "/report/policy/policyChangeStatisticsReport.action",
            notes = "查询策略变更统计数据并按照设备类型分类", httpMethod = "POST", produces = "application/json;charset=UTF-8")
    @ApiResponses(@ApiResponse(code = 200, message = "result=\"OK\"表示请求成功,否则输出错误信息."))
    @RequestMapping(value = "/report/policy/policyChangeStatisticsReport.action", produces="application/json;charset=UTF-8")
    @ResponseBody
    public WebModel getPolicyChangeStatisticsData() {
        // The service builds the whole JSON payload and this handler adds nothing, so any change
        // to the shape of the statistics belongs in getPolicyChangeStatisticsData.
        try {
            JSONObject data = policyChangeReportService.getPolicyChangeStatisticsData();
            return WebModel.build(data);
        } catch (Exception e) {
            // Both the message and the exception are logged, so the log keeps the stack trace. The
            // client only ever gets the fixed text below, never the exception detail.
            logger.error("查询策略变更统计报表数据异常:" + e.getMessage(), e);
            return WebModel.build("查询策略变更统计报表数据失败");
        }
    }

    /**
     * 分页查询有无变更列表数据
     * @param type
     * @param start
     * @param limit
     * @return
     */
    @ApiOperation(value = "/report/policy/getPolicyChangeDataByType.action",
            notes = "分页查询有无变更列表数据", httpMethod = "POST", produces = "application/json;charset=UTF-8")
    @ApiImplicitParams({
            // The Swagger required flag is documentation only. These handler parameters have no
            // @RequestParam, so Spring binds them by name as optional, and a missing type, start
            // or limit arrives as null.
            @ApiImplicitParam(name = "type", value = "类型:1有变更,0无变更", required = true, paramType = "query", dataType = "Integer"),
            @ApiImplicitParam(name = "start", value = "起始条数", required = true, paramType = "query", dataType = "Integer"),
            @ApiImplicitParam(name = "limit", value = "取数据条数", required = true, paramType = "query", dataType = "Integer")
    })
    @ApiResponses(@ApiResponse(code = 200, message = "result=\"OK\"表示请求成功,否则输出错误信息."))
    @RequestMapping(value = "/report/policy/getPolicyChangeDataByType.action", produces="application/json;charset=UTF-8")
    @ResponseBody
    public WebModel getPolicyChangeDataByType(Integer type, Integer start, Integer limit) {
        // type, start and limit reach the service exactly as received, nulls included. Any check
        // that type is 0 or 1, or that start and limit are in range, is left to the service.
        try {
            JSONObject data = policyChangeReportService.getPolicyChangeDataByType(type, start, limit);
            return WebModel.build(data);
        } catch (Exception e) {
            logger.error("分页查询策略变更统计报表数据异常:" + e.getMessage(), e);
            return WebModel.build("分页查询策略变更统计报表数据失败");
        }
    }

    /**
     * 查询策略变更报表数据，不传时间条件则默认查询最近一个月的数据。
     */
    @ApiOperation(value = "/report/policy/policyChangeReport.action",
            notes = "查询策略变更报表数据，不传时间条件则默认查询最近一个月的数据。", httpMethod = "POST", produces = "application/json;charset=UTF-8")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "deviceUuid", value = "设备UUID", required = true, paramType = "query", dataType = "String", example = "43e7f03ff28d4ace9b9fa69d7aceda39"),
            @ApiImplicitParam(name = "startTime", value = "开始时间(毫秒数)", required = false, paramType = "query", dataType = "long", example = "2018-01-01 00:00:00"),
            @ApiImplicitParam(name = "endTime", value = "结束时间(毫秒数)", required = false, paramType = "query", dataType = "long", example = "2018-01-31 23:59:59"),
            @ApiImplicitParam(name = "particle", value = "图表粒度", required = false, paramType = "query", dataType = "int", example = "5")
    })
    @ApiResponses(@ApiResponse(code = 200, message = "result=\"OK\"表示请求成功,否则输出错误信息."))
    @RequestMapping(value = "/report/policy/policyChangeReport.action", produces="application/json;charset=UTF-8")
    @ResponseBody
    public WebModel getPolicyChangeStat(String deviceUuid, String startTime, String endTime, @RequestParam(defaultValue = "0") int particle) {
        // deviceUuid is the only value this handler checks. startTime and endTime stay raw
        // strings, and particle falls back to 0 through its @RequestParam default. For example, a
        // request carrying only deviceUuid=abc reaches the service as (abc, null, null, 0).
        try {
            // A null, empty or whitespace-only UUID fails the check and gets the prompt.
            if (StringUtils.isNotBlank(deviceUuid)) {
                JSONObject data = policyChangeReportService.getPolicyChangeStat(deviceUuid, startTime, endTime, particle);
                return WebModel.build(data);
            } else {
                // A missing device is answered as an ordinary WebModel message rather than through
                // the catch block, so it is not logged.
                return WebModel.build("请选择设备后查询");
            }
        } catch (Exception e) {
            // The UUID goes into the log line so that a failure from the service call can be
            // traced to the device that was queried.
            logger.error("查询设备(" + deviceUuid + ")策略变更报表数据异常:" + e.getMessage(), e);
            return WebModel.build("查询策略变更报表数据失败");
        }
    }

    /**
     * 分页查询数据表格
     */
    @ApiOperation(value = "/report/policy/policyChangeReportData.action",
            notes = "查询策略变更报表数据，不传时间条件则默认查询最近一个月的数据。", httpMethod = "POST", produces = "application/json;charset=UTF-8")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "deviceUuid", value = "设备UUID", required = true, paramType = "query", dataType = "String"),
            @ApiImplicitParam(name = "startTime", value = "开始时间(毫秒数)", required = true, paramType = "query", dataType = "long"),
            @ApiImplicitParam(name = "endTime", value = "结束时间(毫秒数)", required = true, paramType = "query", dataType = "long"),
            @ApiImplicitParam(name = "pageable", value = "分页对象:start起始条数,limit取数据条数", required = true, paramType = "query", dataType = "Object")
    })
    @ApiResponses(@ApiResponse(code = 200, message = "result=\"OK\"表示请求成功,否则输出错误信息."))
    @RequestMapping(value = "/report/policy/policyChangeReportData.action", produces="application/json;charset=UTF-8")
    @ResponseBody
    public WebModel getPolicyChangeData(String deviceUuid, String startTime, String endTime, Pageable pageable) {
        // The Pageable is resolved by Spring from the request, passed to the service untouched,
        // and the returned Page of NodeHistory goes to WebModel.build without conversion. Paging
        // rules such as page size limits therefore live in the service or the argument resolver.
        try {
            // Same device rule as getPolicyChangeStat: null, empty or whitespace-only UUIDs get
            // the prompt.
            if (StringUtils.isNotBlank(deviceUuid)) {
                Page<NodeHistory> data = policyChangeReportService.getPolicyChangeData(deviceUuid, startTime, endTime, pageable);
                return WebModel.build(data);
            } else {
                // As in getPolicyChangeStat, the prompt is returned without calling the service or
                // writing a log entry.
                return WebModel.build("请选择设备后查询");
            }
        } catch (Exception e) {
            // The log text marks this as the paged query, which keeps these failures apart from
            // those of getPolicyChangeStat for the same device.
            logger.error("分页查询设备(" + deviceUuid + ")策略变更报表数据异常:" + e.getMessage(), e);
            return WebModel.build("分页查询策略变更报表数据失败");
        }
    }
}
