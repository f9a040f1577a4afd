package com.valnevo.data.totems.topology.basic.business.domain;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 业务分组. Member businesses are linked through BusinessRelatedGroup rows holding this id.
 */
@Entity
@Table(name = "topo_business_group")
public class BusinessGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    @Column
    private String name;

    @Column
    private String description;

    /**
     * Set by the database when the row is inserted and never written from here.
     */
    @Column(insertable = false, updatable = false)
    private Date createTime;

    /**
     * Not persisted: member businesses, filled by the services for display.
     */
    @Transient
    private List<Business> businesses;

    /**
     * Not persisted: uuids of businesses to add to the group (from the request JSON).
     */
    @Transient
    private String[] businessIds;

    /**
     * Not persisted: uuids of businesses to take out of the group (from the request JSON).
     */
    @Transient
    private String[] removeIds;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public List<Business> getBusinesses() {
        return businesses;
    }

    public void setBusinesses(List<Business> businesses) {
        this.businesses = businesses;
    }

    public String[] getBusinessIds() {
        return businessIds;
    }

    public void setBusinessIds(String[] businessIds) {
        this.businessIds = businessIds;
    }

    public String[] getRemoveIds() {
        return removeIds;
    }

    public void setRemoveIds(String[] removeIds) {
        this.removeIds = removeIds;
    }
}
