/*
 * Marks for how a subnet is used, each with a Chinese label; TopoWhaleSubnetService maps constant
 * names to these labels for Excel export.
 */
package com.valnevo.data.totems.topology.whale.constant;

public enum SubnetMarkEnum {
    LINK_SUBNET("连接子网"),
    REDUNDANT_SUBNET("冗余子网"),
    MGMT_SUBNET("管理子网"),
    SYS_LINK_SUBNET("系统连接子网");

    private String chinese;

    SubnetMarkEnum(String chinese) {
        this.chinese = chinese;
    }

    public String getChinese() {
        return chinese;
    }
}
