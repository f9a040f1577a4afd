/*
 * Request body for the session and atom-hit queries; the controller fills the two uuids from the
 * path, and the rest sets the time window, paging and sort order.
 */
package com.valnevo.data.totems.topology.basic.policy.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

@ApiModel("策略会话查询请求参数")
public class PolicySessionQueryRequest {

    /**
     * Hidden in the API docs; any body value is replaced by the path value before the service
     * runs.
     */
    @ApiModelProperty(value = "设备uuid", hidden = true)
    private String deviceUuid;
    @ApiModelProperty(value = "策略uuid", hidden = true)
    private String policyUuid;
    /**
     * Left null when the body omits it, as with endTime.
     */
    @ApiModelProperty("开始时间")
    private Date startTime;
    @ApiModelProperty("截止时间")
    private Date endTime;
    /**
     * Primitive ints default to 0 when omitted from the body.
     */
    @ApiModelProperty("分页页码")
    private int pageNumber;
    @ApiModelProperty("分页条数")
    private int pageSize;
    /**
     * Codes 0 to 3 select total flow, hit count, downstream or upstream flow; an omitted value
     * leaves 0, total flow.
     */
    @ApiModelProperty("排序类型,0总流量，1命中次数,2下行流量，3上行流量")
    private int sortType;
    /**
     * Only 0 and 1 are described; omission gives 0, ascending.
     */
    @ApiModelProperty("是否倒序,0升序,1降序")
    private int descSorted;

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public String getPolicyUuid() {
        return policyUuid;
    }

    public void setPolicyUuid(String policyUuid) {
        this.policyUuid = policyUuid;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getDescSorted() {
        return descSorted;
    }

    public void setDescSorted(int descSorted) {
        this.descSorted = descSorted;
    }
}
