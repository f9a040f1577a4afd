/*
 * JPA entity stored in topo_asset and keyed by a uuid string that the caller supplies. Type and
 * manufacturer are each held twice: as a writable integer id and as a read-only association that
 * the provider loads through that id. Three name fields are transient and never persisted, so
 * service code has to fill them. The level and business fields start at 1 and os starts as an
 * empty string, so a new entity saved without setting them writes those values.
 */
package com.valnevo.data.totems.topology.basic.asset.domain;

import com.valnevo.data.totems.topology.baseline.domain.BaseEntity;
import com.valnevo.data.totems.topology.basic.dictionary.domain.DictAssetManufacturer;
import com.valnevo.data.totems.topology.basic.dictionary.domain.DictAssetType;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * 资产
 */
@Entity
@Table(name = "topo_asset")
public class Asset extends BaseEntity {

    private static final long serialVersionUID = 1L;

    // 资产编号作为主键、唯一
    @Id
    private String uuid;

    @Column
    private String name;

    /**
     * This field, not dictAssetType, decides which type id is written to the table. It is also the
     * key that the dictAssetType association is loaded through.
     */
    @Column
    private Integer typeId;

    /**
     * Transient, like manufacturerName and assetGroupName: it is neither read from nor written to
     * the table, so it is null on every loaded entity until code sets it.
     */
    @Transient
    private String typeName;

    /**
     * Insertable and updatable are both false, so only typeId writes the join column, and changing
     * this object does not reassign the type. NotFound IGNORE loads a type id with no matching row
     * as null instead of failing. The DETACH cascade detaches the type whenever the asset is
     * detached.
     */
    @OneToOne(optional = false, cascade = CascadeType.DETACH)
    @JoinColumn(name = "typeId", insertable = false, updatable = false)
    @NotFound(action = NotFoundAction.IGNORE)
    private DictAssetType dictAssetType;

    @Column
    private Integer manufacturerId;

    @Transient
    private String manufacturerName;

    /**
     * Mirrors dictAssetType for manufacturerId, with the same read-only join and the same null
     * result when the row is missing.
     */
    @OneToOne(optional = false, cascade = CascadeType.DETACH)
    @JoinColumn(name = "manufacturerId", insertable = false, updatable = false)
    @NotFound(action = NotFoundAction.IGNORE)
    private DictAssetManufacturer dictAssetManufacturer;

    @Column
    private String productModel;

    @Column
    private String ipAddress;

    /**
     * Holds a group id as text. The group service writes the numeric group id converted to a
     * string, and writes "-1" when it moves an asset to the default group.
     */
    @Column
    private String assetGroup;

    @Transient
    private String assetGroupName;

    //完整性
    @Column
    private int integrityLevel = 1;

    //可用性
    @Column
    private int usabilityLevel = 1;

    //保密性
    @Column
    private int securityLevel = 1;

    //重要性
    @Column
    private int importanceLevel = 1;

    //业务类型
    @Column
    private int businessType = 1;

    //资产操作系统
    @Column
    private String os = "";

    //资产描述
    @Column
    private String assetDesc;

    @Column
    private String ipMask;

    public int getIntegrityLevel() {
        return integrityLevel;
    }

    public void setIntegrityLevel(int integrityLevel) {
        this.integrityLevel = integrityLevel;
    }

    public int getUsabilityLevel() {
        return usabilityLevel;
    }

    public void setUsabilityLevel(int usabilityLevel) {
        this.usabilityLevel = usabilityLevel;
    }

    public int getSecurityLevel() {
        return securityLevel;
    }

    public void setSecurityLevel(int securityLevel) {
        this.securityLevel = securityLevel;
    }

    public int getImportanceLevel() {
        return importanceLevel;
    }

    public void setImportanceLevel(int importanceLevel) {
        this.importanceLevel = importanceLevel;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getAssetGroupName() {
        return assetGroupName;
    }

    public void setAssetGroupName(String assetGroupName) {
        this.assetGroupName = assetGroupName;
    }

    /**
     * Static accessor for the serialization version constant; it reads no instance state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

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

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public Integer getManufacturerId() {
        return manufacturerId;
    }

    public void setManufacturerId(Integer manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public String getProductModel() {
        return productModel;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getAssetGroup() {
        return assetGroup;
    }

    public void setAssetGroup(String assetGroup) {
        this.assetGroup = assetGroup;
    }

    public String getAssetDesc() {
        return assetDesc;
    }

    public void setAssetDesc(String assetDesc) {
        this.assetDesc = assetDesc;
    }

    /**
     * Returns whatever the provider loaded through typeId. This may be null when the id has no
     * matching dictionary row.
     */
    public DictAssetType getDictAssetType() {
        return dictAssetType;
    }

    public void setDictAssetType(DictAssetType dictAssetType) {
        this.dictAssetType = dictAssetType;
    }

    /**
     * Returns the manufacturer loaded through manufacturerId, or null when that id has no matching
     * row.
     */
    public DictAssetManufacturer getDictAssetManufacturer() {
        return dictAssetManufacturer;
    }

    public void setDictAssetManufacturer(DictAssetManufacturer dictAssetManufacturer) {
        this.dictAssetManufacturer = dictAssetManufacturer;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    public String getIpMask() {
        return ipMask;
    }

    public void setIpMask(String ipMask) {
        this.ipMask = ipMask;
    }
}
