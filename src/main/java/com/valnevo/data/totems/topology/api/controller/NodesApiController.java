/*
 * Serves node device data over HTTP: the single endpoint looks up a device by UUID through the
 * injected device client and returns that device's data list wrapped in a Result.
 */
package com.valnevo.data.totems.topology.api.controller;

import com.valnevo.data.totems.topology.basic.node.service.NodeService;
import com.valnevo.data.totems.topology.common.Result;
import com.valnevo.data.totems.topology.userms.service.UMSUserService;
import com.valnevo.totems.whale.baseapi.ro.DeviceDataRO;
import com.valnevo.totems.whale.baseapi.ro.DeviceRO;
import com.valnevo.totems.whale.baseapi.service.WhaleDeviceObjectClient;
import com.alibaba.fastjson.JSONObject;

import io.swagger.annotations.Api;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Api(value = "NodesApiController", description ="获取节点设备信息")
@Controller
public class NodesApiController {

    @Autowired
    NodeService nodeService;


    @Autowired
    private UMSUserService umsUserService;


    @Autowired
    WhaleDeviceObjectClient whaleDeviceObjectClient;

    /**
     * Bound to /node/getDevice with no method restriction, so any HTTP method reaches it;
     * deviceUuid is bound from the request parameter of the same name.
     */
    @RequestMapping(value = "/node/getDevice", produces = {"application/json; charset=utf-8"})
    @ResponseBody
    public Result<List<DeviceDataRO>> getDevice(String deviceUuid) {

        // A blank UUID, including null, is rejected with a false Result and a message before the
        // client is called.
        if (StringUtils.isBlank(deviceUuid)){
            return new Result<>(false, "参数deviceUuid不能为空");
        }

        DeviceRO deviceRO = whaleDeviceObjectClient.getDeviceROByUuid(deviceUuid);

        // An unknown device and a device whose data list is null or empty both count as success,
        // but their Result is built without a data list.
        if (deviceRO == null){
            return new Result<>(true, "success");
        }

        List<DeviceDataRO> list = deviceRO.getData();

        if (list == null || list.size() == 0){
            return new Result<>(true, "success");
        }

        return new Result<>(true, "success", list);
    }

}
