/*
 * Daily report entry for one source domain. It holds the domain's identifier and name plus a list
 * of DomainDomainCheckResult entries for its destination domains.
 */
package com.valnevo.data.totems.topology.baseline2.dto;

import java.util.List;

public class BaselineDailyReportResponse {
    /**
     * 源域uuid
     */
    private String srcDomainUuid;
    /**
     * 源域名
     */
    private String srcDomainName;
    /**
     * 目的域
     */
    private List<DomainDomainCheckResult> dstDomains;

    public String getSrcDomainUuid() {
        return srcDomainUuid;
    }

    public String getSrcDomainName() {
        return srcDomainName;
    }

    /**
     * Returns the list held by this object, not a copy, so changes made through it alter this
     * report. It is null until setDstDomains is called.
     */
    public List<DomainDomainCheckResult> getDstDomains() {
        return dstDomains;
    }

    public void setSrcDomainUuid(final String srcDomainUuid) {
        this.srcDomainUuid = srcDomainUuid;
    }

    public void setSrcDomainName(final String srcDomainName) {
        this.srcDomainName = srcDomainName;
    }

    public void setDstDomains(final List<DomainDomainCheckResult> dstDomains) {
        this.dstDomains = dstDomains;
    }
}
