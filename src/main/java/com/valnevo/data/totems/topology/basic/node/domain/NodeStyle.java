/*
 * JPA entity for the display style of one topology node, keyed by a generated uuid and tied to its
 * node by the nodeUuid string. Lombok supplies accessors, and equals and hashCode cover only this
 * class's fields, not BaseEntity's.
 */
package com.valnevo.data.totems.topology.basic.node.domain;

import com.valnevo.data.totems.topology.baseline.domain.BaseEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.hibernate.annotations.GenericGenerator;

/**
 * 拓扑节点样式。type: 1 资产, 2 子网, 4 业务, 6 业务组 ...；nodeUuid 为该节点的 uuid/id。
 */
@Data
@EqualsAndHashCode(callSuper = false)
@Entity
@Table(name = "topo_node_style")
public class NodeStyle extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @Id
    @GenericGenerator(name = "system-uuid", strategy = "uuid")
    @GeneratedValue(generator = "system-uuid")
    private String uuid;
    /**
     * Stored as a string even though its values are numeric codes.
     */
    @Column
    private String type;
    @Column
    private String nodeUuid;
    @Column
    private String iconName;
    @Column
    private String note;
    /**
     * c1 to c6 and cjson are generic text columns; the entity itself gives them no fixed meaning.
     */
    @Column
    private String c1;
    @Column
    private String c2;
    @Column
    private String c3;
    @Column
    private String c4;
    @Column
    private String c5;
    @Column
    private String c6;
    @Column
    private String cjson;
    /** 样式所属的节点对象（资产、子网、业务、业务组），只用于返回 */
    @Transient
    private Object node;
}
