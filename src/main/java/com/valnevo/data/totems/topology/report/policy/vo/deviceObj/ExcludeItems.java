/*
 * Holds one address entry as a bean of string fields, an Ip4Range reference and an address list,
 * with no logic beyond getters and setters. Each field name here also appears with the same type
 * in IncludeItems, but the two classes share no base type, so a field added to one is not picked
 * up by the other.
 */
package com.valnevo.data.totems.topology.report.policy.vo.deviceObj;

import java.util.List;

public class ExcludeItems {

    private String deviceObjectType;
    private String type;
    /**
     * Unlike ip4Addresses in IncludeItems, this has no initializer, so getIp4Addresses returns
     * null until setIp4Addresses supplies a list.
     */
    private List<String> ip4Addresses;

    private String ip4Prefix;
    /**
     * Kept as a String, so a length such as 24 is stored as text and is not validated or
     * converted.
     */
    private String ip4Length;

    private Ip4Range ip4Range;

    private String fqdn;

    private String ip4Base;
    private String ip4WildCardMask;

    private String nameRef;

    public String getNameRef() {
        return nameRef;
    }

    public void setNameRef(String nameRef) {
        this.nameRef = nameRef;
    }

    public String getIp4Base() {
        return ip4Base;
    }

    public void setIp4Base(String ip4Base) {
        this.ip4Base = ip4Base;
    }

    public String getIp4WildCardMask() {
        return ip4WildCardMask;
    }

    public void setIp4WildCardMask(String ip4WildCardMask) {
        this.ip4WildCardMask = ip4WildCardMask;
    }

    public String getFqdn() {
        return fqdn;
    }

    public void setFqdn(String fqdn) {
        this.fqdn = fqdn;
    }

    public Ip4Range getIp4Range() {
        return ip4Range;
    }

    public void setIp4Range(Ip4Range ip4Range) {
        this.ip4Range = ip4Range;
    }

    public String getIp4Prefix() {
        return ip4Prefix;
    }

    public void setIp4Prefix(String ip4Prefix) {
        this.ip4Prefix = ip4Prefix;
    }

    public String getIp4Length() {
        return ip4Length;
    }

    public void setIp4Length(String ip4Length) {
        this.ip4Length = ip4Length;
    }

    public String getDeviceObjectType() {
        return deviceObjectType;
    }

    public void setDeviceObjectType(String deviceObjectType) {
        this.deviceObjectType = deviceObjectType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getIp4Addresses() {
        return ip4Addresses;
    }

    public void setIp4Addresses(List<String> ip4Addresses) {
        this.ip4Addresses = ip4Addresses;
    }
}
