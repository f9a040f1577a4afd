/*
 * Holds nine lists in one value, one per sheet: six lists of PolicyDetailVO (security, ACL and NAT
 * policies, policy routes, static routes and routing table entries), plus service group, address
 * group and time object lists.
 */
package com.valnevo.data.totems.topology.report.base.vo;

import com.valnevo.totems.external.vo.PolicyDetailVO;
import com.valnevo.totems.whale.baseapi.ro.NetWorkGroupObjectRO;
import com.valnevo.totems.whale.baseapi.ro.ServiceGroupObjectRO;
import com.valnevo.totems.whale.baseapi.ro.TimeObjectRO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.util.List;

@Data
@ApiModel("策略列表封装sheet集合对象")
public class PolicyListSheetVO {

    @ApiModelProperty("安全策略集合")
    List<PolicyDetailVO> safeList;

    @ApiModelProperty("acl策略集合")
    List<PolicyDetailVO> aclList;

    @ApiModelProperty("nat策略集合")
    List<PolicyDetailVO> natList;

    @ApiModelProperty("策略路由集合")
    List<PolicyDetailVO> policyRoutList;

    @ApiModelProperty("静态路由集合")
    List<PolicyDetailVO> staticRoutList;

    @ApiModelProperty("路由表集合")
    List<PolicyDetailVO> routTableList;

    @ApiModelProperty("服务组对象集合")
    List<ServiceGroupObjectRO> serviceGroupObjectList;

    @ApiModelProperty("地址组对象集合")
    List<NetWorkGroupObjectRO> netWorkGroupObjectList;

    @ApiModelProperty("时间对象集合")
    List<TimeObjectRO> timeObjectList;
}
