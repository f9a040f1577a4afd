/*
 * Maps a topo_route row: a named route attached to a layer by layerUuid, with its full JSON in a
 * large text column. layerUuid is a plain string with no JPA relation, so layerName is not loaded
 * with the entity and stays null until set. The created and modified times and the creating user
 * are ordinary columns with no generation annotation, so they hold whatever the caller sets before
 * saving.
 */
package com.valnevo.data.totems.topology.basic.layer.domain;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;

/**
 * 路径. A named route on one layer; content keeps the whole JSON the route was added with.
 */
@Entity
@Table(name = "topo_route")
public class Route implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Filled by Hibernate's uuid generator on save; addRoute clears it first.
     */
    @Id
    @GenericGenerator(name = "system-uuid", strategy = "uuid")
    @GeneratedValue(generator = "system-uuid")
    private String uuid;

    @Column
    private String name;

    @Lob
    @Column
    private String content;

    /**
     * Uuid of the Layer this route belongs to, matching Layer.uuid.
     */
    @Column
    private String layerUuid;

    /**
     * Not persisted: name of the layer, filled from layer_info for display.
     */
    @Transient
    private String layerName;

    @Column
    private Date createdTime;

    /**
     * No update hook is present here, so this changes only when setModifiedTime is called.
     */
    @Column
    private Date modifiedTime;

    @Column
    private String createdUser;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLayerUuid() {
        return layerUuid;
    }

    public void setLayerUuid(String layerUuid) {
        this.layerUuid = layerUuid;
    }

    public String getLayerName() {
        return layerName;
    }

    public void setLayerName(String layerName) {
        this.layerName = layerName;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public Date getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(Date modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public String getCreatedUser() {
        return createdUser;
    }

    public void setCreatedUser(String createdUser) {
        this.createdUser = createdUser;
    }
}
