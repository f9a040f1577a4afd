/*
 * Holds one device object as a mutable bean: identifying strings plus four lists that nest group
 * names, IncludeFilterServices, IncludeItems and TimeItems entries. Each list starts empty, so on
 * a fresh instance the list getters return an empty list rather than null until a setter is given
 * null. Getters hand back the live lists and setters keep the caller's list reference, so after
 * either call the caller and this object share the same list.
 */
package com.valnevo.data.totems.topology.report.policy.vo.deviceObj;

import java.util.ArrayList;
import java.util.List;

/**
 * deviceObj 设备对象中的5大对象类
 */
public class DeviceObj {
    /**
     * Kept as free text; nothing here checks it against the deviceObjectType carried by the nested
     * IncludeItems and IncludeFilterServices entries.
     */
    private String deviceObjectType;//对象类型
    private String deviceUuid; // 设备uuid
    private String id; // 对象id
    /**
     * Stored as a String, so no numeric parsing or range check happens here.
     */
    private String lineNumbers; // 对象行数
    private String name;//对象名
    private String uuid;//对象uuid
    private String bpcCode;

    //服务组名数组
    private List<String> includeFilterServiceGroupNames = new ArrayList<String>();
    //服务数组
    private List<IncludeFilterServices> includeFilterServices = new ArrayList<IncludeFilterServices>();
    //地址数组
    private List<IncludeItems> includeItems = new ArrayList<IncludeItems>();
    //时间数组
    private List<TimeItems> timeItems = new ArrayList<TimeItems>();

    /**
     * Returns the list itself, so adding to it changes this object's contents.
     */
    public List<String> getIncludeFilterServiceGroupNames() {
        return includeFilterServiceGroupNames;
    }

    /**
     * Stores the given reference unchanged; passing null replaces the empty default and makes the
     * getter return null.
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

    public String getDeviceObjectType() {
        return deviceObjectType;
    }

    public void setDeviceObjectType(String deviceObjectType) {
        this.deviceObjectType = deviceObjectType;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLineNumbers() {
        return lineNumbers;
    }

    public void setLineNumbers(String lineNumbers) {
        this.lineNumbers = lineNumbers;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getBpcCode() {
        return bpcCode;
    }

    public void setBpcCode(String bpcCode) {
        this.bpcCode = bpcCode;
    }
}
