/*
 * Holds shared constants: separators, 1/0 status codes, node, address and service type keys,
 * folder keys and the device-name length limit. Two static helpers build device configuration file
 * names from an IP and a timestamp.
 */
package com.valnevo.data.totems.topology.constant;

import com.valnevo.data.totems.topology.common.tool.DateUtils;

import java.util.Date;

/**
 * Interface fields are implicitly public static final, so code can read them directly, as
 * ParamUtils does with DEVICE_NAME_LEN_MAX.
 */
public interface Constants {

    /**
     * 设备配置文件后缀
     */
    String CONF_SUFFIX = ".conf";

    /**
     * 下划线符号
     */
    String STR_UNDERLINE = "_";

    String STR_COMMA = ",";

    String STR_SEMICOLON = ";";

    /**
     * 中划线符号
     */
    String STR_MIDDLELINE = "-";

    /**
     * any
     */
    String STR_ANY = "any";

    /**
     * 成功状态码1
     */
    Integer SUCCESS_STATUS_NUMBER = 1;

    /**
     * 失败状态码0
     */
    Integer FAILURE_STATUS_NUMBER = 0;

    /**
     * 是状态码1
     */
    Integer YES_STATUS_NUMBER = 1;

    /**
     * 否状态码0
     */
    Integer NO_STATUS_NUMBER = 0;

    /**
     * 基础网络节点
     */
    String NODE_TYPE_BASIC = "BASIC";

    /**
     * 路由表节点
     */
    String NODE_TYPE_ROUTETABLE = "ROUTETABLE";

    /**
     * 存在未引用对象
     */
    String REPORT_UNOBJ_TYPE = "RC_UNREF_OBJECT";

    /**
     * 存在空引用对象
     */
    String REPORT_EMPTY_TYPE = "RC_EMPTY_OBJECT";

    /**
     * 获取系统参数邮箱参数名称
     */
    String EMAIL_PARAM_GROUP_NAME = "mailServer";

    /**
     * 主机IP
     */
    String HOST_IP = "HOST_IP";
    /**
     * ANY4
     */
    String ANY4 = "ANY4";
    /**
     * ANY
     */
    String ANY = "ANY";
    /**
     * 子网掩码
     */
    String SUBNET = "SUBNET";
    /**
     * 段
     */
    String RANGE = "RANGE";
    /**
     * FQDN
     */
    String FQDN = "FQDN";
    /**
     * IP4通配符
     */
    String IP4WILDCARD = "IP4WILDCARD";
    /**
     * 对象组
     */
    String OBJECT_GROUP = "OBJECT_GROUP";
    /**
     * 服务名称
     */
    String SERVICE_NAME = "SERVICE_NAME";
    /**
     * 服务协议其他
     */
    String SERVICE_OTHER = "SERVICE_OTHER";
    /**
     * 服务协议ICMP
     */
    String SERVICE_ICMP = "SERVICE_ICMP";
    /**
     * 服务协议TCP/UDP
     */
    String SERVICE_TCP_UDP = "SERVICE_TCP_UDP";

    /**
     * 端口对象
     */
    String PORT_OBJECT = "PORT_OBJECT";
    /**
     * 成功key
     */
    String SUCCESS_KEY = "SUCCESS";
    /**
     * 警告key
     */
    String WARNING_KEY = "WARNING";
    /**
     * 错误key
     */
    String ERROR_KEY = "ERROR";
    /**
     * 历史配置key
     */
    String HISTORY_FOLDER_KEY = "history";

    /**
     * 报表文件目录
     */
    String REPORT_TASK_FOLDER = "report";

    /**
     * 策略模拟文件目录key
     */
    String SIMULATION_FOLDER_KEY = "simulation";

    /**
     * ParamUtils.validateManualImport rejects device names whose String.length exceeds this value
     * and puts the number into its error message.
     */
    Integer DEVICE_NAME_LEN_MAX = 128;

    /**
     * 堡垒机key
     */
    String FORTRESS_KEY = "fortress_key";

    static String getDevConfFileName(String ip) {
        String devConfFileName = null;
        if(ip != null) {
            devConfFileName = ip + STR_UNDERLINE + DateUtils.getTimeStamp() + CONF_SUFFIX;
        }
        return devConfFileName;
    }

    /**
     * This builds the same pattern as the overload above, but takes the timestamp from the given
     * date, so the same ip and date always give the same name. A null ip still returns null.
     */
    static String getDevConfFileName(String ip, Date date) {
        String devConfFileName = null;
        if(ip != null) {
            devConfFileName = ip + STR_UNDERLINE + DateUtils.getTimeStamp(date) + CONF_SUFFIX;
        }
        return devConfFileName;
    }
}
