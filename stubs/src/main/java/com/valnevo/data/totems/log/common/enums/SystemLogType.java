// Stand-in for the maker's shared log library enum com.valnevo.data.totems.log.common.enums.SystemLogType
// (not published): system log types with the id stored in the log table and the name shown in the UI.
package com.valnevo.data.totems.log.common.enums;

public enum SystemLogType {
    START("1", "启动"),
    STOP("2", "停止");

    private final String id;

    private final String cnName;

    SystemLogType(String id, String cnName) {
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
