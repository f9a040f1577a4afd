package com.valnevo.data.totems.topology.basic.node;

/**
 * 拓扑管理的节点类型
 *
 */
public class TopologyNodeType {

    /**
     * 资产根节点
     */
    public final static String ASSET = "1";

    /**
     * 子网
     */
    public final static String SUBNET = "2";

    /**
     *设备
     */
    public final static String DEVICE = "3";

    /**
     * 业务
     */
    public final static String BUSINESS = "4";
    
    /**
     * 业务文件夹
     */
    public final static String FOLDER = "5";
    
    /**
     * 业务分组
     */
    public final static String BUSINESS_GROUP = "6";
}
