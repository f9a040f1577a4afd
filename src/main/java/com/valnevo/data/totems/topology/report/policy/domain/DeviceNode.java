/*
 * Flat read model of one topo_node row joined with one topo_node_history row. The plain fields
 * hold node columns, and the h-prefixed fields hold the h_-aliased history columns produced by the
 * native queries of PolicyChangeReportRepository. Those queries fill the entity, which exposes its
 * values through plain getters and setters. toString renders every field, with dates formatted to
 * whole seconds. When the left join finds no history row, the h fields stay null.
 */
package com.valnevo.data.totems.topology.report.policy.domain;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class DeviceNode {

    /**
     * Filled from topo_node.id via a.* in the report queries; the history row's own id goes to hId
     * instead.
     */
    @Id
    private Integer id;


    /**
     * Join key: the report queries match it against the history row's ip, so hIp equals it
     * whenever a history row was joined.
     */
    @Column
    private String ip;

    /**
     * Lookup key of findOneByDeviceUuid.
     */
    @Column
    private String uuid;

    /**
     * Grouping and filter key of the type-based report queries, bound there as deviceType.
     */
    @Column
    private String type;

    @Column
    private String deviceName;

    @Column
    private String deviceTemplateId;

    @Column
     private String importedName;

    @Column
    private String hostname;

    /**
     * Node creation time, separate from hCreatedTime, which orders history rows in
     * findOneByDeviceUuid.
     */
    @Column
    private Date createdTime;

    @Column
    private String createdUser;

    @Column
    private Date modifiedTime;

    @Column
    private String modifiedUser;

    @Column
    private String credentialUuid;

    @Column
    private String gatherId;

    @Column
    private String taskType;

    @Column
    private String taskUuid;

    @Column
    private String deviceLogUuid;

    @Column
    private String controllerId;

    @Column
    private Integer portNumber;

    @Column
    private Integer timeout;

    @Column
    private String customPythonPath;

    @Column
    private Integer gatherType;

    @Column
    private String gatherCycle;

    @Column
    private String vendorName;

    @Column
    private String vendorId;

    @Column
    private String version;

    @Column
    private String bundleId;

    @Column
    private String pluginId;

    @Column
    private String logDetailId;

    @Column
    private Integer origin;

    /**
     * Node state from topo_node; the -1 filter in the report queries applies to the history state
     * held in hState, not to this field.
     */
    @Column
    private Integer state;

    @Column
    private String filePath;

    @Column
    private Integer nodeGroup;

    @Column
    private String modelNumber;

    @Column
    private String description;


    /**
     * History fields start here; they receive the h_-aliased columns. hId is a String, while the
     * node id above is an Integer.
     */
    @Column
    private String hId;

    @Column
    private String hIp;

    @Column
    private String hMd5sum;

    @Column
    private String hFilePath;

    /**
     * Creation time of the joined history row; findOneByDeviceUuid picks the row with the largest
     * value.
     */
    @Column
    private Date hCreatedTime;

    @Column
    private String hCreatedUser;

    @Column
    private Integer hOrigin;

    @Column
    private Integer hVersion;

    /**
     * Change flag of the joined history row and the key the reports group and filter on; null
     * marks a node without qualifying history in the grouped totals.
     */
    @Column
    private Integer hChangeFlog;

    /**
     * Never -1 for rows from the max-id join, which excludes that state; findOneByDeviceUuid
     * applies no state filter and can return it.
     */
    @Column
    private Integer hState;

    @Column
    private String hMsg;

    @Column
    private Integer hTextId;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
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

    public String getDeviceTemplateId() {
        return deviceTemplateId;
    }

    public void setDeviceTemplateId(String deviceTemplateId) {
        this.deviceTemplateId = deviceTemplateId;
    }

    public String getImportedName() {
        return importedName;
    }

    public void setImportedName(String importedName) {
        this.importedName = importedName;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    /**
     * Returns the stored Date itself, so a caller that mutates it changes this entity; the other
     * Date getters and setters share the same reference too.
     */
    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public String getCreatedUser() {
        return createdUser;
    }

    public void setCreatedUser(String createdUser) {
        this.createdUser = createdUser;
    }

    public Date getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(Date modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public String getModifiedUser() {
        return modifiedUser;
    }

    public void setModifiedUser(String modifiedUser) {
        this.modifiedUser = modifiedUser;
    }

    public String getCredentialUuid() {
        return credentialUuid;
    }

    public void setCredentialUuid(String credentialUuid) {
        this.credentialUuid = credentialUuid;
    }

    public String getGatherId() {
        return gatherId;
    }

    public void setGatherId(String gatherId) {
        this.gatherId = gatherId;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getTaskUuid() {
        return taskUuid;
    }

    public void setTaskUuid(String taskUuid) {
        this.taskUuid = taskUuid;
    }

    public String getDeviceLogUuid() {
        return deviceLogUuid;
    }

    public void setDeviceLogUuid(String deviceLogUuid) {
        this.deviceLogUuid = deviceLogUuid;
    }

    public String getControllerId() {
        return controllerId;
    }

    public void setControllerId(String controllerId) {
        this.controllerId = controllerId;
    }

    public Integer getPortNumber() {
        return portNumber;
    }

    public void setPortNumber(Integer portNumber) {
        this.portNumber = portNumber;
    }

    public Integer getTimeout() {
        return timeout;
    }

    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    public String getCustomPythonPath() {
        return customPythonPath;
    }

    public void setCustomPythonPath(String customPythonPath) {
        this.customPythonPath = customPythonPath;
    }

    public Integer getGatherType() {
        return gatherType;
    }

    public void setGatherType(Integer gatherType) {
        this.gatherType = gatherType;
    }

    public String getGatherCycle() {
        return gatherCycle;
    }

    public void setGatherCycle(String gatherCycle) {
        this.gatherCycle = gatherCycle;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBundleId() {
        return bundleId;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public String getPluginId() {
        return pluginId;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public String getLogDetailId() {
        return logDetailId;
    }

    public void setLogDetailId(String logDetailId) {
        this.logDetailId = logDetailId;
    }

    public Integer getOrigin() {
        return origin;
    }

    public void setOrigin(Integer origin) {
        this.origin = origin;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Integer getNodeGroup() {
        return nodeGroup;
    }

    public void setNodeGroup(Integer nodeGroup) {
        this.nodeGroup = nodeGroup;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Accessors keep the field's lower-case h after get or set, as in gethChangeFlog, so callers
     * must use these exact names rather than getHId-style ones.
     */
    public String gethId() {
        return hId;
    }

    public void sethId(String hId) {
        this.hId = hId;
    }

    public String gethIp() {
        return hIp;
    }

    public void sethIp(String hIp) {
        this.hIp = hIp;
    }

    public String gethMd5sum() {
        return hMd5sum;
    }

    public void sethMd5sum(String hMd5sum) {
        this.hMd5sum = hMd5sum;
    }

    public String gethFilePath() {
        return hFilePath;
    }

    public void sethFilePath(String hFilePath) {
        this.hFilePath = hFilePath;
    }

    public Date gethCreatedTime() {
        return hCreatedTime;
    }

    public void sethCreatedTime(Date hCreatedTime) {
        this.hCreatedTime = hCreatedTime;
    }

    public String gethCreatedUser() {
        return hCreatedUser;
    }

    public void sethCreatedUser(String hCreatedUser) {
        this.hCreatedUser = hCreatedUser;
    }

    public Integer gethOrigin() {
        return hOrigin;
    }

    public void sethOrigin(Integer hOrigin) {
        this.hOrigin = hOrigin;
    }

    public Integer gethVersion() {
        return hVersion;
    }

    public void sethVersion(Integer hVersion) {
        this.hVersion = hVersion;
    }

    /**
     * Returns null for nodes without qualifying history, so unboxing the result into an int throws
     * NullPointerException.
     */
    public Integer gethChangeFlog() {
        return hChangeFlog;
    }

    public void sethChangeFlog(Integer hChangeFlog) {
        this.hChangeFlog = hChangeFlog;
    }

    public Integer gethState() {
        return hState;
    }

    public void sethState(Integer hState) {
        this.hState = hState;
    }

    public String gethMsg() {
        return hMsg;
    }

    public void sethMsg(String hMsg) {
        this.hMsg = hMsg;
    }

    public Integer gethTextId() {
        return hTextId;
    }

    public void sethTextId(Integer hTextId) {
        this.hTextId = hTextId;
    }

    /**
     * Lists every field in declaration order; dates go through the formatter, and null values
     * print as the text null.
     */
    @Override
    public String toString() {
        // SimpleDateFormat is not thread-safe, so each call builds its own local instance. The
        // pattern gives second precision in the JVM default time zone and drops milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // For a null date the conditional yields that null Date, which concatenation prints as
        // null. This keeps sdf.format from ever receiving null, which would throw
        // NullPointerException.
        return "DeviceNode [id=" + id + ", ip=" + ip + ", uuid=" + uuid + ", type=" + type + ", deviceName=" + deviceName
                + ", deviceTemplateId=" + deviceTemplateId + ", importedName=" + importedName + ", hostname=" + hostname
                + ", createdTime=" + (null==createdTime?createdTime:sdf.format(createdTime)) + ", createdUser=" + createdUser + ", modifiedTime="
                + (null==modifiedTime?modifiedTime:sdf.format(modifiedTime)) + ", modifiedUser=" + modifiedUser + ", credentialUuid=" + credentialUuid + ", gatherId="
                + gatherId + ", taskType=" + taskType + ", taskUuid=" + taskUuid + ", deviceLogUuid=" + deviceLogUuid
                + ", controllerId=" + controllerId + ", portNumber=" + portNumber + ", timeout=" + timeout
                + ", customPythonPath=" + customPythonPath + ", gatherType=" + gatherType + ", gatherCycle=" + gatherCycle
                + ", vendorName=" + vendorName + ", vendorId=" + vendorId + ", version=" + version + ", bundleId=" + bundleId
                + ", pluginId=" + pluginId + ", logDetailId=" + logDetailId + ", origin=" + origin + ", state=" + state
                + ", filePath=" + filePath + ", nodeGroup=" + nodeGroup + ", modelNumber=" + modelNumber + ", description="
                + description + ", hId=" + hId + ", hIp=" + hIp + ", hMd5sum=" + hMd5sum + ", hFilePath=" + hFilePath
                + ", hCreatedTime=" + (null==hCreatedTime?hCreatedTime:sdf.format(hCreatedTime)) + ", hCreatedUser=" + hCreatedUser + ", hOrigin=" + hOrigin + ", hVersion="
                + hVersion + ", hChangeFlog=" + hChangeFlog + ", hState=" + hState + ", hMsg=" + hMsg + ", hTextId=" + hTextId + "]";
    }

}
