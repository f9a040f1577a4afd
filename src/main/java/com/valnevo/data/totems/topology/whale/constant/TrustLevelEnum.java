/*
 * Trust levels with Chinese labels, which the subnet Excel export shows in place of the constant
 * names.
 */
package com.valnevo.data.totems.topology.whale.constant;

public enum TrustLevelEnum {
    UNTRUSTED_SPOOF_SRC("不可信内网"),
    INTERNET("INTERNET"),
    TRUSTED("可信网络");

    private String chinese;

    TrustLevelEnum(String chinese) {
        this.chinese = chinese;
    }

    public String getChinese() {
        return chinese;
    }
}
