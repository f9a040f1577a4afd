/*
 * Holds the subject lines and String.format content templates for email-style alarms about failed
 * policy data collection and detected device policy configuration changes.
 */
package com.valnevo.data.totems.topology.basic.node;

/**
 * 告警消息模板
 */
public class AlarmMsgTemplate {

    /**
     * 策略采集失败告警
     */
    public static String GAHTER_FAIL_ALARM_SUBJECT = "策略配置数据采集失败告警（策略可视化平台）";
    /**
     * Each content template takes four format arguments: the time first, then three object fields
     * separated by full-width semicolons.
     */
    public static String GAHTER_FAIL_ALARM_CONTENT = "你好，策略可视化平台如下采集策略数据的自动任务执行失败，请注意核查。\n" +
            "1、采集时间：%s \n" +
            "2、采集对象：%s；%s；%s";

    /**
     * 设备策略配置变更告警
     */
    public static String CONFIG_CHANGE_ALARM_SUBJECT = "设备策略配置变更告警（策略可视化平台）";
    public static String CONFIG_CHANGE_ALARM_CONTENT = "你好，策略可视化平台采集分析如下设备时发现有策略配置信息变更，请注意核查。\n" +
            "1、采集分析时间：%s \n" +
            "2、设备信息：%s；%s；%s \n";
}
