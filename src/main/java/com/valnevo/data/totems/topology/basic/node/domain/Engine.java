/*
 * Lombok data holder for one engine dictionary row; the JSON columns stay raw strings, so models,
 * templates, controllers and plugins must be parsed by whoever reads them.
 */
package com.valnevo.data.totems.topology.basic.node.domain;

import lombok.Data;

/**
 * 设备引擎字典（topo_engine_dict）：一行为某设备类型（firewall/router/controller/gap/host/edr）下的一个品牌版本，
 * models/templates/controllers/plugins 列存 JSON 数组文本。
 */
@Data
public class Engine {
    private Integer id;
    private String type;
    private String vendorId;
    private String vendorName;
    private String version;
    private String versionType;
    private String versionId;
    private String models;
    private String templates;
    private String controllers;
    private String plugins;
}
