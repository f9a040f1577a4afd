/*
 * REST endpoints for baseline trust entries and for the access switch between a source and
 * destination domain. Each endpoint delegates to BaselineTrustService, and the delete and toggle
 * endpoints also record a policy-management business log. The delete and read handlers catch any
 * exception and answer with a failure Result. The toggle handler lets exceptions propagate.
 */
package com.valnevo.data.totems.topology.baseline2.controller;

import com.valnevo.data.totems.log.client.LogClientSimple;
import com.valnevo.data.totems.log.common.enums.BusinessLogType;
import com.valnevo.data.totems.log.common.enums.LogLevel;
import com.valnevo.data.totems.topology.baseline2.domain.BaselineAccessConfig;
import com.valnevo.data.totems.topology.baseline2.dto.BaselineAccessConfigRequest;
import com.valnevo.data.totems.topology.baseline2.service.BaselineAlarmService;
import com.valnevo.data.totems.topology.baseline2.service.BaselineTrustService;
import com.valnevo.data.totems.topology.common.Result;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiOperation;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@Api(value = "基线接口")
@RestController
public class Baseline2Controller {

    private static Logger logger = LoggerFactory.getLogger(Baseline2Controller.class);

    @Autowired
    private BaselineTrustService baselineTrustService;

    @Autowired
    private BaselineAlarmService baselineAlarmService;

    @Autowired
    private LogClientSimple logClientSimple;

    /**
     * 批量删除基线信任配置
     * @param ids
     * @return
     */
    @ApiOperation("批量删除基线信任配置")
    @ApiImplicitParam(name = "ids", value = "信任配置ID", dataType = "array", required = true)
    @PostMapping("/baseline/trust/batch_delete")
    public Result deleteListBaselineTrust(Integer[] ids) {
        // ids is bound from request parameters, not a JSON body. A missing array makes
        // Arrays.asList throw, which lands in the catch and yields the failure result.
        try {
            baselineTrustService.deleteByIds(Arrays.asList(ids));
            logger.info("批量删除基线信任配置成功。。。。。。。。。。。。");
            // The INFO business log is written only after deleteByIds returns, so a failed delete
            // records the WARN entry instead.
            logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.POLICY_MANAGE.getId(), "安全基线-删除基线例外成功。");
            return new Result(true, "success");
        } catch (Exception e) {
            e.printStackTrace();
            logger.info("批量删除基线信任配置失败："+ e.getMessage());
            logClientSimple.addBusinessLog(LogLevel.WARN.getId(), BusinessLogType.POLICY_MANAGE.getId(), "安全基线-删除基线例外失败。");
            // Failures still return a Result rather than an HTTP error, so the caller must check
            // its success flag.
            return new Result(false, "failed");
        }
    }

    /**
     * 切换访问开关.
     * @param baselineAccessConfigRequest
     * @return
     */
    @ApiOperation(value = "切换访问开关")
    @PostMapping("/baseline/toggle_access")
    public Result<BaselineAccessConfig> toggleAccessSwitch(@RequestBody BaselineAccessConfigRequest baselineAccessConfigRequest) {
        // Without a try block, an exception from the service propagates out of the handler and
        // skips the business log below.
        BaselineAccessConfig baselineAccessConfig = baselineTrustService.toggleBaselineAccess(baselineAccessConfigRequest.getSrcDomainUuid(),
                baselineAccessConfigRequest.getDstDomainUuid());
        logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.POLICY_MANAGE.getId(),
                "安全基线-切换全通开关成功。");
        // Returns the config object exactly as toggleBaselineAccess produced it.
        return new Result<>(true, "success", baselineAccessConfig);
    }

    /**
     * 访问配置.
     * @param baselineAccessConfigRequest
     * @return
     */
    @ApiOperation(value = "获取访问配置")
    @PostMapping("/baseline/access_configuration")
    public Result<BaselineAccessConfig> getAccessSwitch(@RequestBody BaselineAccessConfigRequest baselineAccessConfigRequest) {
        // Reads write nothing to the business log; only the application logger records success or
        // failure.
        try {
            BaselineAccessConfig baselineAccessConfig = baselineTrustService.getBaselineAccessConfig(baselineAccessConfigRequest.getSrcDomainUuid(),
                    baselineAccessConfigRequest.getDstDomainUuid());
            logger.info("获取访问配置信息成功。。。。。");
            return new Result<>(true, "success", baselineAccessConfig);
        } catch (Exception e) {
            logger.warn("获取访问配置信息失败："+ e.getMessage());
        }
        // Reached only through the catch; the empty config keeps the payload non-null for callers.
        return new Result<>(false, "failed", new BaselineAccessConfig());
    }



}
