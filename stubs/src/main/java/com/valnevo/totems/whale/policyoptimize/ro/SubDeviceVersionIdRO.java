// Stand-in for the Whale analysis server (the maker's Whale client library): SubDeviceVersionIdRO, with the members this program reads.
package com.valnevo.totems.whale.policyoptimize.ro;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class SubDeviceVersionIdRO {
    private String deviceUuid;
    /** decimal text */
    private String version;
}
