/*
 * Holds one device's row of a policy overview report: device type, vendor, model, management IP,
 * name and collection time; counts of each policy kind and their total; counts from each rule
 * check and their total; and counts of address, service and time objects with their empty and
 * unreferenced tallies. All values pass through plain getters and setters with no validation or
 * derivation, so every total is simply what the caller stored. Policy and check counts are
 * Integers, object counts are Strings, and the class is Serializable and annotated for Swagger
 * model docs.
 */
package com.valnevo.data.totems.topology.report.base.domain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * The ApiModel value names this model in Swagger docs; Serializable allows Java object
 * serialisation of instances.
 */
@ApiModel(value = "策略概览实体类")
public class PolicyOverViewEntity implements Serializable {

    /**
     * Fixed at 1; changing it makes previously serialised instances fail to deserialise.
     */
    private static final long serialVersionUID = 1L;



    /**
     * 序号
     */
    @ApiModelProperty(value = "序号")
    private Integer id;

    /**
     * 设备类型
     */
    @ApiModelProperty(value = "设备类型")
    private String type;

    /**
     * 厂商
     */
    @ApiModelProperty(value = "厂商")
    private String vendorName;

    /**
     * 型号
     */
    @ApiModelProperty(value = "型号")
    private String version;

    /**
     * 采集时间
     */
    @ApiModelProperty(value = "采集时间")
    private String createdTime;

    /**
     * 管理ip
     */
    @ApiModelProperty(value = "管理ip")
    private String ip;

    /**
     * 设备名称
     */
    @ApiModelProperty(value = "设备名称")
    private String deviceName;

    /**
     * NAT策略数
     */
    @ApiModelProperty(value = "NAT策略数")
    private Integer nat;

    /**
     * 策略路由数
     */
    @ApiModelProperty(value = "策略路由数")
    private Integer policyRouting;

    /**
     * 安全策略数
     */
    @ApiModelProperty(value = "安全策略数")
    private Integer safety;

    /**
     * ACL策略数
     */
    @ApiModelProperty(value = "ACL策略数")
    private Integer acl;

    /**
     * 静态路由策略数
     */
    @ApiModelProperty(value = "静态路由策略数")
    private Integer staticRouting;

    /**
     * 路由表数
     */
    @ApiModelProperty(value = "路由表数")
    private Integer routingTable;

    /**
     * 策略总数
     */
    @ApiModelProperty(value = "策略总数")
    private Integer totalPolicy;

    /**
     * 隐藏策略数
     */
    @ApiModelProperty(value = "隐藏策略数")
    private Integer ruleCheck_1;

    /**
     * 冗余策略数
     */
    @ApiModelProperty(value = "冗余策略数")
    private Integer ruleCheck_3;

    /**
     * 空策略数
     */
    @ApiModelProperty(value = "空策略数")
    private Integer ruleCheck_2;

    /**
     * 过期策略数
     */
    @ApiModelProperty(value = "过期策略数")
    private Integer rc_expired_rule;

    /**
     * 合并策略数
     */
    @ApiModelProperty(value = "合并策略数")
    private Integer rc_merge_rule;

    /**
     * 过于宽松策略数
     */
    @ApiModelProperty(value = "过于宽松策略数")
    private Integer loose;

    /**
     * 无注释策略数
     */
    @ApiModelProperty(value = "无注释策略数")
    private Integer noComment;

    /**
     * 检查总策略数
     */
    @ApiModelProperty(value = "检查总策略数")
    private Integer totalCheck;

