/*
 * One row of a baseline alarm detail listing sent back to clients. It holds an id, source and
 * destination domains with their names, subnet identifiers, source and destination IP ranges as
 * start and end strings, optional destination port and protocol ranges, and a creation time. Each
 * field has a plain getter and a setter taking a final parameter, with no conversion or checks.
 * Whatever the caller sets is serialized as is.
 */
package com.valnevo.data.totems.topology.baseline2.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

/**
 * Ranges are kept as start/end pairs: srcIpStart to srcIpEnd, dstIpStart to dstIpEnd, dstPortStart
 * to dstPortEnd and protocolStart to protocolEnd. Nothing in this class compares the two ends of
 * any pair.
 */
@ApiModel("基线告警详情列表信息")
public class BaselineAlarmDetailResponse {

    /**
     * id is a Long here but an Integer in BaselineTrustPageResponse, so ids from the two listings
     * need converting before they can be compared.
     */
    @ApiModelProperty("主键id")
    private Long id;
    /***
     * 源域ID
     */
    @ApiModelProperty("源域uuid")
    private String srcDomainUuid;
    /***
     * 源域名称
     */
    @ApiModelProperty("源域名称")
    private String srcDomainName;
    /***
     * 源子网ID
     */
    @ApiModelProperty("源子网uuid")
    private String srcSubnetUuid;
    /***
     * 起始源IP地址
     */
    @ApiModelProperty("起始源IP地址")
    private String srcIpStart;
    /***
     * 终止源IP地址
     */
    @ApiModelProperty("终止源IP地址")
    private String srcIpEnd;
    /***
     * 目的域ID
     */
    @ApiModelProperty("目的域uuid")
    private String dstDomainUuid;
    /***
     * 目的域名称
     */
    @ApiModelProperty("目的域名称")
    private String dstDomainName;
    /***
     * 目的子网ID
     */
    @ApiModelProperty("目的子网uuid")
    private String dstSubnetUuid;
    /***
     * 起始目的IP地址
     */
    @ApiModelProperty("起始目的IP地址")
    private String dstIpStart;
    /***
     * 终止目的IP地址
     */
    @ApiModelProperty("终止目的IP地址")
    private String dstIpEnd;
    /***
     * 起始目的端口(可空)
     */
    @ApiModelProperty("起始目的端口")
    private Integer dstPortStart;
    /***
     * 终止目的端口(可空)
     */
    @ApiModelProperty("终止目的端口")
    private Integer dstPortEnd;
    /***
     * 起始协议(可空)
     */
    @ApiModelProperty("起始协议")
    private Integer protocolStart;
    /***
     * 终止协议(可空)
     */
    @ApiModelProperty("终止协议")
    private Integer protocolEnd;
    /*创建时间*/
    @ApiModelProperty("创建时间")
    private Date createdDate;

    public Long getId() {
        return id;
    }

    public String getSrcDomainUuid() {
        return srcDomainUuid;
    }

    public String getSrcDomainName() {
        return srcDomainName;
    }

    public String getSrcSubnetUuid() {
        return srcSubnetUuid;
    }

    public String getSrcIpStart() {
        return srcIpStart;
    }

    public String getSrcIpEnd() {
        return srcIpEnd;
    }

    public String getDstDomainUuid() {
        return dstDomainUuid;
    }

    public String getDstDomainName() {
        return dstDomainName;
    }

    public String getDstSubnetUuid() {
        return dstSubnetUuid;
    }

    public String getDstIpStart() {
        return dstIpStart;
    }

    public String getDstIpEnd() {
        return dstIpEnd;
    }

    /**
     * Port and protocol bounds are Integer objects so they can be null, which the field comments
     * mark as allowed. Callers that unbox them to int must check for null first, or they get a
     * NullPointerException.
     */
    public Integer getDstPortStart() {
        return dstPortStart;
    }

    public Integer getDstPortEnd() {
        return dstPortEnd;
    }

    public Integer getProtocolStart() {
        return protocolStart;
    }

    public Integer getProtocolEnd() {
        return protocolEnd;
    }

    /**
     * Returns the stored Date reference itself, so a caller that mutates it changes this object's
     * creation time too.
     */
    public Date getCreatedDate() {
        return createdDate;
    }

    /**
     * The final parameters only stop reassignment inside the setter body; each setter is a plain
     * assignment.
     */
    public void setId(final Long id) {
        this.id = id;
    }

    public void setSrcDomainUuid(final String srcDomainUuid) {
        this.srcDomainUuid = srcDomainUuid;
    }

    public void setSrcDomainName(final String srcDomainName) {
        this.srcDomainName = srcDomainName;
    }

    public void setSrcSubnetUuid(final String srcSubnetUuid) {
        this.srcSubnetUuid = srcSubnetUuid;
    }

    public void setSrcIpStart(final String srcIpStart) {
        this.srcIpStart = srcIpStart;
    }

    public void setSrcIpEnd(final String srcIpEnd) {
        this.srcIpEnd = srcIpEnd;
    }

    public void setDstDomainUuid(final String dstDomainUuid) {
        this.dstDomainUuid = dstDomainUuid;
    }

    public void setDstDomainName(final String dstDomainName) {
        this.dstDomainName = dstDomainName;
    }

    public void setDstSubnetUuid(final String dstSubnetUuid) {
        this.dstSubnetUuid = dstSubnetUuid;
    }

    public void setDstIpStart(final String dstIpStart) {
        this.dstIpStart = dstIpStart;
    }

    public void setDstIpEnd(final String dstIpEnd) {
        this.dstIpEnd = dstIpEnd;
    }

    public void setDstPortStart(final Integer dstPortStart) {
        this.dstPortStart = dstPortStart;
    }

    public void setDstPortEnd(final Integer dstPortEnd) {
        this.dstPortEnd = dstPortEnd;
    }

    public void setProtocolStart(final Integer protocolStart) {
        this.protocolStart = protocolStart;
    }

    public void setProtocolEnd(final Integer protocolEnd) {
        this.protocolEnd = protocolEnd;
    }

    /**
     * Stores the caller's Date without copying, so later changes to that Date show up through
     * getCreatedDate.
     */
    public void setCreatedDate(final Date createdDate) {
        this.createdDate = createdDate;
    }
}
