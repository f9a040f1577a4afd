/*
 * JPA entity topology_node_account holding a device's ledger details: position, model, version,
 * network entry time, maintainer, last upgrade time and a remark. Node refers to it through its
 * accountId column, and Swagger annotations describe each field for the API.
 */
package com.valnevo.data.totems.topology.basic.node.domain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * 台账类
 */
@Entity(name= "topology_node_account")
@ApiModel(value = "台账实体类")
public class NodeAccount implements Serializable {

    /**
     * Fixed serialization version id for this Serializable class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 唯一ID
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @ApiModelProperty(value = "主键")
    private Integer id;

    /**
     * 位置
     */
    @Column
    @ApiModelProperty(value = "位置")
    private String position;

    /**
     * 型号
     */
    @Column
    @ApiModelProperty(value = "型号")
    private String model;

    /**
     * 版本
     */
    @Column
    @ApiModelProperty(value = "版本")
    private String version;

    /**
     * 入网时间
     */
    @Column
    @ApiModelProperty(value = "入网时间")
    private String nettime;

    /**
     * 维护责任人
     */
    @Column
    @ApiModelProperty(value = "维护责任人")
    private String maintenancePerson;

    /**
     * 最后升级时间
     */
    @Column
    @ApiModelProperty(value = "最后升级时间")
    private String finalUpgradeTime;

    /**
     * 备注
     */
    @Column
    @ApiModelProperty(value = "备注")
    private String remark;

    /**
     * The database assigns the id on insert through IDENTITY generation, so it is null on a new,
     * unsaved account.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The network entry time is a free-form String rather than a date type, so no format is
     * enforced and ordering by it is textual.
     */
    public String getNettime() {
        return nettime;
    }

    public void setNettime(String nettime) {
        this.nettime = nettime;
    }

    /**
     * The upgrade time is likewise stored as text with no parsing or validation.
     */
    public String getFinalUpgradeTime() {
        return finalUpgradeTime;
    }

    public void setFinalUpgradeTime(String finalUpgradeTime) {
        this.finalUpgradeTime = finalUpgradeTime;
    }

    public String getMaintenancePerson() {
        return maintenancePerson;
    }

    public void setMaintenancePerson(String maintenancePerson) {
        this.maintenancePerson = maintenancePerson;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
