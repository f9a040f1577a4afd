/*
 * Bundles the inputs of a data query: an IP type string, a source and a destination Item, and a
 * Filter. It is a plain holder with no checks, so any field may be null.
 */
package com.valnevo.data.totems.topology.alarm.schedule.domain;

public class QueryDataParam {
    private String ipType;
    private Item srcItem;
    private Item dstItem;
    private Filter filter;


    public String getIpType() {
        return ipType;
    }
    public void setIpType(String ipType) {
        this.ipType = ipType;
    }
    public Item getSrcItem() {
        return srcItem;
    }
    public void setSrcItem(Item srcItem) {
        this.srcItem = srcItem;
    }
    public Item getDstItem() {
        return dstItem;
    }
    public void setDstItem(Item dstItem) {
        this.dstItem = dstItem;
    }
    public Filter getFilter() {
        return filter;
    }
    public void setFilter(Filter filter) {
        this.filter = filter;
    }
    /**
     * Nests the output of the Items' and the filter's own toString.
     */
    @Override
    public String toString() {
        return "QueryDataParam [ipType=" + ipType + ", srcItem=" + srcItem
                + ", dstItem=" + dstItem + ", filter=" + filter + "]";
    }

}
