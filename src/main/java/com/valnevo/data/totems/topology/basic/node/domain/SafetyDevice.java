/*
 * Describes a security device record: type, name, platform, IP, vendor, location, model, version,
 * network-join and upgrade times, owner and remark, each with a plain getter and setter. JPA
 * annotations map the fields to columns and let the database generate the id with the IDENTITY
 * strategy. Hibernate Validator constraints require six text fields to be non-blank and 2 to 25
 * characters long, but they are checked only when a validator runs on the object. Swagger
 * annotations describe each field for API documentation.
 */
package com.valnevo.data.totems.topology.basic.node.domain;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import org.hibernate.validator.constraints.Length;
import org.hibernate.validator.constraints.NotBlank;

public class SafetyDevice implements Serializable {
    /**
     * Fixed at 1, so serialized instances stay readable only while this value is unchanged; change
     * it when the field layout changes incompatibly.
     */
    private static final long serialVersionUID = 1L;

    //主键
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @ApiModelProperty(value = "主键")
    private Integer id;

    //设备类型
    @Column
    @ApiModelProperty(value = "设备类型")
    private String type;

    //设备名称
    @Column
    @ApiModelProperty(value = "设备名称")
    @NotBlank(message = "名字不能为空或者空串")
    @Length(min = 2,max = 25,message = "名字必须由2~25个字组成")
    private String deviceName;

    //所属系统平台
    @Column
    @ApiModelProperty(value = "所属系统平台")
    @NotBlank(message = "名字不能为空或者空串")
    @Length(min = 2,max = 25,message = "名字必须由2~25个字组成")
    private String systemPlatform;

    //IP
    @Column
    @ApiModelProperty(value = "IP")
    private String ip;

    //厂商
    @Column
    @ApiModelProperty(value = "厂商")
    @NotBlank(message = "名字不能为空或者空串")
    @Length(min = 2,max = 25,message = "名字必须由2~25个字组成")
    private String vendorName;

    //位置
    @Column
    @ApiModelProperty(value = "位置")
    @NotBlank(message = "名字不能为空或者空串")
    @Length(min = 2,max = 25,message = "名字必须由2~25个字组成")
    private String position;

    //型号
    @Column
    @ApiModelProperty(value = "型号")
    @NotBlank(message = "名字不能为空或者空串")
    @Length(min = 2,max = 25,message = "名字必须由2~25个字组成")
    private String model;

    //版本
    @Column
    @ApiModelProperty(value = "版本")
    @NotBlank(message = "名字不能为空或者空串")
    @Length(min = 2,max = 25,message = "名字必须由2~25个字组成")
    private String version;

    //入网时间
    @Column
    @ApiModelProperty(value = "入网时间")
    private String nettime;

    //维护责任人
    @Column
    @ApiModelProperty(value = "维护责任人")
    private String responsiblePerson;

    /**
     * The last upgrade time, like the network-join time, is kept as free text, and no date format
     * is checked.
     */
    @Column
    @ApiModelProperty(value = "最后升级时间")
    private String finalUpgradeTime;

    //备注
    @Column
    @ApiModelProperty(value = "备注")
    private String remark;

    /**
     * Stays null until the IDENTITY strategy assigns a key when the row is inserted.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getSystemPlatform() {
        return systemPlatform;
    }

    public void setSystemPlatform(String systemPlatform) {
        this.systemPlatform = systemPlatform;
    }

    public String getResponsiblePerson() {
        return responsiblePerson;
    }

    public void setResponsiblePerson(String responsiblePerson) {
        this.responsiblePerson = responsiblePerson;
    }

    public String getIp() {
        return ip;
    }

    /**
     * IP has no format or length constraint, so any string, including null, is accepted and also
     * passes validation.
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Version must be 2 to 25 characters long: "V5.1" passes and "5" fails, but only when
     * validation runs, because this setter itself accepts any value.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    public String getNettime() {
        return nettime;
    }

    public void setNettime(String nettime) {
        this.nettime = nettime;
    }

    public String getFinalUpgradeTime() {
        return finalUpgradeTime;
    }

    public void setFinalUpgradeTime(String finalUpgradeTime) {
        this.finalUpgradeTime = finalUpgradeTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
