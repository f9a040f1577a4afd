/*
 * Serializable carrier for a device file uploaded in a cascade, holding the device's identity,
 * vendor and model data plus the file path.
 */
package com.valnevo.data.totems.topology.relevance.dto;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 级联上传的设备信息：typeCode "0" 为设备配置文件，"1" 为路由表文件；其余字段可由 Node 按同名属性复制而来
 */
@Data
@NoArgsConstructor
public class CascadeNodeForUploadDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String deviceUuid;

    private String typeCode;

    private String type;

    private String vendorName;

    private String vendorId;

    private String deviceName;

    private String ip;

    private String pluginId;

    private Integer nodeGroup;

    private String modelNumber;

    private String description;

    private String filePath;

    /**
     * Sets only the path, IP, name, plugin and type code; every other field stays null until it is
     * set through the Lombok setters.
     */
    public CascadeNodeForUploadDTO(String filePath, String ip, String deviceName, String pluginId, String typeCode) {
        this.filePath = filePath;
        this.ip = ip;
        this.deviceName = deviceName;
        this.pluginId = pluginId;
        this.typeCode = typeCode;
    }
}