    private String netWork; // 地址对象
    private String netWorkGroup; // 地址组对象
    private String service; // 服务对象
    private String serviceGroup; // 服务组对象
    private String timeObj; // 时间对象
    /**
     * objTotal and objCheckTotal are separate stored values; nothing here computes either from the
     * per-kind counts.
     */
    private String objTotal; // 对象冗余数目
    /**
     * Each empty and unreferenced pair splits one object kind; the class does not check that they
     * fit within that kind's count.
     */
    private String netWorkEmpty; // 空地址对象
    private String netWorkUnRef; // 未使用地址对象
    private String netWorkGroupEmpty; // 空地址组对象
    private String netWorkGroupUnRef; // 未使用地址组对象
    private String serviceGroupEmpty; // 空服务组对象
    private String serviceGroupUnRef; // 未使用服务组对象
    private String serviceEmpty; // 空服务对象
    private String serviceUnRef; // 未使用服务对象
    private String timeObjEmpty; // 空时间对象
    private String timeObjUnRef; // 未使用时间对象
    private String objCheckTotal; // 对象总数

    /**
     * Accessors for the String object counts come first; each getter returns the stored value and
     * each setter stores its argument unchanged, nulls included.
     */
    public String getNetWork() {
        return netWork;
    }

    public void setNetWork(String netWork) {
        this.netWork = netWork;
    }

    public String getNetWorkGroup() {
        return netWorkGroup;
    }

