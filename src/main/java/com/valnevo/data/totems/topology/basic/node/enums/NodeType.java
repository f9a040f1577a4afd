/*
 * Maps each device type to the String code kept in the type column and a display name. The codes
 * are the strings "0", "1" and "2".
 */
package com.valnevo.data.totems.topology.basic.node.enums;

/**
 * 设备类型编码（topo_node.type）。
 */
public enum NodeType {
    FIREWALL("0", "防火墙"),
    ROUTE("1", "路由交换"),
    LOAD_BALANCE("2", "负载");

    private final String code;
    private final String name;

    NodeType(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
