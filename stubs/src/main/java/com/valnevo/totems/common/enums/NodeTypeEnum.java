// Stand-in for the maker's shared library enum com.valnevo.totems.common.enums.NodeTypeEnum (not published):
// device types, code as stored in topo_node.type (0 firewall, 1 router/switch, 2 load balancer,
// 3 simulated gateway, 4 host, 5 gatekeeper, as the licence checks count them) and the name used in Excel.
package com.valnevo.totems.common.enums;

public enum NodeTypeEnum {
    FIREWALL("0", "防火墙"),
    ROUTE("1", "路由交换"),
    LOAD_BALANCE("2", "负载均衡"),
    GATEWAY("3", "模拟网关"),
    HOST("4", "主机"),
    GAP("5", "网闸");

    private final String code;

    private final String name;

    NodeTypeEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /** Name of the type with this code; "" when unknown. */
    public static String getNameByCode(String code) {
        for (NodeTypeEnum type : values()) {
            if (type.code.equals(code)) {
                return type.name;
            }
        }
        return "";
    }

    /** Code of the type with this name; "" when unknown. */
    public static String getCodeByName(String name) {
        for (NodeTypeEnum type : values()) {
            if (type.name.equals(name)) {
                return type.code;
            }
        }
        return "";
    }
}
