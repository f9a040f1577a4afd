/*
 * Cron strings for scheduled jobs, mostly in the six-field form with seconds first and no year
 * field. Several end with a trailing space, and the weekly analysis runs at 03:00:00 each Sunday.
 */
package com.valnevo.data.totems.topology.common;

/**
 * Holds only static strings, so it is read directly and never instantiated.
 */
public class CronJobExpression {

    //每50秒刷新一次用户出入
    public static final String EXPRESSION_SYNCHRONIZE_USERS_BY_BOXS = "*/50 * * * * * ";
    //每60秒检查超时的用户
    public static final String EXPRESSION_FORCE_OFFLINE_BY_TIMEOUT_USER = "*/60 * * * * * ";
    //每5分钟重新从RADIUS同步下线用户
    public static final String EXPRESSION_SYNC_RECUSER_BY_ONLINE_IS_0 = "0 */5 * * * * ";
    //每10秒检查RADIUS同步线程是否存活
    public static final String EXPRESSION_CHECK_RADIUS_THREAD_ALIVE = "*/10 * * * * * ";
    //每小时更新一次 License 定时任务
    public static final String EXPRESSION_UPDATE_LICENSE_EVERYHOUR = "0 0 0/1 * * ?";
    //定时任务同步在线用户数
    public static final String EXPRESSION_SYNC_ONLINEUSER_NUMBER = "*/5 * * * * ?";

    //历史数据分析 定时任务
    public static final String EXPRESSION_HISTORY_PACKEGE = "*/60 * * * * ?";

    /**
     * Unlike the others, this one is mutable and starts empty. A schedule reading it gets only
     * what is assigned at run time.
     */
    public static String EXPRESSION_DB_BACKUP = "";

    //清除过期备份数据的定时任务
    public static final String EXPRESSION_CLEAR_BACKUP = "0 0 22 * * ?";

    //每10秒更新一次系统时间
    public static final String RECORD_SYSTEM_TIME_10S = "*/10 * * * * * ";

    // 每3分钟检查用户session到期
    public static final String EXPRESSION_USER_SESSION_OUT = "0 */3 * * * * ";

    // 全局数据免流分析
    public static final String GLOBAL_DATA_FLOW_ANALYSE = "0 0 3 * * SUN";

}
