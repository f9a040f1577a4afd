// Stand-in for the maker's shared log library enum com.valnevo.data.totems.log.common.enums.LogLevel
// (not published): log levels with the id stored in the log tables and the name shown in the UI.
package com.valnevo.data.totems.log.common.enums;

public enum LogLevel {
    INFO("1", "信息"),
    WARN("2", "警告"),
    ERROR("3", "错误");

    private final String id;

    private final String cnName;

    LogLevel(String id, String cnName) {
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
