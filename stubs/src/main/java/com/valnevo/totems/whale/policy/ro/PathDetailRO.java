// Stand-in for the Whale analysis server (the maker's Whale client library): PathDetailRO, with the members this program reads.
package com.valnevo.totems.whale.policy.ro;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class PathDetailRO {
    private String deviceUuid;
    private String srcIp;
    private String dstIp;
    /** protocol number, e.g. 6 */
    private String protocol;
    private String dstPort;
}
