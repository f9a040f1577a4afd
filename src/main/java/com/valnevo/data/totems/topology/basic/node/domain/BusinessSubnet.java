/*
 * Request body for turning business-subnet handling on or off for one interface of one device. The
 * device is named by its uuid and the interface by its name, and bean validation rejects either
 * when null or empty. The address ranges arrive as plain strings, and nothing here checks their
 * format.
 */
package com.valnevo.data.totems.topology.basic.node.domain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotEmpty;

@Data
@ApiModel(value = "业务子网请求模型")
public class BusinessSubnet {

    /**
     * 设备uuid
     */
    @ApiModelProperty(value = "设备uuid")
    @NotEmpty
    private String deviceUuid;

    /**
     * 接口名字
     */
    @ApiModelProperty(value = "接口名字")
    @NotEmpty
    private String interfaceName;

    /**
     * 是否开启业务子网
     */
    @ApiModelProperty(value = "接口是否开启业务子网")
    private Boolean infBusinessSubnet;

    /**
     * ipv4补充地址范围集合
     */
    @ApiModelProperty(value = "ipv4补充地址范围集合")
    private String ip4IncludeAddressRangePOS;

    /**
     * ipv4排除地址范围集合
     */
    @ApiModelProperty(value = "ipv4排除地址范围集合")
    private String ip4ExcludeAddressRangePOS;

    /**
     * 全局排除业务子网范围集合
     */
    @ApiModelProperty(value = "全局排除业务子网范围集合")
    private String ip4WholeExcludeAddressRangePOS;
}
