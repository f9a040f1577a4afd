// Stand-in for the maker's shared log library enum com.valnevo.data.totems.log.common.enums.BusinessLogType
// (not published): business log modules with the id stored in the log table and the name shown in the UI.
package com.valnevo.data.totems.log.common.enums;

public enum BusinessLogType {
    SYSTEM_MANAGE("1", "系统管理"),
    SYNTHESIZE_CONFIGURE("2", "综合配置"),
    POLICY_MANAGE("3", "策略管理"),
    ALARM("4", "告警");

    private final String id;

    private final String cnName;

    BusinessLogType(String id, String cnName) {
        this.id = id;
        this.cnName = cnName;
    }

    public String getId() {
        return id;
    }

    public String getCnName() {
        return cnName;
    }
}
