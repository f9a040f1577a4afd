/*
 * Persistent device record mapped as the JPA entity topo_node. @Column fields hold connection,
 * collection, credential, vendor and inventory settings. @Transient fields carry values that are
 * filled in at runtime for display and are never stored: the group name, state text, error text,
 * change details, the account object and virtual-system data. The stored link to the account is
 * the accountId column, while the NodeAccount object sits separately in account, and nothing in
 * the class keeps the two in agreement. getStateDesc is the one accessor that computes its result
 * rather than returning a field.
 */
package com.valnevo.data.totems.topology.basic.node.domain;

import com.valnevo.data.totems.topology.baseline.domain.BaseEntity;
import com.alibaba.fastjson.JSONObject;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Transient;

/**
 * 设备
 */
@Entity(name = "topo_node")
public class Node extends BaseEntity {

	/**
	 * Fixed serialization version id, declared here alongside whatever BaseEntity provides.
	 */
	private static final long serialVersionUID = 1L;

	/**
     * 唯一ID
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private String id;
    /**
     * ip
     */
    @Column
    private String ip;

    @Column
    private String uuid;

    @Column
    private String type;

    @Column
    private String deviceName;

    @Column
    private String deviceTemplateId;
    /**
     *导入设备名称
     */
    @Column
    private String importedName;
    /**
     * 主机名称
     */
    @Column
    private String hostname;
    /**
     * 创建时间
     */
    @Column
    private Date createdTime = new Date();

    @Column
    private String createdUser;

    /**
     * Unlike createdTime, which is stamped with the moment the object is constructed, modifiedTime
     * has no default and stays null until setModifiedTime is called.
     */
    @Column
    private Date modifiedTime;

    /**
     * pluginId 设备插件ID
     */
    @Column
    private String pluginId;

    @Column
    private String modifiedUser;

    @Column
    private String credentialUuid;
    /**
     * 获取设备配置方式ID，如：pythonId
     */
    @Column
    private String gatherId;
    /**
     * 日志模板uuid
     */
    @Column
    private String deviceLogUuid;

    /**
     * The version is a String that starts at "0" on new objects rather than null.
     */
    @Column
    private String version = "0";
    /**
     * Stored as an opaque String id and never interpreted by this class.
     */
    @Column
    private String controllerId;
    /**
     * 设备端口号
     */
    @Column
    private Integer portNumber;
    /**
     * timeout is an Integer and stays null when unset, so callers must not unbox it blindly.
     */
    @Column
    private Integer timeout;
    /**
     * 采集方式
     */
    @Column
    private Integer gatherType = 0;
    /**
     * The cycle is kept as free text; nothing here parses or validates it.
     */
    @Column
    private String gatherCycle;
    @Column
    private String customPythonPath;
    /**
     * 设备厂商ID
     */
    @Column
    private String vendorId;
    /**
     * vendorName is stored next to vendorId, and nothing here keeps the two consistent.
     */
    @Column
    private String vendorName;
    /**
     * 来源
     */
    @Column
    private Integer origin;
    /**
     * The state defaults to 0, which getStateDesc renders as 无状态; the values it recognises are 0,
     * 1, 2, -1 and -2.
     */
    @Column
    private Integer state = 0;
    /**
     * Stored as a plain path string; no file access happens in this class.
     */
    @Column
    private String filePath;
    /**设备组，-1表示未分组*/
    @Column
    private Integer nodeGroup = -1;
    /**
     * 型号
     */
    @Column
    private String modelNumber;
    /**
     * 描述
     */
    @Column
    private String description;
    /**
     * 包含路由信息
     */
    @Column
    private Boolean includeRouting;
    /**
     * 是否追踪设备的变更
     * 0:不追踪，1:追踪
     */
    @Transient
    private Integer changeFlog = 0;

    /**
     * Not persisted, and it starts as "" rather than null, so callers that test for emptiness see
     * a blank value on fresh objects.
     */
    @Transient
    private String historyId = "";
    /**
     * 设备的web站点地址
     */
    @Column
    private String webUrl;

    @Column
    private String branchLevel;
    /**
     * 台账id
     */
    @Column
    private Integer accountId;

    @Transient
    private NodeAccount account;

    /** 探针IP **/
    @Column
    private String probeIp;
    /** 探针令牌 **/
    @Column
    private String probeToken;

    /**
     * Stored together with taskUuid as free text.
     */
    @Column
    private String taskType;

    @Column
    private String taskUuid;
    /**
     * 是否跳过分析路径
     */
    @Column
    private String skipAnalysis;

