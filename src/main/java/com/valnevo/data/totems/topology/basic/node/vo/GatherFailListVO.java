/*
 * Holds one collection-failure row as plain strings, with createTime already formatted as text;
 * Lombok @Data generates the accessors.
 */
package com.valnevo.data.totems.topology.basic.node.vo;

import lombok.Data;

/**
 * 采集失败告警 Excel 的一行。
 */
@Data
public class GatherFailListVO {
    private String deviceName;
    private String ip;
    private String branchName;
    private String vendorName;
    private String typeDesc;
    private String originDesc;
    private String createTime;
}
