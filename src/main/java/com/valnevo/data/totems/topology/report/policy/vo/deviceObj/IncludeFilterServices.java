/*
 * Holds one service entry: protocol, ICMP and port fields, an idle timeout and an IPv4
 * base/wildcard or prefix/length pair, all as plain bean properties. Each port condition is an
 * operator string paired with a list of string values (portOp with portValues, srcPortOp with
 * srcPortValues, dstPortOp with dstPortValues), and nothing here checks that an operator and its
 * list agree. Every List field starts as an empty ArrayList; setters store the caller's reference
 * and getters return the live list.
 */
package com.valnevo.data.totems.topology.report.policy.vo.deviceObj;

import java.util.ArrayList;
import java.util.List;

public class IncludeFilterServices {
    private String srcPortOp;
    private String protocolName;
    private String deviceObjectType;
    /**
     * Boxed Long, so it is null when never set rather than zero; unboxing it without a check
     * throws NullPointerException.
     */
    private Long idleTimeout;
    private List<String> dstPortValues = new ArrayList<>();
    private String type;
    private List<String> srcPortValues = new ArrayList<>();
    private String dstPortOp;
    private List<String> serviceNames = new ArrayList<>();
    private String icmpCode;
    /**
     * Protocol number and name are separate strings with no link kept between them, so setting one
     * does not update the other.
     */
    private String protocolNum;
    private String portOp;
    private List<String> portValues = new ArrayList<>();
    private String ip4Base;
    private String ip4WildCardMask;
    private String ip4Prefix;
    private String ip4Length;

    /**
     * The explicit no-argument constructor does nothing beyond the field initializers, leaving
     * every list empty and every scalar null.
     */
    public IncludeFilterServices() {
    }

    public String getSrcPortOp() {
        return this.srcPortOp;
    }

    public String getProtocolName() {
        return this.protocolName;
    }

    public String getDeviceObjectType() {
        return this.deviceObjectType;
    }

    public Long getIdleTimeout() {
        return this.idleTimeout;
    }

    public List<String> getDstPortValues() {
        return this.dstPortValues;
    }

    public String getType() {
        return this.type;
    }

    public List<String> getSrcPortValues() {
        return this.srcPortValues;
    }

    public String getDstPortOp() {
        return this.dstPortOp;
    }

    public List<String> getServiceNames() {
        return this.serviceNames;
    }

    public String getIcmpCode() {
        return this.icmpCode;
    }

    public String getProtocolNum() {
        return this.protocolNum;
    }

    public String getPortOp() {
        return this.portOp;
    }

    public List<String> getPortValues() {
        return this.portValues;
    }

    public String getIp4Base() {
        return this.ip4Base;
    }

    public String getIp4WildCardMask() {
        return this.ip4WildCardMask;
    }

    public String getIp4Prefix() {
        return this.ip4Prefix;
    }

    public String getIp4Length() {
        return this.ip4Length;
    }

    /**
     * The final parameters only stop reassignment inside the setter; they do not copy or freeze
     * the argument.
     */
    public void setSrcPortOp(final String srcPortOp) {
        this.srcPortOp = srcPortOp;
    }

    public void setProtocolName(final String protocolName) {
        this.protocolName = protocolName;
    }

    public void setDeviceObjectType(final String deviceObjectType) {
        this.deviceObjectType = deviceObjectType;
    }

    public void setIdleTimeout(final Long idleTimeout) {
        this.idleTimeout = idleTimeout;
    }

    /**
     * Keeps the passed list itself, so later changes the caller makes to it show through
     * getDstPortValues.
     */
    public void setDstPortValues(final List<String> dstPortValues) {
        this.dstPortValues = dstPortValues;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public void setSrcPortValues(final List<String> srcPortValues) {
        this.srcPortValues = srcPortValues;
    }

    public void setDstPortOp(final String dstPortOp) {
        this.dstPortOp = dstPortOp;
    }

    public void setServiceNames(final List<String> serviceNames) {
        this.serviceNames = serviceNames;
    }

    public void setIcmpCode(final String icmpCode) {
        this.icmpCode = icmpCode;
    }

    public void setProtocolNum(final String protocolNum) {
        this.protocolNum = protocolNum;
    }

    public void setPortOp(final String portOp) {
        this.portOp = portOp;
    }

    public void setPortValues(final List<String> portValues) {
        this.portValues = portValues;
    }

    public void setIp4Base(final String ip4Base) {
        this.ip4Base = ip4Base;
    }

    public void setIp4WildCardMask(final String ip4WildCardMask) {
        this.ip4WildCardMask = ip4WildCardMask;
    }

    public void setIp4Prefix(final String ip4Prefix) {
        this.ip4Prefix = ip4Prefix;
    }

    public void setIp4Length(final String ip4Length) {
        this.ip4Length = ip4Length;
    }

}
