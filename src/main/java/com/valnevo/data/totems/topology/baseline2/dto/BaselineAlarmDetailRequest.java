/*
 * Search and paging criteria for listing baseline alarm details. It holds optional source and
 * destination domain identifiers, three date strings, an ip string, a Long companion field, and a
 * page number and page size that validation requires. Per the API docs, dates arrive as yyyy-MM-dd
 * text, while createdDate is a Date hidden from the docs. No accessor converts or checks anything;
 * every field is stored and returned as given.
 */
package com.valnevo.data.totems.topology.baseline2.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Range;

@ApiModel("基线告警详情搜索条件")
public class BaselineAlarmDetailRequest {

    /*源域 UUID */
    @ApiModelProperty("源域uuid")
    private String srcDomainUuid;
    /* 目的域 UUID */
    @ApiModelProperty("目的域uuid")
    private String dstDomainUuid;

    /**
     * beginDate and endDate stay raw strings; nothing here parses them or checks that the begin
     * date comes before the end date.
     */
    @ApiModelProperty("日期,格式yyyy-MM-dd")
    private String beginDate;

    @ApiModelProperty("日期,格式yyyy-MM-dd")
    private String endDate;

    @ApiModelProperty("日期,格式yyyy-MM-dd")
    private String date;

    /**
     * hidden = true keeps createdDate out of the Swagger model, so clients are not told about it.
     */
    @ApiModelProperty( value = "创建日期", hidden = true)
    private Date createdDate;

    /** 分页页码 */
    @ApiModelProperty(value = "分页页码", required = true)
    @NotNull(message = "pageNumber不能为空")
    @Range(min = 1, max = Integer.MAX_VALUE, message = "分页页码范围1-2147483647")
    private Integer pageNumber;

    /** 分页大小 */
    @ApiModelProperty(value = "分页大小", required = true)
    @NotNull(message = "pageSize不能为空")
    @Min(1)
    private Integer pageSize;

    @ApiModelProperty("ip")
    private String ip;

    /**
     * strIpToLong has no Swagger annotation, and no code in this class derives it from ip; it
     * holds whatever its setter was given.
     */
    private Long strIpToLong;

    public String getSrcDomainUuid() {
        return srcDomainUuid;
    }

    public void setSrcDomainUuid(String srcDomainUuid) {
        this.srcDomainUuid = srcDomainUuid;
    }

    public String getDstDomainUuid() {
        return dstDomainUuid;
    }

    public void setDstDomainUuid(String dstDomainUuid) {
        this.dstDomainUuid = dstDomainUuid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public Integer getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public String getIp() {
        return ip;
    }

    /**
     * The parameter is named srcIp, but the value is stored in the ip field.
     */
    public void setIp(String srcIp) {
        this.ip = srcIp;
    }

    public Long getStrIpToLong() {
        return strIpToLong;
    }

    public void setStrIpToLong(Long strIpToLong) {
        this.strIpToLong = strIpToLong;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
