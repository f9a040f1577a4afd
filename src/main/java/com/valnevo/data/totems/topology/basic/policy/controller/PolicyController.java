/*
 * Exposes HTTP endpoints for policy data, each handler passing its inputs to PolicyService and
 * returning the service result. The extension lookup returns a raw fastjson string, while the
 * other three wrap their data in a Result built with true and null. The session and atom-hit
 * handlers share one request body type and first overwrite its device and policy uuids with the
 * path values, so the service always queries the resource named in the URL.
 */
package com.valnevo.data.totems.topology.basic.policy.controller;

import com.valnevo.data.totems.topology.basic.policy.domain.PolicyFlowStatis;
import com.valnevo.data.totems.topology.basic.policy.dto.PolicyAtomHitResponse;
import com.valnevo.data.totems.topology.basic.policy.dto.PolicySessionQueryRequest;
import com.valnevo.data.totems.topology.basic.policy.dto.PolicySessionResponse;
import com.valnevo.data.totems.topology.basic.policy.service.PolicyService;
import com.valnevo.data.totems.topology.common.PageBean;
import com.valnevo.data.totems.topology.common.Result;
import com.alibaba.fastjson.JSONObject;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Handlers return data rather than view names because each one carries ResponseBody.
 */
@Controller
@Api(value = "策略接口")
public class PolicyController {

    /**
     * Injected by Spring into the field; every handler depends on it.
     */
    @Autowired
    PolicyService policyService;

    /**
     * No HTTP method is set, so any method reaches this handler; the unannotated deviceUuid and
     * policyUuid are bound from request parameters of those names and are null when absent.
     */
    @RequestMapping(value="/policy/extend/get", produces="application/json; charset=utf-8")
    @ResponseBody
    public String getPolicyExtend(String deviceUuid, String policyUuid){

        JSONObject jsonObject=policyService.getPolicyExtend(deviceUuid,policyUuid);
        // The body is fastjson's serialization of the service object, labelled UTF-8 JSON by the
        // produces attribute.
        return jsonObject.toJSONString();
    }


    /**
     * 查询策略流量统计
     *
     * @param uuid 请求参数
     */
    @ApiOperation("查询策略流量统计")
    @ApiImplicitParam(name = "uuid", value = "策略uuid", required = true, dataType = "String", paramType = "path")
    @RequestMapping(value = "/policy/{uuid}/flow/statis", method = RequestMethod.POST)
    @ResponseBody
    public Result<List<PolicyFlowStatis>> listPolicySessionLogStatis(@PathVariable String uuid) {
        // Only the path uuid reaches the service; this request carries no time range.
        List<PolicyFlowStatis> list = policyService.listPolicyFlowStatis(uuid);
        // Success is reported unconditionally; a service exception leaves the method instead of
        // producing a false Result.
        return new Result<>(true, null, list);
    }

    @ApiOperation(value = "查询策略命中的会话信息", notes = "查询策略会话信息")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "deviceUuid", value = "设备uuid", paramType = "path", dataType = "String", required = true),
            @ApiImplicitParam(name = "policyUuid", value = "策略uuid", paramType = "path", dataType = "String", required = true)
    })
    @RequestMapping(value = "/device/{deviceUuid}/policy/{policyUuid}/sessions", method = RequestMethod.POST)
    @ResponseBody
    public Result<PolicySessionResponse> listPolicySessionLogs(@PathVariable String deviceUuid,
                                                               @PathVariable String policyUuid,
                                                               @RequestBody PolicySessionQueryRequest policySessionQueryRequest) {
        //将请求参数中设备uuid和策略uuid设置为查询的对应的设备uuid和策略uuid
        policySessionQueryRequest.setDeviceUuid(deviceUuid);
        // Path values replace any uuids sent in the body; the request model marks these two fields
        // hidden in the API docs.
        policySessionQueryRequest.setPolicyUuid(policyUuid);
        //分页查询策略会话信息
        PolicySessionResponse policySessionResponse = policyService.pagePolicySessions(policySessionQueryRequest);
        // The page result, holding a total and the current page's sessions, is returned as-is.
        return new Result<>(true, null, policySessionResponse);
    }


    /**
     * 分页查询原子策略命中详情
     *
     * @param deviceUuid 设备uuid
     * @param policyUuid 策略uuid
     */
    @ApiOperation("分页查询原子策略命中详情")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "deviceUuid", value = "设备uuid", paramType = "path", dataType = "String", required = true),
            @ApiImplicitParam(name = "policyUuid", value = "策略uuid", paramType = "path", dataType = "String", required = true)
    })
    @RequestMapping(value = "/device/{deviceUuid}/policy/{policyUuid}/atom_hits", method = RequestMethod.POST)
    @ResponseBody
    public Result<PageBean<PolicyAtomHitResponse>> listPolicyHit(@PathVariable("deviceUuid") String deviceUuid,
                                                                 @PathVariable("policyUuid") String policyUuid,
                                                                 @RequestBody PolicySessionQueryRequest policySessionQueryRequest) {
        //设置查询参数设备uuid和策略uuid为POST路径中的指定uuid
        policySessionQueryRequest.setDeviceUuid(deviceUuid);
        // Same override as the session query, so the body supplies only the time window, paging
        // and sort fields.
        policySessionQueryRequest.setPolicyUuid(policyUuid);
        //分页查询原子策略命中详情
        PageBean<PolicyAtomHitResponse> pageBean = policyService.listPolicyAtomHitDetail(policySessionQueryRequest);
        // The PageBean from the service is wrapped without change.
        return new Result<>(true, null, pageBean);
    }
}
