/*
 * Maps the layer_info table to a Lombok data entity that RouteService reads to look up layer names
 * by layerUuid.
 */
package com.valnevo.data.totems.topology.basic.layer.domain;

import com.valnevo.data.totems.topology.baseline.domain.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

@Entity
@Table(name = "layer_info")
@Data
public class LayerInfo extends BaseEntity {

    @Id
    private Integer layerId;

    @Column
    private String layerUuid;

    @Column
    private String layerName;

    @Column
    private String layerDesc;

    /**
     * Held as a String, not a boolean.
     */
    @Column
    private String isDefault;


}
