package com.valnevo.data.totems.topology.basic.dictionary.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 资产目录::资产类型. The id is assigned by DictService (highest id plus one), not generated.
 */
@Entity
@Table(name = "topo_dict_asset_type")
public class DictAssetType implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private Integer id;

    @Column
    private String name;

    /**
     * Number of assets of this type; filled only for the dictionary tree.
     */
    @Transient
    private Integer count;

    /**
     * Manufacturers with assets of this type; filled only for the dictionary tree.
     */
    @Transient
    private List<DictAssetManufacturer> children = new ArrayList<>();

    public DictAssetType() {
    }

    public DictAssetType(String name) {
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

    public List<DictAssetManufacturer> getChildren() {
        return children;
    }

    public void setChildren(List<DictAssetManufacturer> children) {
        this.children = children;
    }
}
