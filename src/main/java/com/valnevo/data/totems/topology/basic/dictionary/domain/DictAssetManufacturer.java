package com.valnevo.data.totems.topology.basic.dictionary.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 资产目录::资产厂商. The id is assigned by DictService (highest id plus one), not generated.
 */
@Entity
@Table(name = "topo_dict_asset_manufacturer")
public class DictAssetManufacturer implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private Integer id;

    @Column
    private String name;

    /**
     * Number of assets of this manufacturer under one type; filled only for the dictionary tree.
     */
    @Transient
    private Integer count;

    public DictAssetManufacturer() {
    }

    public DictAssetManufacturer(String name) {
        this.name = name;
    }

    public DictAssetManufacturer(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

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

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
