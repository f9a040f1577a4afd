/*
 * JPA entity for topo_activiti_content rows. Its string id has no generator, so the caller sets
 * it.
 */
package com.valnevo.data.totems.topology.activiti.domain;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 工单内容：一条源到目的的访问需求，多重路径时一个工单有多条（按 step 区分）
 */
@Data
@Entity
@Table(name = "topo_activiti_content")
public class Content implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    private String id;

    /**
     * A plain string column with no JPA relation, so nothing here checks that it names an existing
     * Activiti uuid.
     */
    private String activitiId;

    /**
     * A nullable Integer, so a row may carry no step.
     */
    private Integer step;

    private Integer sourceType;

    private String sourceBusiness;

    private String sourceIp;

    private Integer sourcePort;

    private Integer destType;

    private String destBusiness;

    private String destIp;

    private Integer destPort;

    private String protocol;
}
