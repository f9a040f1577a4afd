/*
 * Lombok data holder for one imported device row; every column arrives as a String, so port and
 * timeout stay text here.
 */
package com.valnevo.data.totems.topology.basic.node.dto;

import lombok.Data;

/**
 * 批量导入模板第一页“设备信息”的一行。前 12 个字段依次对应模板列：
 * 管理IP, 设备名称, 描述, 设备类型, 品牌, 型号, 采集类型, 端口, 超时时间, webUrl, 采集凭据名称, 编码设置；
 * 其后的字段由校验时填写。
 */
@Data
public class BatchImportNodeDTO {
    private String ip;
    private String deviceName;
    private String description;
    private String type;
    private String vendorName;
    private String modelNumber;
    private String gatherType;
    private String portNumber;
    private String timeout;
    private String webUrl;
    private String credentialName;
    private String charset;

    /**
     * Fields from here on are not template columns, so the column order given in the class comment
     * does not count them.
     */
    private String typeCode;
    private String vendorId;
    private String vendorVersion;
    private String vendorType;
    private String versionId;
    private String pluginId;
    private String deviceTemplateId;
    private String controllerId;
    private String credentialUuid;
    private String branchLevel;
    /** 凭据取自模板第二页（待新建）时为 true */
    private Boolean credentialRefExcel;
}
