/*
 * Maps a topo_layer row, keyed by a Hibernate-generated uuid string, with a name and a default
 * flag; it inherits from BaseEntity.
 */
package com.valnevo.data.totems.topology.basic.layer.domain;

import com.valnevo.data.totems.topology.baseline.domain.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 图层. At most one layer has isDefault = 1 (see LayerRepository.setDefaultInvalid/setDefaultValid).
 */
@Entity
@Table(name = "topo_layer")
public class Layer extends BaseEntity {

    private static final long serialVersionUID = 1L;

    @Id
    @GenericGenerator(name = "system-uuid", strategy = "uuid")
    @GeneratedValue(generator = "system-uuid")
    private String uuid;

    @Column
    private String name;

    /**
     * 1 for the default layer, 0 otherwise.
     */
    @Column
    private Integer isDefault;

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

    public Integer getIsDefault() {
        return isDefault;
    }

    /**
     * A plain setter. Setting 1 here does not clear the flag on other layers, so the
     * single-default rule rests on the repository methods named in the class comment. The column
     * holds null until a value is set.
     */
    public void setIsDefault(Integer isDefault) {
        this.isDefault = isDefault;
    }
}
