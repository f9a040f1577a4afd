/*
 * JPA entity, with Lombok accessors, holding a configuration text under a string id; the id has no
 * generator, so it must be set before saving.
 */
package com.valnevo.data.totems.topology.basic.node.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import lombok.Data;

/**
 * 配置历史的文本内容（topo_node_history_text）。
 */
@Data
@Entity
@Table(name = "topo_node_history_text")
public class NodeHistoryText {
    @Id
    private String id;
    @Lob
    @Column
    private String text;
}
