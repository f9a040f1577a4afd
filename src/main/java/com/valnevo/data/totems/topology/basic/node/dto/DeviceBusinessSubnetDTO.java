/*
 * Request body that switches a device's business subnet on or off; when bean validation runs, the
 * device uuid must be non-blank and the Boolean flag non-null.
 */
package com.valnevo.data.totems.topology.basic.node.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * @Description 设备业务子网请求模型
 **/
@Data
@ApiModel("设备业务子网请求模型")
public class DeviceBusinessSubnetDTO {

    @ApiModelProperty(value = "设备uuid")
    @NotBlank(message = "设备的uuid不能为空")
    private String uuid;

    @ApiModelProperty(value = "是否开启业务子网")
    @NotNull(message = "设备是否开启业务子网")
    private Boolean businessSubnet;
}
