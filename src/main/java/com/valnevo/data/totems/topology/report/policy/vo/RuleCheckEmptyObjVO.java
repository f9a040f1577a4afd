/*
 * Holds one policy-check record as a plain mutable bean. Each field has a getter and a setter, and
 * Swagger annotations give each property a label in the generated API documentation. Nothing is
 * validated or computed: every field starts null and each setter stores its argument unchanged.
 * Timestamps, status, version and hash therefore stay exactly as the caller supplies them. The two
 * nested objects, a PrimaryDeviceObject and a SubDeviceVersionId, are kept by reference, so
 * changes made through the object a getter returns are visible in this bean.
 */
package com.valnevo.data.totems.topology.report.policy.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * The value here becomes the model's title in the generated API documentation; the field labels
 * below work the same way for each property.
 */
@ApiModel(value = "策略检查空对象VO")
public class RuleCheckEmptyObjVO {
    /**
     * Both timestamps are plain strings, so no date format is checked and nothing makes
     * lastModifiedTime later than createdTime.
     */
    @ApiModelProperty(value = "修改时间")
    private String lastModifiedTime;
    @ApiModelProperty(value = "策略检查类型")
    private String bpcType;
    @ApiModelProperty(value = "设备对象信息")
    private PrimaryDeviceObject primaryDeviceObject;
    @ApiModelProperty(value = "策略检查编号")
    private String bpcCode;
    @ApiModelProperty(value = "子设备版本信息")
    private SubDeviceVersionId subDeviceVersionId;
    /**
     * Any string is accepted; no set of allowed status values is enforced here.
     */
    @ApiModelProperty(value = "状态")
    private String suppressionStatus;
    @ApiModelProperty(value = "创建时间")
    private String createdTime;
    @ApiModelProperty(value = "运行时uuid")
    private String ruleCheckRunUuid;
    /**
     * This is the only field without an ApiModelProperty annotation, so Swagger lists it with no
     * description.
     */
    private String id;
    @ApiModelProperty(value = "版本")
    private String version;
    @ApiModelProperty(value = "哈希id")
    private String hashId;
    @ApiModelProperty(value = "设备名称")
    private String deviceName;

    public String getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(String lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public String getBpcType() {
        return bpcType;
    }

    public void setBpcType(String bpcType) {
        this.bpcType = bpcType;
    }

    public PrimaryDeviceObject getPrimaryDeviceObject() {
        return primaryDeviceObject;
    }

    public void setPrimaryDeviceObject(PrimaryDeviceObject primaryDeviceObject) {
        this.primaryDeviceObject = primaryDeviceObject;
    }

    public String getBpcCode() {
        return bpcCode;
    }

    public void setBpcCode(String bpcCode) {
        this.bpcCode = bpcCode;
    }

    public SubDeviceVersionId getSubDeviceVersionId() {
        return subDeviceVersionId;
    }

    public void setSubDeviceVersionId(SubDeviceVersionId subDeviceVersionId) {
        this.subDeviceVersionId = subDeviceVersionId;
    }

    public String getSuppressionStatus() {
        return suppressionStatus;
    }

    public void setSuppressionStatus(String suppressionStatus) {
        this.suppressionStatus = suppressionStatus;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getRuleCheckRunUuid() {
        return ruleCheckRunUuid;
    }

    public void setRuleCheckRunUuid(String ruleCheckRunUuid) {
        this.ruleCheckRunUuid = ruleCheckRunUuid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getHashId() {
        return hashId;
    }

    public void setHashId(String hashId) {
        this.hashId = hashId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
