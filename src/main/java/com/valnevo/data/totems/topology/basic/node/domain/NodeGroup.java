/*
 * Lombok data holder for one device group: id, name and description.
 */
package com.valnevo.data.totems.topology.basic.node.domain;

import lombok.Data;

/**
 * 设备组（topo_node_group），-1 为默认的未分组。
 */
@Data
public class NodeGroup {
    private Integer id;
    private String name;
    private String description;
}