    /**
     * 入接口/源地址/目的地址 到这3项的设备数据同接入防火墙
     */
    @Column
    private String toSameInbound;
    /**
     * 二层设备
     */
    @Column
    private String layerTwoDevice;
    /**
     * 设备变更监听状态
     */
    @Column
    private Integer isChangeWarn;


    public String getErrorMess() {
        return errorMess;
    }

    public void setErrorMess(String errorMess) {
        this.errorMess = errorMess;
    }

    /**
     * 错误说明
     */

    @Transient
    private String errorMess;
    /**
     * 采集状态的描述
     */
    @Transient
    private String stateDesc;

    /**
     * Change details are held as a fastjson JSONObject and are not persisted.
     */
    @Transient
    private JSONObject changeItem;
    /**
     * 部门
     */
    @Transient
    private String branchName;

    /**
     * Stored as a name string; no Charset lookup happens here, so an invalid name is kept as-is.
     */
    @Column
    private String charset;
    @Column
    private String nextHopIp;

    /**
     * This is kept apart from credentialUuid, so a device can use one credential for collection
     * and another for push.
     */
    @Column
    private String pushCredentialUuid;
    /**
     * 设备web链接
     */
    @Column
    private String webHref;

    /*
     * 设备业务子网状态
     */
    @Column
    @ApiModelProperty(value = "设备是否开启业务子网")
    private String businessSubnet;
    /**
     * 采集时间
     */
    @Transient
    private Date gatherTime;

    /**
     * These are the raw stored account key accessors; changing the id does not refresh the account
     * object.
     */
    public Integer getAccountId() {
        return accountId;
    }

    public void setAccountId(Integer accountId) {
        this.accountId = accountId;
    }

    /**
     * Returns whatever was last set, which is null on a freshly loaded entity.
     */
    public NodeAccount getAccount() {
        return account;
    }

    public void setAccount(NodeAccount account) {
        this.account = account;
    }

    /**
     * Returns "" by default rather than null, until a caller sets the group's name.
     */
    public String getNodeGroupName() {
        return nodeGroupName;
    }

    public void setNodeGroupName(String nodeGroupName) {
        this.nodeGroupName = nodeGroupName;
    }

    /**
     * This field is declared after its accessors; it is transient and defaults to "".
     */
    @Transient
    private String nodeGroupName = "";

    @Transient
    private String logConfigStatus;

    /**
     * This is a three-state Boolean: null means not yet determined and is kept distinct from
     * false, so unboxing it without a check can throw.
     */
    @Transient
    private Boolean isVsys = null;

    /**
     * The odd getter name getvSysName below lets java.beans introspection derive the property
     * vSysName; getVSysName would yield VSysName.
     */
    @Transient
    private String vSysName;
    //虚拟的rootUUid
    @Transient
    private String rootDeviceUuid;
    /**
     * A primitive int, so it reads 0 when never set and can never be null, unlike the Integer
     * fields.
     */
    @Transient
    private int changeStatus;

    public String getRootDeviceUuid() {
        return rootDeviceUuid;
    }

    public void setRootDeviceUuid(String rootDeviceUuid) {
        this.rootDeviceUuid = rootDeviceUuid;
    }

    public String getvSysName() {
        return vSysName;
    }

    public void setvSysName(String vSysName) {
        this.vSysName = vSysName;
    }

    /**
     * Returns the Boolean as stored, so null is possible.
     */
    public Boolean getIsVsys() {
        return isVsys;
    }

    public void setIsVsys(Boolean isVsys) {
        this.isVsys = isVsys;
    }

    public String getLogConfigStatus() {
        return logConfigStatus;
    }

    public void setLogConfigStatus(String logConfigStatus) {
        this.logConfigStatus = logConfigStatus;
    }

    /**
     * This is separate from isChangeWarn, which is persisted, while changeStatus is not.
     */
    public int getChangeStatus() {
        return changeStatus;
    }

