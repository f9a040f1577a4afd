/*
 * Subnet user types with Chinese labels. Lookup by name is case-sensitive, so the last constant
 * matches only the exact lowercase "wireless".
 */
package com.valnevo.data.totems.topology.whale.constant;

public enum SubnetUserTypeEnum {
    SMALL("小子网"),
    BIG("服务器"),
    CLOUD("云"),
    LAYER2SWITCH("二层交换机"),
    PC("PC"),
    wireless("无线");

    private String chinese;

    SubnetUserTypeEnum(String chinese) {
        this.chinese = chinese;
    }

    public String getChinese() {
        return chinese;
    }
}
