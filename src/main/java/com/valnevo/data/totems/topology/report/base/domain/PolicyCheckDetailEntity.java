/*
 * Holds one row of a policy check detail export: where the rule sits, its policy set, source and
 * destination domains, addresses, port, service and protocol, NAT addresses and services before
 * and after translation, time, idle timeout, action, and the description, remediation advice,
 * reference script and is-effective flag. Callers fill it through the setters and read it through
 * the getters; nothing is validated or derived, so each property holds exactly what was last
 * stored, or null. Every property is a String except the Integer sequence number.
 */
package com.valnevo.data.totems.topology.report.base.domain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * The ApiModel value is the model name shown in Swagger docs; Serializable lets instances be
 * written with Java object serialisation.
 */
@ApiModel(value = "策略检查详情Excel导出实体类")
public class PolicyCheckDetailEntity implements Serializable {

    /**
     * Kept at 1 so serialised instances stay readable after compatible edits; changing it makes
     * older serialised forms fail to deserialise with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;



    /**
     * 行数（String）
     */
    private String lineNumStr;

    /**
     * 序号
     */
    @ApiModelProperty(value = "序号")
    private Integer number;

    /**
     * 类型
     */
    @ApiModelProperty(value = "类型")
    private String type;

    /**
     * Nat策略类型
     */
    @ApiModelProperty(value = "Nat策略类型")
    private String natType;

    /**
     * 所在行号
     */
    @ApiModelProperty(value = "所在行号")
    private String lineNum;

    /**
     * 策略集
     */
    @ApiModelProperty(value = "策略集")
    private String policy;

    /**
     * 策略集id
     */
    @ApiModelProperty(value = "策略集id")
    private String policyUuid;

    /**
     * 策略集名称
     */
    @ApiModelProperty(value = "策略集名称")
    private String policyName;

    /**
     * 源域
     */
    @ApiModelProperty(value = "源域")
    private String srcDomain;

    /**
     * 源ip
     */
    @ApiModelProperty(value = "源ip")
    private String srcIp;

    /**
     * 源ip转换前
     */
    @ApiModelProperty(value = "源ip转换前")
    private String srcIpPre;

    /**
     * 源ip转换后
     */
    @ApiModelProperty(value = "源ip转换后")
    private String srcIpPost;

    /**
     * 目的ip转换前
     */
    @ApiModelProperty(value = "目的ip转换前")
    private String dstIpPre;

    /**
     * 目的ip转换后
     */
    @ApiModelProperty(value = "目的ip转换后")
    private String dstIpPost;

    /**
     * 转换前服务
     */
    @ApiModelProperty(value = "转换前服务")
    private String preService;

    /**
     * 转换后服务
     */
    @ApiModelProperty(value = "转换后服务")
    private String postService;

    /**
     * 目的域
     */
    @ApiModelProperty(value = "目的域")
    private String dstcDomain;

    /**
     * 目的ip
     */
    @ApiModelProperty(value = "目的ip")
    private String dstIp;

    /**
     * 目的端口
     */
    @ApiModelProperty(value = "目的端口")
    private String port;

    /**
     * 服务
     */
    @ApiModelProperty(value = "服务")
    private String service;

    /**
     * 协议
     */
    @ApiModelProperty(value = "协议")
    private String protocol;

    /**
     * 时间
     */
    @ApiModelProperty(value = "时间")
    private String time;

    /**
     * 隐藏安全策略老化时间
     */
    @ApiModelProperty(value = "隐藏安全策略老化时间")
    private String idleTimeout;




    /**
     * 动作
     */
    @ApiModelProperty(value = "动作")
    private String action;


    /**
     * 描述
     */
    @ApiModelProperty(value = "描述")
    private String description;

    /**
     * 整改意见
     */
    @ApiModelProperty(value = "整改意见")
    private String opinion;

    /**
     * 参考脚本
     */
    @ApiModelProperty(value = "参考脚本")
    private String script;

    /**
     * 是否生效
     */
    @ApiModelProperty(value = "是否生效")
    private String isAble;

    public String getLineNumStr() {
        return lineNumStr;
    }

    public void setLineNumStr(String lineNumStr) {
        this.lineNumStr = lineNumStr;
    }

    /**
     * number is the only non-String property; it is null until setNumber runs, so code that
     * unboxes it to int must check for null first.
     */
    public Integer getNumber() {
        return number;
    }

