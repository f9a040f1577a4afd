/*
 * JPA entity for one row of topo_simulation_report, describing a simulation run against a device:
 * who created it and when, its status, progress and any abnormal message. The @Transient fields
 * travel with the object in memory but are never stored, so callers can pass vendor, bundle
 * version, device types, chosen routes and a system identity alongside it. getStatusStr turns the
 * numeric status into display text.
 */
package com.valnevo.data.totems.topology.simulation.domain;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * <pre>
 *     仿真分析报告
 * </pre>
 */
@Entity
@Table(name = "topo_simulation_report")
public class SimulationReport implements Serializable {
    private static final long serialVersionUID = 4756702416076528924L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    @Column
    private String deviceUuid;

    @Column
    private String deviceName;

    @Column
    private String deviceIp;

    // (1:完结 2:进行中  3：异常  4：待执行)
    @Column
    private int status;

    // 仿真进度
    @Column
    private int progress;

    @Column
    private String deviceConfName;

    @Column
    private String reportName;

    @Column
    private String createdUser;

    @Column
    private Date createdTime = new Date();

    @Column
    private String abnormal;

    /* 厂商 **/
    @Transient
    private String deviceVendor;

    /* 离线差异化版本号 **/
    @Transient
    private String bundleVersion;

    @Transient
    private String cmbDeviceType;

    @Transient
    private String deviceType;
    /* 基于选中路由仿真时，选择的路由 **/
    @Transient
    private String routeList;

    /**
     * In-memory only like the fields above; as a primitive long it reads 0 on a report loaded from
     * the database.
     */
    @Transient
    private long simulationSysIdentity;

    public SimulationReport() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDeviceConfName() {
        return deviceConfName;
    }

    public void setDeviceConfName(String deviceConfName) {
        this.deviceConfName = deviceConfName;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getCreatedUser() {
        return createdUser;
    }

    public void setCreatedUser(String createdUser) {
        this.createdUser = createdUser;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public String getAbnormal() {
        return abnormal;
    }

    public void setAbnormal(String abnormal) {
        this.abnormal = abnormal;
    }

    public String getBundleVersion() {
        return bundleVersion;
    }

    public void setBundleVersion(String bundleVersion) {
        this.bundleVersion = bundleVersion;
    }

    public String getCmbDeviceType() {
        return cmbDeviceType;
    }

    public void setCmbDeviceType(String cmbDeviceType) {
        this.cmbDeviceType = cmbDeviceType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getRouteList() {
        return routeList;
    }

    public void setRouteList(String routeList) {
        this.routeList = routeList;
    }

    public long getSimulationSysIdentity() {
        return simulationSysIdentity;
    }

    public void setSimulationSysIdentity(long simulationSysIdentity) {
        this.simulationSysIdentity = simulationSysIdentity;
    }

    public String getDeviceVendor() {
        return deviceVendor;
    }

    public void setDeviceVendor(String deviceVendor) {
        this.deviceVendor = deviceVendor;
    }
    /**
     * Maps 1 to completed, 2 to in progress, 3 to aborted abnormally and 4 to waiting. Any other
     * value, including the 0 of a fresh object, yields an empty string, never null.
     */
    public String getStatusStr(){
        String statusStr = null;
        if(1 == status){
            statusStr = "完成";
        }else if(2 == status){
            statusStr = "进行中";
        }else if(3 == status){
            statusStr= "异常终止";
        }else if(4 == status){
            statusStr = "等待中";
        }else{
            statusStr = "";
        }
        return statusStr;
    }
}
