package com.valnevo.data.totems.topology.common;

/**
 * 服务运行时配置，由 ConfigFactory.init 在启动时赋值
 */
public class ServerConfig {

    /** 临时文件目录：<server.root.basedir>/service/topology/temp */
    public static String TOTEMS_TEMP_CATALOG;

    /** 模板目录（classpath 下 templet/；从 jar 运行时为复制出来的 <server.root.basedir>/service/topology/templet/） */
    public static String TEMPLETPATH;

    /** 一次导入用户的最大数量（设置 topology.import-user-max） */
    public static int IMPORTUSERMAX;
}