    public void setNetWorkGroup(String netWorkGroup) {
        this.netWorkGroup = netWorkGroup;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getServiceGroup() {
        return serviceGroup;
    }

    public void setServiceGroup(String serviceGroup) {
        this.serviceGroup = serviceGroup;
    }

    public String getTimeObj() {
        return timeObj;
    }

    public void setTimeObj(String timeObj) {
        this.timeObj = timeObj;
    }

    public String getObjTotal() {
        return objTotal;
    }

    public void setObjTotal(String objTotal) {
        this.objTotal = objTotal;
    }

    public String getNetWorkEmpty() {
        return netWorkEmpty;
    }

    public void setNetWorkEmpty(String netWorkEmpty) {
        this.netWorkEmpty = netWorkEmpty;
    }

    public String getNetWorkUnRef() {
        return netWorkUnRef;
    }

    public void setNetWorkUnRef(String netWorkUnRef) {
        this.netWorkUnRef = netWorkUnRef;
    }

    public String getNetWorkGroupEmpty() {
        return netWorkGroupEmpty;
    }

    public void setNetWorkGroupEmpty(String netWorkGroupEmpty) {
        this.netWorkGroupEmpty = netWorkGroupEmpty;
    }

    public String getNetWorkGroupUnRef() {
        return netWorkGroupUnRef;
    }

    public void setNetWorkGroupUnRef(String netWorkGroupUnRef) {
        this.netWorkGroupUnRef = netWorkGroupUnRef;
    }

    public String getServiceGroupEmpty() {
        return serviceGroupEmpty;
    }

    public void setServiceGroupEmpty(String serviceGroupEmpty) {
        this.serviceGroupEmpty = serviceGroupEmpty;
    }

    public String getServiceGroupUnRef() {
        return serviceGroupUnRef;
    }

    public void setServiceGroupUnRef(String serviceGroupUnRef) {
        this.serviceGroupUnRef = serviceGroupUnRef;
    }

    public String getServiceEmpty() {
        return serviceEmpty;
    }

    public void setServiceEmpty(String serviceEmpty) {
        this.serviceEmpty = serviceEmpty;
    }

    public String getServiceUnRef() {
        return serviceUnRef;
    }

    public void setServiceUnRef(String serviceUnRef) {
        this.serviceUnRef = serviceUnRef;
    }

    public String getTimeObjEmpty() {
        return timeObjEmpty;
    }

    public void setTimeObjEmpty(String timeObjEmpty) {
        this.timeObjEmpty = timeObjEmpty;
    }

    public String getTimeObjUnRef() {
        return timeObjUnRef;
    }

    public void setTimeObjUnRef(String timeObjUnRef) {
        this.timeObjUnRef = timeObjUnRef;
    }

    public String getObjCheckTotal() {
        return objCheckTotal;
    }

    public void setObjCheckTotal(String objCheckTotal) {
        this.objCheckTotal = objCheckTotal;
    }

    /**
     * Being static, this is not a bean property, so bean-based JSON serialisers such as Jackson do
     * not emit it as a field of the object.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }


    /**
     * id has no persistence annotation in this class, so it is a plain Integer property that stays
     * null until setId runs.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Device identity fields are free text; createdTime in particular is a String, so no date
     * parsing or format check happens here.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Policy counts are Integers and may be null; code summing them must treat null explicitly or
     * unboxing throws NullPointerException.
     */
    public Integer getNat() {
        return nat;
    }

    public void setNat(Integer nat) {
        this.nat = nat;
    }

    public Integer getSafety() {
        return safety;
    }

    public void setSafety(Integer safety) {
        this.safety = safety;
    }

    public Integer getAcl() {
        return acl;
    }

    public void setAcl(Integer acl) {
        this.acl = acl;
    }

    public Integer getStaticRouting() {
        return staticRouting;
    }

    public void setStaticRouting(Integer staticRouting) {
        this.staticRouting = staticRouting;
    }

    public Integer getRoutingTable() {
        return routingTable;
    }

    public void setRoutingTable(Integer routingTable) {
        this.routingTable = routingTable;
    }

    /**
     * totalPolicy is stored, not derived; this class never adds up nat, policyRouting, safety,
     * acl, staticRouting and routingTable, so the caller keeps the total consistent.
     */
    public Integer getTotalPolicy() {
        return totalPolicy;
    }

    public void setTotalPolicy(Integer totalPolicy) {
        this.totalPolicy = totalPolicy;
    }

    /**
     * Underscored names pass through bean naming unchanged, so the properties appear as
     * ruleCheck_1, ruleCheck_2 and ruleCheck_3; the fields are declared in 1, 3, 2 order, but each
     * accessor pairs with its own field.
     */
    public Integer getRuleCheck_1() {
        return ruleCheck_1;
    }

    public void setRuleCheck_1(Integer ruleCheck_1) {
        this.ruleCheck_1 = ruleCheck_1;
    }

    public Integer getRuleCheck_3() {
        return ruleCheck_3;
    }

    public void setRuleCheck_3(Integer ruleCheck_3) {
        this.ruleCheck_3 = ruleCheck_3;
    }

    public Integer getRuleCheck_2() {
        return ruleCheck_2;
    }

    public void setRuleCheck_2(Integer ruleCheck_2) {
        this.ruleCheck_2 = ruleCheck_2;
    }

    /**
     * rc_expired_rule and rc_merge_rule keep their underscores as property names too, for example
     * in JSON output.
     */
    public Integer getRc_expired_rule() {
        return rc_expired_rule;
    }

    public void setRc_expired_rule(Integer rc_expired_rule) {
        this.rc_expired_rule = rc_expired_rule;
    }

    public Integer getRc_merge_rule() {
        return rc_merge_rule;
    }

    public void setRc_merge_rule(Integer rc_merge_rule) {
        this.rc_merge_rule = rc_merge_rule;
    }



    /**
     * totalCheck, like totalPolicy, is whatever the caller stored; it is not summed from the check
     * counts.
     */
    public Integer getTotalCheck() {
        return totalCheck;
    }

    public void setTotalCheck(Integer totalCheck) {
        this.totalCheck = totalCheck;
    }

    /**
     * policyRouting accessors sit after the totals although the field is declared earlier; source
     * order of accessors does not change behaviour.
     */
    public Integer getPolicyRouting() {
        return policyRouting;
    }

    public void setPolicyRouting(Integer policyRouting) {
        this.policyRouting = policyRouting;
    }

    /**
     * loose and noComment are the last two check counts; they are also left out of any automatic
     * total.
     */
    public Integer getLoose() {
        return loose;
    }

    public void setLoose(Integer loose) {
        this.loose = loose;
    }

    public Integer getNoComment() {
        return noComment;
    }

    /**
     * Final setter; as with every other one here, the argument is assigned without checks.
     */
    public void setNoComment(Integer noComment) {
        this.noComment = noComment;
    }
}
