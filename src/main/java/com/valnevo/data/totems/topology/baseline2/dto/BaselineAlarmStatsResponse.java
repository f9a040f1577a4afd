/*
 * Count of baseline alarms for one source and destination domain pair, held as plain fields with
 * getters and setters.
 */
package com.valnevo.data.totems.topology.baseline2.dto;

public class BaselineAlarmStatsResponse {

    /**===源域uuid目的域uuid统计===*/
    private String srcDomainUuid;
    private String dstDomainUuid;
    /**
     * count is a primitive int, so an unset count reads as 0 rather than null.
     */
    private int count;


    public String getSrcDomainUuid() {
        return srcDomainUuid;
    }

    public String getDstDomainUuid() {
        return dstDomainUuid;
    }

    public int getCount() {
        return count;
    }

    public void setSrcDomainUuid(final String srcDomainUuid) {
        this.srcDomainUuid = srcDomainUuid;
    }

    public void setDstDomainUuid(final String dstDomainUuid) {
        this.dstDomainUuid = dstDomainUuid;
    }

    public void setCount(final int count) {
        this.count = count;
    }
}
