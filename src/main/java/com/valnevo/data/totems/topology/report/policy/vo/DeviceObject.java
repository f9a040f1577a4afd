/*
 * Holds one device object record: identifiers (id, uuid, deviceUuid), name, type, version and
 * timestamps, all kept as strings. It also holds lists of include filter services, include items,
 * exclude items and time items from the deviceObj package. It is a plain bean with getters and
 * setters and no validation or conversion.
 */
package com.valnevo.data.totems.topology.report.policy.vo;

import com.valnevo.data.totems.topology.report.policy.vo.deviceObj.ExcludeItems;
import com.valnevo.data.totems.topology.report.policy.vo.deviceObj.IncludeFilterServices;
import com.valnevo.data.totems.topology.report.policy.vo.deviceObj.IncludeItems;
import com.valnevo.data.totems.topology.report.policy.vo.deviceObj.TimeItems;

import java.util.ArrayList;
import java.util.List;

public class DeviceObject {

    private String deviceUuid;
    /**
     * The timestamps stay as strings; nothing here parses them or checks their format.
     */
    private String lastModifiedTime;
    private String deviceObjectType;
    private String name;
    private String createdTime;
    private String id;
    private String version;
    private String uuid;
    /**
     * These four lists are null until a setter fills them.
     */
    private List<IncludeFilterServices> includeFilterServices;
    private List<IncludeItems> includeItems;
    private List<ExcludeItems> excludeItems;
    private List<TimeItems> timeItems;
    /**
     * Unlike the other lists, this one starts empty, so its getter returns an empty list rather
     * than null unless a setter has passed null.
     */
    private List<String> includeFilterServiceGroupNames = new ArrayList<>();

    public List<ExcludeItems> getExcludeItems() {
        return excludeItems;
    }

    public void setExcludeItems(List<ExcludeItems> excludeItems) {
        this.excludeItems = excludeItems;
    }


    public List<String> getIncludeFilterServiceGroupNames() {
        return includeFilterServiceGroupNames;
    }

    /**
     * The setter replaces the list reference rather than adding to the existing list.
     */
    public void setIncludeFilterServiceGroupNames(List<String> includeFilterServiceGroupNames) {
        this.includeFilterServiceGroupNames = includeFilterServiceGroupNames;
    }

    public List<TimeItems> getTimeItems() {
        return timeItems;
    }

    public void setTimeItems(List<TimeItems> timeItems) {
        this.timeItems = timeItems;
    }

    public List<IncludeItems> getIncludeItems() {
        return includeItems;
    }

    public void setIncludeItems(List<IncludeItems> includeItems) {
        this.includeItems = includeItems;
    }

    public List<IncludeFilterServices> getIncludeFilterServices() {
        return includeFilterServices;
    }

    public void setIncludeFilterServices(List<IncludeFilterServices> includeFilterServices) {
        this.includeFilterServices = includeFilterServices;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public String getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(String lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public String getDeviceObjectType() {
        return deviceObjectType;
    }

    public void setDeviceObjectType(String deviceObjectType) {
        this.deviceObjectType = deviceObjectType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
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

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
