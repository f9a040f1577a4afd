/*
 * Lombok data holder for one discovered device row: identity, vendor and engine ids, collection
 * settings, credentials by uuid, and status with its last update.
 */
package com.valnevo.data.totems.topology.basic.node.domain;

import java.util.Date;
import lombok.Data;

/**
 * 自动发现的设备（topo_node_syn），待确认后纳管为 topo_node。
 * deviceType: 0 防火墙, 1 路由交换, 2 负载；status 见 NodeSynStatusEnum；collectionType: SSH/Telnet/WEB/API。
 */
@Data
public class TopoNodeSynEntity {
    private Integer id;
    private String synCode;
    private String ip;
    private String hostname;
    private String deviceName;
    private String deviceDesc;
    private Integer deviceType;
    private String vendorName;
    private String vendorId;
    private String vendorVersion;
    private String vendorType;
    private String versionId;
    private String modelNumber;
    private String pluginId;
    private String deviceTemplateId;
    private String controllerId;
    private String collectionType;
    private Integer collectionPort;
    private Integer collectionTimeout;
    /**
     * Holds only a uuid, as does pushCredentialUuid; their display names arrive in credentialName
     * and pushCredentialName below.
     */
    private String credentialUuid;
    private String pushCredentialUuid;
    private String gatherCycle;
    /**
     * Boolean rather than boolean, so null means the choice was never set.
     */
    private Boolean includeRouting;
    private Integer isChangeWarn;
    private String charset;
    private Integer status;
    private Date updateDate;
    private String updateUser;

    /** 以下只用于列表显示 */
    private String credentialName;
    private String pushCredentialName;
    private String gatherCycleName;
}
