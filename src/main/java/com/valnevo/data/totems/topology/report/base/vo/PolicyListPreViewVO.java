/*
 * Holds one device's row in a policy list overview, as a serializable bean passed between layers
 * and described to Swagger API docs through its annotations. Six string fields identify the device
 * and when its data was collected, and thirteen Integer fields carry counts of policy kinds and
 * object kinds. Callers fill it through the setters after the no-arg constructor and read it back
 * through the getters. The equals, hashCode and toString methods read every field through those
 * getters, so two rows with the same values compare equal and hash alike.
 */
package com.valnevo.data.totems.topology.report.base.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * The Swagger model label reads as "policy list overview entity class"; it only affects generated
 * API documentation, not runtime behaviour.
 */
@ApiModel(value = "策略列表概览实体类")
public class PolicyListPreViewVO implements Serializable {

    /**
     * Fixed at 1 so that serialized instances keep deserializing after compatible edits; changing
     * it makes Java serialization reject streams written with the old value.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The API docs label this as device type; it is a free string with no check on allowed values.
     */
    @ApiModelProperty(value = "设备类型")
    private String type;

    @ApiModelProperty(value = "管理ip")
    private String ip;

    @ApiModelProperty(value = "设备名称")
    private String deviceName;

    @ApiModelProperty(value = "品牌")
    private String vendor;

    /**
     * Despite the field name, the API docs label this as the device model, so callers reading the
     * docs will put model text here rather than a software version.
     */
    @ApiModelProperty(value = "型号")
    private String version;

    /**
     * Collection time is kept as plain text with no enforced format, so equals compares it
     * character by character and two renderings of the same instant count as different.
     */
    @ApiModelProperty(value = "采集时间")
    private String time;

    /**
     * Counts are boxed Integers, so null means "not set" and stays distinct from 0 in equals,
     * hashCode and toString.
     */
    @ApiModelProperty(value = "安全策略数")
    private Integer safetyPolicyTotal;

    @ApiModelProperty(value = "NAT策略数")
    private Integer natPolicyTotal;

    @ApiModelProperty(value = "ACL策略数")
    private Integer aclPolicyTotal;

    @ApiModelProperty(value = "静态路由数")
    private Integer staticPolicyTotal;

    @ApiModelProperty(value = "策略路由数")
    private Integer policyRoutingTotal;

    /**
     * Labelled only "routing table" in the docs, without the word for count used by its
     * neighbours, but it is still an Integer count.
     */
    @ApiModelProperty(value = "路由表")
    private Integer routingTableTotal;

    /**
     * Nothing here adds the individual policy counts into this total; the caller sets it
     * separately, so it can disagree with the sum of the fields above.
     */
    @ApiModelProperty(value = "策略总数")
    private Integer totalPolicy;

    @ApiModelProperty(value = "地址对象数")
    private Integer netWorkObjTotal;

    @ApiModelProperty(value = "地址组对象数")
    private Integer netWorkGroupObjTotal;

    @ApiModelProperty(value = "服务对象数")
    private Integer serviceObjTotal;

    @ApiModelProperty(value = "服务组对象数")
    private Integer serviceGroupObjTotal;

    @ApiModelProperty(value = "时间对象数")
    private Integer timeObjTotal;

    /**
     * Like totalPolicy, this object total is stored as given and is not derived from the five
     * object counts above it.
     */
    @ApiModelProperty(value = "对象数总数")
    private Integer totalObj;

    /**
     * Leaves every field null; bean-style tools and callers create an instance this way and then
     * fill it through the setters.
     */
    public PolicyListPreViewVO() {
    }

    /**
     * Getters return the stored value as is; equals, hashCode and toString go through them, so a
     * subclass overriding a getter also changes how instances compare, hash and print.
     */
    public String getType() {
        return type;
    }

