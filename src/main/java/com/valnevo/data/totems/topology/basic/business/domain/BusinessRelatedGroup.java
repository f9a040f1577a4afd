/*
 * Maps one row of topo_business_related_group, joining a business uuid to a business group id;
 * these rows form the many-to-many link between Business and BusinessGroup. Both sides are plain
 * columns with no JPA relation, so a membership is added or removed by saving or deleting a row.
 */
package com.valnevo.data.totems.topology.basic.business.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * Membership of one business (by uuid) in one business group (by id).
 */
@Entity
@Table(name = "topo_business_related_group")
public class BusinessRelatedGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GenericGenerator(name = "system-uuid", strategy = "uuid")
    @GeneratedValue(generator = "system-uuid")
    private String uuid;

    @Column
    private String businessUuid;

    /**
     * Integer to match the IDENTITY id of BusinessGroup, unlike businessUuid, which is text.
     */
    @Column
    private Integer groupId;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getBusinessUuid() {
        return businessUuid;
    }

    public void setBusinessUuid(String businessUuid) {
        this.businessUuid = businessUuid;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }
}
