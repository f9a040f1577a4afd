/*
 * Holds one include entry whose fields cover several address forms (IPv4 address list,
 * prefix/length, base/wildcard mask, Ip4Range, IPv6 prefix/length, FQDN, name reference). It also
 * carries the protocol, port, service-name and idle-timeout fields found in IncludeFilterServices.
 * Nothing in this class decides which form applies or checks that only one is filled, so readers
 * must test each field for null. Every List field starts as an empty ArrayList, and setters keep
 * the caller's reference while getters return the live list.
 */
package com.valnevo.data.totems.topology.report.policy.vo.deviceObj;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field of IncludeFilterServices appears here with the same name and type, but the two share
 * no superclass, so a change to one shared field must be repeated in both classes.
 */
public class IncludeItems {
    private String srcPortOp;
    private String protocolName;
    /**
     * Held by reference and null until set; unlike the list fields it has no default instance.
     */
    private Ip4Range ip4Range;
    private String deviceObjectType;
    private String type;
    /**
     * Stored as plain text; nothing here resolves it to another object.
     */
    private String nameRef;
    private String ip4Prefix;
    private String ip4Length;



    /**
     * The IPv6 prefix and length are strings like their IPv4 counterparts and are not validated or
     * converted here.
     */
    private String ip6Prefix;
    private String ip6Length;

    private String ip4Base;
    private String ip4WildCardMask;

    private String icmpCode;
    private String protocolNum;
    private String portOp;
    private String dstPortOp;

    private List<String> portValues = new ArrayList<>();
    private List<String> dstPortValues = new ArrayList<>();
    private List<String> srcPortValues = new ArrayList<>();
    private List<String> serviceNames = new ArrayList<>();
    private String fqdn;



    /**
     * Defaults to an empty list, whereas ExcludeItems leaves its ip4Addresses null, so code
     * handling both must not assume the same default.
     */
    private List<String> ip4Addresses = new ArrayList<>();

    /**
     * Boxed Long that stays null when absent; comparing or unboxing it needs a null check first.
     */
    private Long idleTimeout;

    public List<String> getIp4Addresses() {
        return ip4Addresses;
    }

    /**
     * Accepts null, which replaces the empty default so that getIp4Addresses then returns null.
     */
    public void setIp4Addresses(List<String> ip4Addresses) {
        this.ip4Addresses = ip4Addresses;
    }

    public String getFqdn() {
        return fqdn;
    }

    public void setFqdn(String fqdn) {
        this.fqdn = fqdn;
    }

    public List<String> getDstPortValues() {
        return dstPortValues;
    }

    public void setDstPortValues(List<String> dstPortValues) {
        this.dstPortValues = dstPortValues;
    }

    public List<String> getSrcPortValues() {
        return srcPortValues;
    }

    public void setSrcPortValues(List<String> srcPortValues) {
        this.srcPortValues = srcPortValues;
    }

    public List<String> getServiceNames() {
        return serviceNames;
    }

    public void setServiceNames(List<String> serviceNames) {
        this.serviceNames = serviceNames;
    }

    public String getDstPortOp() {
        return dstPortOp;
    }

    public void setDstPortOp(String dstPortOp) {
        this.dstPortOp = dstPortOp;
    }

    public String getIcmpCode() {
        return icmpCode;
    }

    public void setIcmpCode(String icmpCode) {
        this.icmpCode = icmpCode;
    }

    public String getProtocolNum() {
        return protocolNum;
    }

    public void setProtocolNum(String protocolNum) {
        this.protocolNum = protocolNum;
    }

    public String getPortOp() {
        return portOp;
    }

    public void setPortOp(String portOp) {
        this.portOp = portOp;
    }

    public List<String> getPortValues() {
        return portValues;
    }

    public void setPortValues(List<String> portValues) {
        this.portValues = portValues;
    }

    public String getSrcPortOp() {
        return srcPortOp;
    }

    public void setSrcPortOp(String srcPortOp) {
        this.srcPortOp = srcPortOp;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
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

    public String getIp6Prefix() {
        return ip6Prefix;
    }

    public void setIp6Prefix(String ip6Prefix) {
        this.ip6Prefix = ip6Prefix;
    }

    public String getIp6Length() {
        return ip6Length;
    }

    public void setIp6Length(String ip6Length) {
        this.ip6Length = ip6Length;
    }

    public Ip4Range getIp4Range() {
        return ip4Range;
    }

    public void setIp4Range(Ip4Range ip4Range) {
        this.ip4Range = ip4Range;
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

    public String getNameRef() {
        return nameRef;
    }

    public void setNameRef(String nameRef) {
        this.nameRef = nameRef;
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

    public Long getIdleTimeout() {
        return idleTimeout;
    }

    public void setIdleTimeout(Long idleTimeout) {
        this.idleTimeout = idleTimeout;
    }
}