    /**
     * Getters return the stored references directly; Strings are immutable, so callers cannot
     * change this object through a returned value.
     */
    public String getType() {
        return type;
    }

    public String getNatType() {
        return natType;
    }

    public String getLineNum() {
        return lineNum;
    }

    public String getPolicy() {
        return policy;
    }

    public String getPolicyUuid() {
        return policyUuid;
    }

    public String getPolicyName() {
        return policyName;
    }

    public String getSrcDomain() {
        return srcDomain;
    }

    public String getSrcIp() {
        return srcIp;
    }

    /**
     * The Pre/Post pairs for source IP, destination IP and service are stored separately from
     * srcIp, dstIp and service; this class keeps no link between a pair and its plain counterpart.
     */
    public String getSrcIpPre() {
        return srcIpPre;
    }

    public String getSrcIpPost() {
        return srcIpPost;
    }

    public String getDstIpPre() {
        return dstIpPre;
    }

    public String getDstIpPost() {
        return dstIpPost;
    }

    public String getPreService() {
        return preService;
    }

    public String getPostService() {
        return postService;
    }

    /**
     * The property name is dstcDomain, with the extra c, so any mapping that binds by bean
     * property name must use that spelling.
     */
    public String getDstcDomain() {
        return dstcDomain;
    }

    public String getDstIp() {
        return dstIp;
    }

    /**
     * port is a String, so any text is kept as given, with no numeric or range check.
     */
    public String getPort() {
        return port;
    }

    public String getService() {
        return service;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getTime() {
        return time;
    }

    public String getIdleTimeout() {
        return idleTimeout;
    }

    public String getAction() {
        return action;
    }

    public String getDescription() {
        return description;
    }

    public String getOpinion() {
        return opinion;
    }

    public String getScript() {
        return script;
    }

    /**
     * With a getter named getIsAble, bean introspection exposes the property as isAble; the value
     * is free text, not a boolean.
     */
    public String getIsAble() {
        return isAble;
    }

    /**
     * Setters from here on take final parameters and assign with no checks, so null and empty
     * strings are stored unchanged.
     */
    public void setNumber(final Integer number) {
        this.number = number;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public void setNatType(final String natType) {
        this.natType = natType;
    }

    public void setLineNum(final String lineNum) {
        this.lineNum = lineNum;
    }

    public void setPolicy(final String policy) {
        this.policy = policy;
    }

    public void setPolicyUuid(final String policyUuid) {
        this.policyUuid = policyUuid;
    }

    public void setPolicyName(final String policyName) {
        this.policyName = policyName;
    }

    public void setSrcDomain(final String srcDomain) {
        this.srcDomain = srcDomain;
    }

    public void setSrcIp(final String srcIp) {
        this.srcIp = srcIp;
    }

    public void setSrcIpPre(final String srcIpPre) {
        this.srcIpPre = srcIpPre;
    }

    public void setSrcIpPost(final String srcIpPost) {
        this.srcIpPost = srcIpPost;
    }

    public void setDstIpPre(final String dstIpPre) {
        this.dstIpPre = dstIpPre;
    }

    public void setDstIpPost(final String dstIpPost) {
        this.dstIpPost = dstIpPost;
    }

    public void setPreService(final String preService) {
        this.preService = preService;
    }

    public void setPostService(final String postService) {
        this.postService = postService;
    }

    public void setDstcDomain(final String dstcDomain) {
        this.dstcDomain = dstcDomain;
    }

    public void setDstIp(final String dstIp) {
        this.dstIp = dstIp;
    }

    public void setPort(final String port) {
        this.port = port;
    }

    public void setService(final String service) {
        this.service = service;
    }

    public void setProtocol(final String protocol) {
        this.protocol = protocol;
    }

    public void setTime(final String time) {
        this.time = time;
    }

    /**
     * idleTimeout is also kept as text; no unit or format is enforced here.
     */
    public void setIdleTimeout(final String idleTimeout) {
        this.idleTimeout = idleTimeout;
    }

    public void setAction(final String action) {
        this.action = action;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setOpinion(final String opinion) {
        this.opinion = opinion;
    }

    public void setScript(final String script) {
        this.script = script;
    }

    /**
     * Last setter; adding a field needs a getter and setter pair like these for bean-based tools
     * to read and write it.
     */
    public void setIsAble(final String isAble) {
        this.isAble = isAble;
    }
}
