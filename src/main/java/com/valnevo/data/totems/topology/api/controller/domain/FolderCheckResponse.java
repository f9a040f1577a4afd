/*
 * Response body that pairs one source domain, given by UUID and name, with the list of
 * destination-domain check results for it.
 */
package com.valnevo.data.totems.topology.api.controller.domain;

import java.util.List;

public class FolderCheckResponse {
    private String srcDomainUuid;
    private String srcDomainName;
    /**
     * Each element is a FoldersCheckResult; the setter stores the given list reference and the
     * getter returns that same reference.
     */
    private List<FoldersCheckResult> dstDomains;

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

    public List<FoldersCheckResult> getDstDomains() {
        return dstDomains;
    }

    public void setDstDomains(List<FoldersCheckResult> dstDomains) {
        this.dstDomains = dstDomains;
    }
}