    public String getIp() {
        return ip;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getVendor() {
        return vendor;
    }

    public String getVersion() {
        return version;
    }

    public String getTime() {
        return time;
    }

    public Integer getSafetyPolicyTotal() {
        return safetyPolicyTotal;
    }

    public Integer getNatPolicyTotal() {
        return natPolicyTotal;
    }

    public Integer getAclPolicyTotal() {
        return aclPolicyTotal;
    }

    public Integer getStaticPolicyTotal() {
        return staticPolicyTotal;
    }

    public Integer getPolicyRoutingTotal() {
        return policyRoutingTotal;
    }

    public Integer getRoutingTableTotal() {
        return routingTableTotal;
    }

    public Integer getTotalPolicy() {
        return totalPolicy;
    }

    public Integer getNetWorkObjTotal() {
        return netWorkObjTotal;
    }

    public Integer getNetWorkGroupObjTotal() {
        return netWorkGroupObjTotal;
    }

    public Integer getServiceObjTotal() {
        return serviceObjTotal;
    }

    public Integer getServiceGroupObjTotal() {
        return serviceGroupObjTotal;
    }

    public Integer getTimeObjTotal() {
        return timeObjTotal;
    }

    public Integer getTotalObj() {
        return totalObj;
    }

    /**
     * Setters store any value, including null, empty strings and negative counts, without
     * validation.
     */
    public void setType(final String type) {
        this.type = type;
    }

    public void setIp(final String ip) {
        this.ip = ip;
    }

    public void setDeviceName(final String deviceName) {
        this.deviceName = deviceName;
    }

    public void setVendor(final String vendor) {
        this.vendor = vendor;
    }

    public void setVersion(final String version) {
        this.version = version;
    }

    public void setTime(final String time) {
        this.time = time;
    }

    public void setSafetyPolicyTotal(final Integer safetyPolicyTotal) {
        this.safetyPolicyTotal = safetyPolicyTotal;
    }

    public void setNatPolicyTotal(final Integer natPolicyTotal) {
        this.natPolicyTotal = natPolicyTotal;
    }

    public void setAclPolicyTotal(final Integer aclPolicyTotal) {
        this.aclPolicyTotal = aclPolicyTotal;
    }

    public void setStaticPolicyTotal(final Integer staticPolicyTotal) {
        this.staticPolicyTotal = staticPolicyTotal;
    }

    public void setPolicyRoutingTotal(final Integer policyRoutingTotal) {
        this.policyRoutingTotal = policyRoutingTotal;
    }

    public void setRoutingTableTotal(final Integer routingTableTotal) {
        this.routingTableTotal = routingTableTotal;
    }

    public void setTotalPolicy(final Integer totalPolicy) {
        this.totalPolicy = totalPolicy;
    }

    public void setNetWorkObjTotal(final Integer netWorkObjTotal) {
        this.netWorkObjTotal = netWorkObjTotal;
    }

    public void setNetWorkGroupObjTotal(final Integer netWorkGroupObjTotal) {
        this.netWorkGroupObjTotal = netWorkGroupObjTotal;
    }

    public void setServiceObjTotal(final Integer serviceObjTotal) {
        this.serviceObjTotal = serviceObjTotal;
    }

    public void setServiceGroupObjTotal(final Integer serviceGroupObjTotal) {
        this.serviceGroupObjTotal = serviceGroupObjTotal;
    }

    public void setTimeObjTotal(final Integer timeObjTotal) {
        this.timeObjTotal = timeObjTotal;
    }

    public void setTotalObj(final Integer totalObj) {
        this.totalObj = totalObj;
    }

    /**
     * Compares all nineteen fields in declaration order and returns false at the first mismatch;
     * two nulls in the same field count as equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        // A null argument fails this instanceof test, so equals(null) returns false without
        // reaching the field checks.
        if (!(o instanceof PolicyListPreViewVO)) return false;
        final PolicyListPreViewVO other = (PolicyListPreViewVO) o;
        // The argument must also accept this object through its canEqual, which keeps equality
        // symmetric if a subclass narrows canEqual to its own type.
        if (!other.canEqual((Object) this)) return false;
        final Object this$type = this.getType();
        final Object other$type = other.getType();
        // Null-safe test: if this side is null the other must be null too, otherwise String.equals
        // decides.
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
        final Object this$ip = this.getIp();
        final Object other$ip = other.getIp();
        if (this$ip == null ? other$ip != null : !this$ip.equals(other$ip)) return false;
        final Object this$deviceName = this.getDeviceName();
        final Object other$deviceName = other.getDeviceName();
        if (this$deviceName == null ? other$deviceName != null : !this$deviceName.equals(other$deviceName))
            return false;
        final Object this$vendor = this.getVendor();
        final Object other$vendor = other.getVendor();
        if (this$vendor == null ? other$vendor != null : !this$vendor.equals(other$vendor)) return false;
        final Object this$version = this.getVersion();
        final Object other$version = other.getVersion();
        if (this$version == null ? other$version != null : !this$version.equals(other$version)) return false;
        final Object this$time = this.getTime();
        final Object other$time = other.getTime();
        if (this$time == null ? other$time != null : !this$time.equals(other$time)) return false;
        // Integer.equals compares numeric values, not identity, so two separately boxed counts of
        // 1000 still match.
        final Object this$safetyPolicyTotal = this.getSafetyPolicyTotal();
        final Object other$safetyPolicyTotal = other.getSafetyPolicyTotal();
        if (this$safetyPolicyTotal == null ? other$safetyPolicyTotal != null : !this$safetyPolicyTotal.equals(other$safetyPolicyTotal))
            return false;
        final Object this$natPolicyTotal = this.getNatPolicyTotal();
        final Object other$natPolicyTotal = other.getNatPolicyTotal();
        if (this$natPolicyTotal == null ? other$natPolicyTotal != null : !this$natPolicyTotal.equals(other$natPolicyTotal))
            return false;
        final Object this$aclPolicyTotal = this.getAclPolicyTotal();
        final Object other$aclPolicyTotal = other.getAclPolicyTotal();
        if (this$aclPolicyTotal == null ? other$aclPolicyTotal != null : !this$aclPolicyTotal.equals(other$aclPolicyTotal))
            return false;
        final Object this$staticPolicyTotal = this.getStaticPolicyTotal();
        final Object other$staticPolicyTotal = other.getStaticPolicyTotal();
        if (this$staticPolicyTotal == null ? other$staticPolicyTotal != null : !this$staticPolicyTotal.equals(other$staticPolicyTotal))
            return false;
        final Object this$policyRoutingTotal = this.getPolicyRoutingTotal();
        final Object other$policyRoutingTotal = other.getPolicyRoutingTotal();
        if (this$policyRoutingTotal == null ? other$policyRoutingTotal != null : !this$policyRoutingTotal.equals(other$policyRoutingTotal))
            return false;
        final Object this$routingTableTotal = this.getRoutingTableTotal();
        final Object other$routingTableTotal = other.getRoutingTableTotal();
        if (this$routingTableTotal == null ? other$routingTableTotal != null : !this$routingTableTotal.equals(other$routingTableTotal))
            return false;
        final Object this$totalPolicy = this.getTotalPolicy();
        final Object other$totalPolicy = other.getTotalPolicy();
        if (this$totalPolicy == null ? other$totalPolicy != null : !this$totalPolicy.equals(other$totalPolicy))
            return false;
        final Object this$netWorkObjTotal = this.getNetWorkObjTotal();
        final Object other$netWorkObjTotal = other.getNetWorkObjTotal();
        if (this$netWorkObjTotal == null ? other$netWorkObjTotal != null : !this$netWorkObjTotal.equals(other$netWorkObjTotal))
            return false;
        final Object this$netWorkGroupObjTotal = this.getNetWorkGroupObjTotal();
        final Object other$netWorkGroupObjTotal = other.getNetWorkGroupObjTotal();
        if (this$netWorkGroupObjTotal == null ? other$netWorkGroupObjTotal != null : !this$netWorkGroupObjTotal.equals(other$netWorkGroupObjTotal))
            return false;
        final Object this$serviceObjTotal = this.getServiceObjTotal();
        final Object other$serviceObjTotal = other.getServiceObjTotal();
        if (this$serviceObjTotal == null ? other$serviceObjTotal != null : !this$serviceObjTotal.equals(other$serviceObjTotal))
            return false;
        final Object this$serviceGroupObjTotal = this.getServiceGroupObjTotal();
        final Object other$serviceGroupObjTotal = other.getServiceGroupObjTotal();
        if (this$serviceGroupObjTotal == null ? other$serviceGroupObjTotal != null : !this$serviceGroupObjTotal.equals(other$serviceGroupObjTotal))
            return false;
        final Object this$timeObjTotal = this.getTimeObjTotal();
        final Object other$timeObjTotal = other.getTimeObjTotal();
        if (this$timeObjTotal == null ? other$timeObjTotal != null : !this$timeObjTotal.equals(other$timeObjTotal))
            return false;
        // The last field checked; a mismatch anywhere earlier has already returned false.
        final Object this$totalObj = this.getTotalObj();
        final Object other$totalObj = other.getTotalObj();
        if (this$totalObj == null ? other$totalObj != null : !this$totalObj.equals(other$totalObj)) return false;
        // Reached only when every field matched.
        return true;
    }

    /**
     * A subclass that adds fields can override this to accept only its own type, which stops a
     * plain instance from equalling one of its subclass instances.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof PolicyListPreViewVO;
    }

    @Override
    public int hashCode() {
        // Folds each field into the result as result * 59 + fieldHash, with 43 standing in for a
        // null field; for the first field, a null type gives 1 * 59 + 43 = 102, while type "a"
        // (hash 97) gives 1 * 59 + 97 = 156.
        final int PRIME = 59;
        int result = 1;
        // The same nineteen fields as equals are used, so objects that are equal always produce
        // the same hash; int overflow during the folding simply wraps around.
        final Object $type = this.getType();
        result = result * PRIME + ($type == null ? 43 : $type.hashCode());
        final Object $ip = this.getIp();
        result = result * PRIME + ($ip == null ? 43 : $ip.hashCode());
        final Object $deviceName = this.getDeviceName();
        result = result * PRIME + ($deviceName == null ? 43 : $deviceName.hashCode());
        final Object $vendor = this.getVendor();
        result = result * PRIME + ($vendor == null ? 43 : $vendor.hashCode());
        final Object $version = this.getVersion();
        result = result * PRIME + ($version == null ? 43 : $version.hashCode());
        final Object $time = this.getTime();
        result = result * PRIME + ($time == null ? 43 : $time.hashCode());
        final Object $safetyPolicyTotal = this.getSafetyPolicyTotal();
        result = result * PRIME + ($safetyPolicyTotal == null ? 43 : $safetyPolicyTotal.hashCode());
        final Object $natPolicyTotal = this.getNatPolicyTotal();
        result = result * PRIME + ($natPolicyTotal == null ? 43 : $natPolicyTotal.hashCode());
        final Object $aclPolicyTotal = this.getAclPolicyTotal();
        result = result * PRIME + ($aclPolicyTotal == null ? 43 : $aclPolicyTotal.hashCode());
        final Object $staticPolicyTotal = this.getStaticPolicyTotal();
        result = result * PRIME + ($staticPolicyTotal == null ? 43 : $staticPolicyTotal.hashCode());
        final Object $policyRoutingTotal = this.getPolicyRoutingTotal();
        result = result * PRIME + ($policyRoutingTotal == null ? 43 : $policyRoutingTotal.hashCode());
        final Object $routingTableTotal = this.getRoutingTableTotal();
        result = result * PRIME + ($routingTableTotal == null ? 43 : $routingTableTotal.hashCode());
        final Object $totalPolicy = this.getTotalPolicy();
        result = result * PRIME + ($totalPolicy == null ? 43 : $totalPolicy.hashCode());
        final Object $netWorkObjTotal = this.getNetWorkObjTotal();
        result = result * PRIME + ($netWorkObjTotal == null ? 43 : $netWorkObjTotal.hashCode());
        final Object $netWorkGroupObjTotal = this.getNetWorkGroupObjTotal();
        result = result * PRIME + ($netWorkGroupObjTotal == null ? 43 : $netWorkGroupObjTotal.hashCode());
        final Object $serviceObjTotal = this.getServiceObjTotal();
        result = result * PRIME + ($serviceObjTotal == null ? 43 : $serviceObjTotal.hashCode());
        final Object $serviceGroupObjTotal = this.getServiceGroupObjTotal();
        result = result * PRIME + ($serviceGroupObjTotal == null ? 43 : $serviceGroupObjTotal.hashCode());
        final Object $timeObjTotal = this.getTimeObjTotal();
        result = result * PRIME + ($timeObjTotal == null ? 43 : $timeObjTotal.hashCode());
        final Object $totalObj = this.getTotalObj();
        // Mixing in totalObj last means a change in any field, including the stored totals,
        // changes the hash, so an instance should not be mutated while it sits in a hash-based set
        // or map key.
        result = result * PRIME + ($totalObj == null ? 43 : $totalObj.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Lists every field by name in declaration order; unset fields print as the text null, so
        // an empty row shows nineteen null values.
        return "PolicyListPreViewVO(type=" + this.getType() + ", ip=" + this.getIp() + ", deviceName=" + this.getDeviceName() + ", vendor=" + this.getVendor() + ", version=" + this.getVersion() + ", time=" + this.getTime() + ", safetyPolicyTotal=" + this.getSafetyPolicyTotal() + ", natPolicyTotal=" + this.getNatPolicyTotal() + ", aclPolicyTotal=" + this.getAclPolicyTotal() + ", staticPolicyTotal=" + this.getStaticPolicyTotal() + ", policyRoutingTotal=" + this.getPolicyRoutingTotal() + ", routingTableTotal=" + this.getRoutingTableTotal() + ", totalPolicy=" + this.getTotalPolicy() + ", netWorkObjTotal=" + this.getNetWorkObjTotal() + ", netWorkGroupObjTotal=" + this.getNetWorkGroupObjTotal() + ", serviceObjTotal=" + this.getServiceObjTotal() + ", serviceGroupObjTotal=" + this.getServiceGroupObjTotal() + ", timeObjTotal=" + this.getTimeObjTotal() + ", totalObj=" + this.getTotalObj() + ")";
    }
}
