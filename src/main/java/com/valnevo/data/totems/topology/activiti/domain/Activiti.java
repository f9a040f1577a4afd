/*
 * JPA entity for topo_activiti rows. Its string uuid key has no generator, so it must be set
 * before saving. Lombok @Data generates the accessors, equals and hashCode.
 */
package com.valnevo.data.totems.topology.activiti.domain;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 工单
 */
@Data
@Entity
@Table(name = "topo_activiti")
public class Activiti implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 工单uuid */
    @Id
    private String uuid;

    /** 工单状态 */
    private Integer status;
}
