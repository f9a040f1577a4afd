/*
 * Registers a Spring MVC controller documented in Swagger as the asset device report; it declares
 * no request handlers, only a class logger.
 */
package com.valnevo.data.totems.topology.report.base.controller;

import io.swagger.annotations.Api;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;

/**
 * 资产设备报表Controller
 */
@Api(value = "AssetReportController", description = "资产设备报表")
@Controller
public class AssetReportController {

    private static Logger logger = LoggerFactory.getLogger(AssetReportController.class);


}
