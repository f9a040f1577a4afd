/*
 * Search and paging input for listing baseline trust configurations. It takes an optional keyword,
 * optional source and destination domain identifiers, and a required page number and page size.
 * When validation is applied, it rejects a null page number or size, a page number outside 1 to
 * Integer.MAX_VALUE, and a page size below 1. The accessors only store and return values.
 */
package com.valnevo.data.totems.topology.baseline2.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Range;

/**
 * Per its API description the page number is 1-based, so the first page is 1; a value of 0 fails
 * the range check.
 */
@ApiModel("搜索条件")
public class BaselineTrustPageRequest {
    /** 搜索关键字*/
    @ApiModelProperty("搜索关键字")
    private String keyword;

    /*源域 UUID */
    @ApiModelProperty("源域uuid")
    private String srcDomainUuid;
    /** 目的域 UUID */
    @ApiModelProperty("目的域uuid")
    private String dstDomainUuid;

    /** 分页页码 */
    @ApiModelProperty(value = "分页页码,1代表第一页", required = true)
    @NotNull(message = "pageNumber不能为空")
    @Range(min = 1, max = Integer.MAX_VALUE, message = "分页页码范围1-2147483647")
    private Integer pageNumber;

    /** 分页大小 */
    @ApiModelProperty(value = "分页大小", required = true)
    @NotNull(message = "pageSize不能为空")
    @Min(1)
    private Integer pageSize;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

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
}
