package com.valnevo.data.totems.topology.basic.policy.dto;

import java.util.Date;
import java.util.List;

/**
 * Query body sent to the probe (recall/sess/list and recall/session/info), written with fastjson,
 * so the getter names are the keys on the wire and the dates go as epoch milliseconds.
 */
public class ProbeSessionQueryRequest {

    //开始时间
    private Date startTime;

    //截止时间
    private Date endTime;

    //分页条数
    private int pageSize;

    //分页页码
    private int pageNumber;

    //策略有效范围：链路与五元组
    private List<ProbeFlow> effectiveflow;

    //排序类型,0总流量，1命中次数,2下行流量，3上行流量
    private int sortType;

    //是否倒序,0升序,1降序
    private int descSorted;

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

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public List<ProbeFlow> getEffectiveflow() {
        return effectiveflow;
    }

    public void setEffectiveflow(List<ProbeFlow> effectiveflow) {
        this.effectiveflow = effectiveflow;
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
