/*
 * Serves node device report data as JSON: the handler gets a map from the injected report service
 * and wraps it in a WebModel, or on any exception logs it and returns a WebModel built from a
 * fixed message.
 */
package com.valnevo.data.totems.topology.report.base.controller;

import com.valnevo.data.totems.core.data.domain.WebModel;
import com.valnevo.data.totems.topology.report.base.service.NodeDeviceReportService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 节点设备报表Controller
 */
@Api(value = "NodeDeviceReportController", description = "节点设备报表")
@Controller
public class NodeDeviceReportController {

    private static Logger logger = LoggerFactory.getLogger(NodeDeviceReportController.class);

    /**
     * Injected by Spring with required wiring, so the application context fails to start if no
     * NodeDeviceReportService bean exists.
     */
    @Autowired
    private NodeDeviceReportService nodeDeviceService;

    @ApiOperation(value = "/report/base/nodeDeviceReport.action", notes = "取节点设备报表数据", httpMethod = "POST", produces = "application/json;charset=UTF-8")
    @ApiResponses(value = {@ApiResponse(code = 200, message = "result=\"OK\"表示请求成功,否则输出错误信息.")})
    @RequestMapping(value = "/report/base/nodeDeviceReport.action", produces = "application/json;charset=UTF-8")
    public
    @ResponseBody
    WebModel getNodeDeviceData() {
        // Exceptions (not Errors) from the service are caught so the caller still gets a WebModel;
        // the stack trace goes only to the log, and the client gets fixed text.
        try {
            Map<String, Object> result = nodeDeviceService.getNodeDeviceData();
            return WebModel.build(result);
        } catch (Exception e) {
            logger.error("查询节点设备报表数据异常:" + e.getMessage(), e);
            return WebModel.build("查询节点设备报表数据异常");
        }
    }
}
