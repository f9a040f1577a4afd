/*
 * Carries one trust rule for a save or update request: source and destination domain and subnet,
 * optional IP ranges, destination ports and protocol. Bean validation rejects bad input before it
 * reaches a service. Field constraints check required text, the format of each IP and the 0 to
 * 65535 port bounds. The four @AssertTrue methods are read by the validator as boolean properties
 * and check rules that span several fields. The port type decides which port fields matter:
 * "range" needs both bounds, and any other value needs the dstPort list.
 */
package com.valnevo.data.totems.topology.baseline2.dto;

import com.valnevo.data.totems.topology.common.tool.IpAddress;
import com.valnevo.data.totems.topology.common.tool.StringUtils;
import com.valnevo.data.totems.topology.common.validator.constraint.Ip;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.AssertTrue;

import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.Range;

/**
 * <p>
 * 功能描述：基线信任配置保存或修改请求对象
 * </p>
 *
 */
@ApiModel("基线信任配置")
public class BaselineTrustSaveRequest {
    /**
     * No constraint is placed on id, so whether it is set is left to the caller that chooses
     * between insert and update.
     */
    @ApiModelProperty("id，修改时必填")
    private Integer id;
    @ApiModelProperty(value="源域uuid", required = true)
    @NotBlank(message = "源域uuid不能为空")
    private String srcDomainUuid;
    @ApiModelProperty(value="源子网uuid", required = true)
    @NotBlank(message = "源子网uuid不能为空")
    private String srcSubnetUuid;
    @ApiModelProperty(value="源子网内容", required = true)
    @NotBlank(message = "源子网内容不能为空")
    private String srcSubnetText;
    @ApiModelProperty("起始源IP")
    @Ip(message = "起始源ip格式不正确")
    private String srcIpStart;
    @ApiModelProperty("终止源IP")
    @Ip(message = "终止源ip格式不正确")
    private String srcIpEnd;
    @ApiModelProperty(value="目的域uuid", required = true)
    @NotBlank(message = "目的域uuid不能为空")
    private String dstDomainUuid;
    @ApiModelProperty(value="目的子网uuid", required = true)
    @NotBlank(message = "目的子网uuid不能为空")
    private String dstSubnetUuid;
    @ApiModelProperty(value="目的子网内容", required = true)
    @NotBlank(message = "目的子网内容不能为空")
    private String dstSubnetText;
    @ApiModelProperty("起始目的ip")
    @Ip(message = "起始目的ip格式不正确")
    private String dstIpStart;
    @ApiModelProperty("终止目的ip")
    @Ip(message = "终止目的ip格式不正确")
    private String dstIpEnd;
    @ApiModelProperty(value="目的端口类型,range区间,multi多个端口", required = true)
    @NotBlank(message = "目的端口类型不能为空")
    private String dstPortType;
    /**
     * Only checked for emptiness, by isCorrectDstPort, when the type is not "range"; the
     * comma-separated entries are not parsed or range-checked here.
     */
    @ApiModelProperty("目的端口,多个用逗号分隔，当目的端口类型为multi时必填")
    private String dstPort;
    @ApiModelProperty("起始目的端口，当目的端口类型为range时必填")
    @Range(min = 0, max = 65535)
    private Integer dstPortStart;
    @ApiModelProperty("终止目的端口，当目的端口类型为range时必填")
    @Range(min = 0, max = 65535)
    private Integer dstPortEnd;
    @ApiModelProperty("协议号")
    @NotBlank(message = "协议号不能为空")
    private String protocol;
    @ApiModelProperty("备注")
    private String remark;
    /**
     * Hidden from the generated API documentation and carries no validation constraint.
     */
    @ApiModelProperty(value = "登陆用户名", hidden = true)
    private String loginUser;

    /**
     * The type match is exact and case-sensitive. Type "range" with start 80 and end null gives
     * false. Type "multi" with dstPort "80,443" gives true. Any type other than "range", including
     * null or an unknown value, falls through to the dstPort check.
     */
    @AssertTrue(message = "目的端口填写不正确")
    public boolean isCorrectDstPort() {
        if ("range".equals(dstPortType)) {
            return dstPortStart != null && dstPortEnd != null;
        }
        return !StringUtils.isEmpty(dstPort);
    }

    @AssertTrue(message = "终止目的端口必须大于等于起始目的端口")
    public boolean isCorrectDstPortEnd() {
        if ("range".equals(dstPortType)) {
            // 端口为空时由isCorrectDstPort负责报错
            if (dstPortStart == null || dstPortEnd == null) {
                return true;
            }
            // Start 8080 with end 80 fails. Equal bounds such as 443 and 443 pass, so a range can
            // hold a single port.
            return dstPortEnd >= dstPortStart;
        }
        return true;
    }

    /**
     * Passes when either end is empty, so a single address or no address is accepted. Otherwise
     * the end must not be below the start once both go through IpAddress.ipToLong, so the order
     * comes from that conversion and not from comparing the strings.
     */
    @AssertTrue(message = "终止源ip必须大于等于起始源ip")
    public boolean isCorrectSrcIpEnd() {
        if (StringUtils.isEmpty(srcIpStart) || StringUtils.isEmpty(srcIpEnd)) {
            return true;
        }
        return IpAddress.ipToLong(srcIpEnd) >= IpAddress.ipToLong(srcIpStart);
    }

    /**
     * The same rule as isCorrectSrcIpEnd, applied to the destination range.
     */
    @AssertTrue(message = "终止目的ip必须大于等于起始目的ip")
    public boolean isCorrectDstIpEnd() {
        if (StringUtils.isEmpty(dstIpStart) || StringUtils.isEmpty(dstIpEnd)) {
            return true;
        }
        return IpAddress.ipToLong(dstIpEnd) >= IpAddress.ipToLong(dstIpStart);
    }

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

    /**
     * Returned raw; the validators compare it case-sensitively with "range".
     */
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

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void setLoginUser(String loginUser) {
        this.loginUser = loginUser;
    }
}
