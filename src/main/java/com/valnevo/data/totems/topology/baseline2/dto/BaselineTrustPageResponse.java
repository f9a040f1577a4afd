/*
 * One row of a baseline trust configuration listing. It holds source and destination domains with
 * names, subnet identifiers and display text, address strings, IP ranges, destination port
 * details, a protocol and a remark. Destination ports come in three shapes: a type string
 * described as range or multi, a comma-separated port string, and an Integer start/end pair. Every
 * accessor is a plain read or write with no parsing, so nothing here keeps dstPort, dstPortStart
 * and dstPortEnd consistent with dstPortType.
 */
package com.valnevo.data.totems.topology.baseline2.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Both address fields are hidden from the Swagger model while the IP start and end fields are
 * documented, so API docs show the ranges but not srcAddress or dstAddress.
 */
@ApiModel("基线信任配置列表信息")
public class BaselineTrustPageResponse {

    /**
     * id is an Integer here but a Long in BaselineAlarmDetailResponse, so the two cannot be
     * assigned to each other without conversion.
     */
    @ApiModelProperty("主键id")
    private Integer id;

    /**源域UUID*/
    @ApiModelProperty("源域uuid")
    private String srcDomainUuid;
    @ApiModelProperty("源域名称")
    private String srcDomainName;
    /**源子网ID*/
    @ApiModelProperty("源子网uuid")
    private String srcSubnetUuid;
    /**
     *源子网内容
     */
    @ApiModelProperty("源子网内容")
    private String srcSubnetText;
    /**源地址*/
    @ApiModelProperty(value = "源地址", hidden = true)
    private String srcAddress;
    /**起始源ip地址*/
    @ApiModelProperty("起始源ip地址")
    private String srcIpStart;
    /**终止源ip地址*/
    @ApiModelProperty("终止源ip地址")
    private String srcIpEnd;
    /**
     * 目的域UUID
     */
    @ApiModelProperty("目的域uuid")
    private String dstDomainUuid;
    @ApiModelProperty("目的域名称")
    private String dstDomainName;
    /**
     * 目的网uuid
     */
    @ApiModelProperty("目的网uuid")
    private String dstSubnetUuid;
    /**
     *目的子网内容
     */
    @ApiModelProperty("目的子网内容")
    private String dstSubnetText;
    /**目的域地址*/
    @ApiModelProperty(value = "目的域地址", hidden = true)
    private String dstAddress;
    /**起始目的ip地址*/
    @ApiModelProperty("起始目的ip地址")
    private String dstIpStart;
    /**终止目的ip地址*/
    @ApiModelProperty("终止目的ip地址")
    private String dstIpEnd;

    /**
     * required = true only marks the field as required in the API docs; no validation annotation
     * enforces it, so it can be null.
     */
    @ApiModelProperty(value = "目的端口类型,range区间,multi多个端口", required = true)
    private String dstPortType;

    /**
     * As described, a multi type would carry a list such as "80,443" in this one string. It is
     * stored as given and never split or checked here.
     */
    @ApiModelProperty("目的端口,多个用逗号分隔")
    private String dstPort;

    /**起始目的端口*/
    @ApiModelProperty("起始目的端口")
    private Integer dstPortStart;
    /**终止目的端口*/
    @ApiModelProperty("终止目的端口")
    private Integer dstPortEnd;

    /**协议号*/
    @ApiModelProperty("协议号")
    private String protocol;

    /** 备注 */
    @ApiModelProperty("备注")
    private String remark;


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSrcDomainUuid() {
        return srcDomainUuid;
    }

    public void setSrcDomainUuid(String srcDomainUuid) {
        this.srcDomainUuid = srcDomainUuid;
    }

    public String getSrcDomainName() {
        return srcDomainName;
    }

    public void setSrcDomainName(String srcDomainName) {
        this.srcDomainName = srcDomainName;
    }

    public String getSrcSubnetUuid() {
        return srcSubnetUuid;
    }

    public void setSrcSubnetUuid(String srcSubnetUuid) {
        this.srcSubnetUuid = srcSubnetUuid;
    }

    public String getSrcSubnetText() {
        return srcSubnetText;
    }

    public void setSrcSubnetText(String srcSubnetText) {
        this.srcSubnetText = srcSubnetText;
    }

    /**
     * hidden affects only the Swagger model, not JSON serialization, so a serializer that reads
     * getters still writes srcAddress; the same holds for dstAddress.
     */
    public String getSrcAddress() {
        return srcAddress;
    }

    public void setSrcAddress(String srcAddress) {
        this.srcAddress = srcAddress;
    }

    public String getSrcIpStart() {
        return srcIpStart;
    }

    public void setSrcIpStart(String srcIpStart) {
        this.srcIpStart = srcIpStart;
    }

    public String getSrcIpEnd() {
        return srcIpEnd;
    }

    public void setSrcIpEnd(String srcIpEnd) {
        this.srcIpEnd = srcIpEnd;
    }

    public String getDstDomainUuid() {
        return dstDomainUuid;
    }

    public void setDstDomainUuid(String dstDomainUuid) {
        this.dstDomainUuid = dstDomainUuid;
    }

    public String getDstDomainName() {
        return dstDomainName;
    }

    public void setDstDomainName(String dstDomainName) {
        this.dstDomainName = dstDomainName;
    }

    public String getDstSubnetUuid() {
        return dstSubnetUuid;
    }

    public void setDstSubnetUuid(String dstSubnetUuid) {
        this.dstSubnetUuid = dstSubnetUuid;
    }

    public String getDstSubnetText() {
        return dstSubnetText;
    }

    public void setDstSubnetText(String dstSubnetText) {
        this.dstSubnetText = dstSubnetText;
    }

    public String getDstAddress() {
        return dstAddress;
    }

    public void setDstAddress(String dstAddress) {
        this.dstAddress = dstAddress;
    }

    public String getDstIpStart() {
        return dstIpStart;
    }

    public void setDstIpStart(String dstIpStart) {
        this.dstIpStart = dstIpStart;
    }

    public String getDstIpEnd() {
        return dstIpEnd;
    }

    public void setDstIpEnd(String dstIpEnd) {
        this.dstIpEnd = dstIpEnd;
    }

    public String getDstPortType() {
        return dstPortType;
    }

    public void setDstPortType(String dstPortType) {
        this.dstPortType = dstPortType;
    }

    public String getDstPort() {
        return dstPort;
    }

    public void setDstPort(String dstPort) {
        this.dstPort = dstPort;
    }

    /**
     * dstPortStart and dstPortEnd are Integer and may be null, so check them before unboxing.
     */
    public Integer getDstPortStart() {
        return dstPortStart;
    }

    public void setDstPortStart(Integer dstPortStart) {
        this.dstPortStart = dstPortStart;
    }

    public Integer getDstPortEnd() {
        return dstPortEnd;
    }

    public void setDstPortEnd(Integer dstPortEnd) {
        this.dstPortEnd = dstPortEnd;
    }

    /**
     * protocol is a String here, unlike the Integer protocolStart and protocolEnd of the alarm
     * detail response, so protocol values arrive as text.
     */
    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    /**
     * remark is free text with no length or content checks in this class.
     */
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
