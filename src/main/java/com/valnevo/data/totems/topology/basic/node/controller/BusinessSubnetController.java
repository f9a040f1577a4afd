/*
 * Exposes REST endpoints under /businessSubnet that hand each request straight to
 * BusinessSubnetService and return its TotemsReturnT result unchanged, with no checks or
 * conversion in between. Reads use POST with a JSON body or a path variable, and updates use PUT
 * with a JSON body. The /GET and /PUT path segments state what the call does, not its HTTP verb.
 */
package com.valnevo.data.totems.topology.basic.node.controller;

import com.valnevo.data.totems.topology.basic.node.domain.BusinessSubnet;
import com.valnevo.data.totems.topology.basic.node.dto.DeviceBusinessSubnetDTO;
import com.valnevo.data.totems.topology.basic.node.service.BusinessSubnetService;
import com.valnevo.data.totems.topology.basic.node.vo.DeviceDataVO;
import com.valnevo.totems.common.TotemsReturnT;
import com.valnevo.totems.whale.baseapi.dto.BusinessSubnetDTO;
import com.valnevo.totems.whale.baseapi.ro.BusinessSubnetRO;
import com.valnevo.totems.whale.baseapi.ro.DeviceCustomValueRO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 业务子网相关的接口
 */
@Api(tags = "业务子网相关的接口")
@RestController
@Validated
@RequestMapping("/businessSubnet")
public class BusinessSubnetController {

    private static final Logger log = LoggerFactory.getLogger(BusinessSubnetController.class);

    /**
     * Field-injected by Spring; all four endpoints delegate to this one service, so the subnet
     * logic lives there and not in the controller.
     */
    @Autowired
    private BusinessSubnetService businessSubnetService;

    /**
     * Takes the device-level setting for whether the node learns business subnets as a JSON body,
     * and returns the custom-value record the service produces.
     */
    @ApiOperation(value = "更新节点是否学习业务子网")
    @PutMapping("/PUT/deviceBusinessSubnet")
    public TotemsReturnT<DeviceCustomValueRO> updateDeviceBusinessSubnet(@RequestBody DeviceBusinessSubnetDTO businessSubnet){
        return businessSubnetService.updateDeviceBusinessSubnet(businessSubnet);
    }

    @ApiOperation(value = "查询业务子网")
    @PostMapping("/GET/businessSubnet")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "deviceUuid",value = "设备uuid",required = true,dataType = "String"),
            @ApiImplicitParam(name = "interfaceName",value = "接口名",required = false,dataType = "String"),
    })
    public TotemsReturnT<List<BusinessSubnetRO>> getBusinessSubnetByDeviceUuid(@RequestBody BusinessSubnetDTO businessSubnetDTO){
        // Only the device uuid and the interface name are read from the body and passed as
        // separate arguments; other fields of BusinessSubnetDTO are not used here. The implicit
        // params mark interfaceName as optional, so a null interface name can reach the service.
        return businessSubnetService.getBusinessSubnetByDeviceUuid(businessSubnetDTO.getDeviceUuid(),businessSubnetDTO.getInterfaceName());
    }

    @ApiOperation(value = "更新业务子网")
    @PutMapping("/PUT/businessSubnet")
    public TotemsReturnT<List<BusinessSubnetRO>> updateBusinessSubnet(@RequestBody BusinessSubnet businessSubnetDTO){
        // The body binds to the BusinessSubnet domain type, not a DTO, even though the parameter
        // is named businessSubnetDTO; the service answers with the resulting subnet list.
        return businessSubnetService.updateBusinessSubnet(businessSubnetDTO);
    }

    @ApiOperation("查询设备信息")
    @PostMapping(value = "/GET/deviceInfo/{deviceUuid}")
    public TotemsReturnT<DeviceDataVO> getDeviceInfo(@ApiParam(name = "deviceUuid",value = "设备uuid",required = true) @PathVariable String deviceUuid){
        // The device uuid comes from the URL path rather than the body, although the endpoint
        // still answers POST.
        return businessSubnetService.getDeviceInfo(deviceUuid);
    }

}
