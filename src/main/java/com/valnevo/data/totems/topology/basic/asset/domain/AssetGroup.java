package com.valnevo.data.totems.topology.basic.asset.domain;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 资产分组. Assets point at their group through topo_asset.asset_group, which holds this id as
 * text; membership is changed only through Asset.assetGroup, so the assets list is read-only.
 */
@Entity
@Table(name = "topo_asset_group")
public class AssetGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    @Column
    private String name;

    @Column
    private String description;

    @OneToMany
    @JoinColumn(name = "assetGroup", insertable = false, updatable = false)
    private List<Asset> assets;

    /**
     * Uuids of assets to put into this group (from the request JSON, not persisted).
     */
    @Transient
    private String[] assetIds;

    /**
     * Uuids of assets to take out of this group (from the request JSON, not persisted).
     */
    @Transient
    private String[] removeAssetIds;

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

    public List<Asset> getAssets() {
        return assets;
    }

    public void setAssets(List<Asset> assets) {
        this.assets = assets;
    }

    public String[] getAssetIds() {
        return assetIds;
    }

    public void setAssetIds(String[] assetIds) {
        this.assetIds = assetIds;
    }

    public String[] getRemoveAssetIds() {
        return removeAssetIds;
    }

    public void setRemoveAssetIds(String[] removeAssetIds) {
        this.removeAssetIds = removeAssetIds;
    }
}
