/*
 * Pairs each status of an auto-discovered device with an Integer code and a display label. The two
 * codes are 0 and 1.
 */
package com.valnevo.data.totems.topology.basic.node.enums;

/**
 * 自动发现设备的状态。
 */
public enum NodeSynStatusEnum {
    TO_BE_CONFIRMED(0, "待确认"),
    MANAGED(1, "已纳管");

    private final Integer code;
    private final String desc;

    NodeSynStatusEnum(Integer code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public Integer getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
