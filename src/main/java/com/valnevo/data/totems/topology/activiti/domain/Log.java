/*
 * JPA entity for topo_activiti_log rows. Its string id has no generator, so it must be set before
 * saving.
 */
package com.valnevo.data.totems.topology.activiti.domain;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 工单操作日志
 */
@Data
@Entity
@Table(name = "topo_activiti_log")
public class Log implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    private String id;

    /**
     * A plain string column, not a mapped relation to Activiti.
     */
    private String activitiId;

    private String operator;
}
