/*
 * Lombok holder pairing a device interface (deviceId, interfaceUuid) with a probe link and a
 * virtual link, each with its id and name.
 */
package com.valnevo.data.totems.topology.basic.node.domain;

import lombok.Data;

/**
 * 设备接口与探针链路的对应（topo_node_probe_config）。
 */
@Data
public class NodeProbeConfig {
    private Integer id;
    private Integer deviceId;
    private String interfaceUuid;
    private String interfaceName;
    private String linkId;
    private String linkName;
    private String vlinkId;
    private String vlinkName;
}
