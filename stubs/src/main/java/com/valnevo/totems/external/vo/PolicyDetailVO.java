// Stand-in for the Whale analysis server (the maker's Whale client library): PolicyDetailVO, with the members this program reads.
package com.valnevo.totems.external.vo;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class PolicyDetailVO {
    private String policyUuid;
    private String rootDeviceUuid;
    private String policyId;
    private String policyName;
    private String vsysName;
    /** "true" or "false" */
    private String isVsys;
    private String srcDomain;
    private String dstDomain;
    private String policyHit;
    private String policyUseRate;
    private String policyLoose;
}