    public void setChangeStatus(int changeStatus) {
        this.changeStatus = changeStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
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

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getControllerId() {
        return controllerId;
    }

    public void setControllerId(String controllerId) {
        this.controllerId = controllerId;
    }

    public Integer getTimeout() {
        return timeout;
    }

    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    public Integer getGatherType() {
        return gatherType;
    }

    public void setGatherType(Integer gatherType) {
        this.gatherType = gatherType;
    }

    public String getCustomPythonPath() {
        return customPythonPath;
    }

    public void setCustomPythonPath(String customPythonPath) {
        this.customPythonPath = customPythonPath;
    }

    public Integer getPortNumber() {
        return portNumber;
    }

    public void setPortNumber(Integer portNumber) {
        this.portNumber = portNumber;
    }

    public String getGatherCycle() {
        return gatherCycle;
    }

    public void setGatherCycle(String gatherCycle) {
        this.gatherCycle = gatherCycle;
    }

    public String getGatherId() {
        return gatherId;
    }

    public void setGatherId(String gatherId) {
        this.gatherId = gatherId;
    }

    public String getPluginId() {
        return pluginId;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public String getDeviceTemplateId() {
        return deviceTemplateId;
    }

    public void setDeviceTemplateId(String deviceTemplateId) {
        this.deviceTemplateId = deviceTemplateId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * This is the transient change-tracking flag, where 0 means not tracked and 1 means tracked;
     * it defaults to 0 and is not saved.
     */
    public Integer getChangeFlog() {
        return changeFlog;
    }

    public void setChangeFlog(Integer changeFlog) {
        this.changeFlog = changeFlog;
    }

    public String getHistoryId() {
        return historyId;
    }

    public void setHistoryId(String historyId) {
        this.historyId = historyId;
    }

    /**
     * -1 means ungrouped and is the default for new objects.
     */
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

    public Boolean getIncludeRouting() {
        return includeRouting;
    }

    public void setIncludeRouting(Boolean includeRouting) {
        this.includeRouting = includeRouting;
    }

    public String getProbeIp() {
        return probeIp;
    }

    public void setProbeIp(String probeIp) {
        this.probeIp = probeIp;
    }

    public String getProbeToken() {
        return probeToken;
    }

    public void setProbeToken(String probeToken) {
        this.probeToken = probeToken;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getBranchLevel() {
        return branchLevel;
    }

    public void setBranchLevel(String branchLevel) {
        this.branchLevel = branchLevel;
    }

    /**
     * Derives the text from state on every call and caches it in stateDesc; there is no setter, so
     * any value held in the field is overwritten. For example, state 2 gives 失败 and state -1 gives
     * 采集中.
     */
    public String getStateDesc() {
        String desc = "";
        // With a null state it returns "" and leaves the stateDesc field untouched.
        if (state==null){
            return desc;
        }
        if (state == 0) {
            desc = "无状态";
        } else if (state == 1) {
            desc = "成功";
        } else if (state == 2) {
            desc = "失败";
        } else if (state == -1) {
            desc = "采集中";
        }else if (state == -2) {
            desc = "解析中";
        }
        // Any state outside the five listed values, such as 3, falls through with desc still "",
        // and that blank replaces the previous stateDesc.
        stateDesc = desc;
        return stateDesc;
    }

    public JSONObject getChangeItem() {
        return changeItem;
    }

    public void setChangeItem(JSONObject changeItem) {
        this.changeItem = changeItem;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getDeviceLogUuid() {
        return deviceLogUuid;
    }

    public void setDeviceLogUuid(String deviceLogUuid) {
        this.deviceLogUuid = deviceLogUuid;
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

    public String getSkipAnalysis() {
        return skipAnalysis;
    }

    public void setSkipAnalysis(String skipAnalysis) {
        this.skipAnalysis = skipAnalysis;
    }

    public Integer getIsChangeWarn() {
        return isChangeWarn;
    }

    public void setIsChangeWarn(Integer isChangeWarn) {
        this.isChangeWarn = isChangeWarn;
    }

    public String getToSameInbound() {
        return toSameInbound;
    }

    public void setToSameInbound(String toSameInbound) {
        this.toSameInbound = toSameInbound;
    }

    public String getLayerTwoDevice() {
        return layerTwoDevice;
    }

    public void setLayerTwoDevice(String layerTwoDevice) {
        this.layerTwoDevice = layerTwoDevice;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public String getNextHopIp() {
        return nextHopIp;
    }

    public void setNextHopIp(String nextHopIp) {
        this.nextHopIp = nextHopIp;
    }

    public String getPushCredentialUuid() {
        return pushCredentialUuid;
    }

    public void setPushCredentialUuid(String pushCredentialUuid) {
        this.pushCredentialUuid = pushCredentialUuid;
    }

    public Date getGatherTime() {
        return gatherTime;
    }

    public void setGatherTime(Date gatherTime) {
        this.gatherTime = gatherTime;
    }

    public String getWebHref() {
        return webHref;
    }

    public void setWebHref(String webHref) {
        this.webHref = webHref;
    }

    /**
     * The business-subnet status is stored as a String, whereas the BusinessSubnet request carries
     * the interface flag as a Boolean, so callers must convert between the two.
     */
    public String getBusinessSubnet() {
        return businessSubnet;
    }

    public void setBusinessSubnet(String businessSubnet) {
        this.businessSubnet = businessSubnet;
    }
}
