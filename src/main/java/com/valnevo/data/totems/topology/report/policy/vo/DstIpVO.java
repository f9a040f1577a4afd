/*
 * Describes one destination address entry of a MatchClause in several alternative forms: a named
 * reference, an IPv4 range, an IPv4 or IPv6 prefix with length, an IPv4 base with a wildcard mask,
 * or a list of IPv4 addresses. It also holds a protocol name, an ICMP code and free-text content.
 * It is a plain bean; nothing here enforces which fields are set together or parses any value.
 */
package com.valnevo.data.totems.topology.report.policy.vo;

import com.valnevo.data.totems.topology.report.policy.vo.deviceObj.Ip4Range;

import java.util.List;

public class DstIpVO {

    private String protocolName;
    private Ip4Range ip4Range;
    private String deviceObjectType;
    private String type;
    private String nameRef;
    private String ip4Prefix;
    /**
     * The prefix lengths are held as strings, not numbers, like every scalar field here.
     */
    private String ip4Length;
    private String ip6Prefix;
    private String ip6Length;
    private String ip4Base;
    private String ip4WildCardMask;
    private String icmpCode;
    private String content;

    /**
     * This field has no access modifier, so classes in the same package can reach it directly as
     * well as through its accessors.
     */
    List<String> ip4Addresses;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getIp4Addresses() {
        return ip4Addresses;
    }

    public void setIp4Addresses(List<String> ip4Addresses) {
        this.ip4Addresses = ip4Addresses;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }

    public Ip4Range getIp4Range() {
        return ip4Range;
    }

    public void setIp4Range(Ip4Range ip4Range) {
        this.ip4Range = ip4Range;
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

    public String getIcmpCode() {
        return icmpCode;
    }

    public void setIcmpCode(String icmpCode) {
        this.icmpCode = icmpCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDeviceObjectType() {
        return deviceObjectType;
    }

    public void setDeviceObjectType(String deviceObjectType) {
        this.deviceObjectType = deviceObjectType;
    }


}
