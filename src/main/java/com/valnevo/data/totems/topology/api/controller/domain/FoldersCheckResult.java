/*
 * Plain data holder for one source-to-destination domain check: the UUIDs and names of both
 * domains, plus a flag for access between them.
 */
package com.valnevo.data.totems.topology.api.controller.domain;

public class FoldersCheckResult {
    private String srcDomainUuid;
    private String srcDomainName;
    private String dstDomainUuid;
    private String dstDomainName;
    /**
     * Exposed through isAccess() and setAccess(boolean), so bean-based serializers see this
     * property as access rather than isAccess; a new instance starts as false.
     */
    private boolean isAccess;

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

    public boolean isAccess() {
        return isAccess;
    }

    public void setAccess(boolean access) {
        isAccess = access;
    }

    @Override
    public String toString() {
        // Lists every field for logging, and null fields print as null.
        return "FoldersCheckResult [srcDomainUuid=" + srcDomainUuid + ", srcDomainName=" + srcDomainName
                + ", dstDomainUuid=" + dstDomainUuid + ", dstDomainName=" + dstDomainName + ", isAccess=" + isAccess
                + "]";
    }
}
