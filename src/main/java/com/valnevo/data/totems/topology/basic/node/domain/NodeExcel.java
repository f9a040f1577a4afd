/*
 * Lombok data holder for one row of a device change alert, adding two derived text getters for
 * display.
 */
package com.valnevo.data.totems.topology.basic.node.domain;

import com.valnevo.totems.common.enums.NodeTypeEnum;
import com.valnevo.totems.whale.baseapi.ro.ChangeCountsRO;
import java.util.List;
import lombok.Data;

/**
 * 设备变更告警的一行（邮件与 Excel）。
 */
@Data
public class NodeExcel {
    private String deviceName;
    private String ip;
    private String type;
    private String branchLevel;
    private String branchName;
    private String vendorName;
    private String modelNumber;
    private String changeTime;
    private String changeType;
    private Integer isChangeWarn;
    private Integer origin;
    private List<ChangeCountsRO> changeCountsROList;
    private List<String> policyChangeTypes;

    /** 设备类型名称 */
    public String getTypeStr() {
        if (type == null) {
            return "";
        }
        // Maps the type code through NodeTypeEnum; an unknown code, like a null type, yields an
        // empty string rather than null.
        String name = NodeTypeEnum.getNameByCode(type);
        return name == null ? "" : name;
    }

    /** 来源：1 手工采集，其他 在线采集 */
    public String getOriginStr() {
        if (origin == null) {
            return "";
        }
        // Any value other than 1, such as 2 or 0, reads as online collection.
        return origin == 1 ? "手工采集" : "在线采集";
    }
}
