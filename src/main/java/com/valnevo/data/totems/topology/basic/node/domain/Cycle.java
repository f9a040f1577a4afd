/*
 * Lombok data holder for a collection schedule, with each schedule part kept as a string.
 */
package com.valnevo.data.totems.topology.basic.node.domain;

import java.util.Date;
import lombok.Data;

/**
 * 采集周期（topo_node_frequency，MyBatis）。
 * type: 0 关闭, 1 时间段轮询(cron), 2 间隔轮询；cycleType: 0 每周, 1 每天, 2 每隔N分钟, 3 每月。
 */
@Data
public class Cycle {
    private String id;
    private String cycleName;
    private Date createdTime;
    private Integer type;
    private Integer cycleType;
    private String week;
    private String hour;
    private String minute;
    private String day;
    private String alarmEmail;
    private String branchLevel;

    /**
     * 间隔轮询（type 2）的间隔分钟数：间隔周期只填写分钟（cycleType 2 要求 minute），故取自 minute，无单独的列。
     */
    public Integer getInterval() {
        // A blank or missing minute gives null. Otherwise, for example, " 15 " trims to 15; a
        // non-numeric minute makes Integer.valueOf throw NumberFormatException.
        if (minute == null || minute.trim().isEmpty()) {
            return null;
        }
        return Integer.valueOf(minute.trim());
    }
}
