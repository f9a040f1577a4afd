/*
 * JPA entity for a link from a source business to a destination business, persisted as a uuid pair
 * with an allowed string. The subnet uuids of both ends ride along in memory only and are filled
 * in by callers. The baseline repository query returns only rows whose allowed is set and whose
 * two business uuids still exist.
 */
package com.valnevo.data.totems.topology.basic.business.domain;

import com.valnevo.data.totems.topology.baseline.domain.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;

@Entity
public class BusinessCorrelationNodeStyle extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Hibernate's uuid strategy generates the key on persist, so a new instance needs no uuid
     * before saving.
     */
    @Id
    @GenericGenerator(name="system-uuid",strategy="uuid")
    @GeneratedValue(generator="system-uuid" )
    private String uuid;

    // 起始节点业务UUID
    @Column
    private String srcBusinessUuid;

    // 目的节点业务UUID
    @Column
    private String dstBusinessUuid;

    /**
     * A null value drops the row from findAllBusinessBaseline.
     */
    @Column
    private String allowed;

    /**
     * Transient, so it is never stored or loaded and stays null on fetched instances until set.
     */
    @Transient
    private String srcBusinessSubnetUuid;

    /**
     * Transient as well, with the same null-until-set rule for the destination end.
     */
    @Transient
    private String dstBusinessSubnetUuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSrcBusinessUuid() {
        return srcBusinessUuid;
    }

    public void setSrcBusinessUuid(String srcBusinessUuid) {
        this.srcBusinessUuid = srcBusinessUuid;
    }

    public String getDstBusinessUuid() {
        return dstBusinessUuid;
    }

    public void setDstBusinessUuid(String dstBusinessUuid) {
        this.dstBusinessUuid = dstBusinessUuid;
    }

    public String getAllowed() {
        return allowed;
    }

    public void setAllowed(String allowed) {
        this.allowed = allowed;
    }

    public String getSrcBusinessSubnetUuid() {
        return srcBusinessSubnetUuid;
    }

    public void setSrcBusinessSubnetUuid(String srcBusinessSubnetUuid) {
        this.srcBusinessSubnetUuid = srcBusinessSubnetUuid;
    }

    public String getDstBusinessSubnetUuid() {
        return dstBusinessSubnetUuid;
    }

    public void setDstBusinessSubnetUuid(String dstBusinessSubnetUuid) {
        this.dstBusinessSubnetUuid = dstBusinessSubnetUuid;
    }

    /**
     * Prints every field, including the two transient subnet uuids.
     */
    @Override
    public String toString() {
        return "BusinessCorrelationNodeStyle [uuid=" + uuid + ", srcBusinessUuid=" + srcBusinessUuid
                + ", dstBusinessUuid=" + dstBusinessUuid + ", allowed=" + allowed + ", srcBusinessSubnetUuid="
                + srcBusinessSubnetUuid + ", dstBusinessSubnetUuid=" + dstBusinessSubnetUuid + "]";
    }

}
