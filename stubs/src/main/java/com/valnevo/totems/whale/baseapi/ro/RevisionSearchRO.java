// Stand-in for the Whale analysis server (the maker's Whale client library): RevisionSearchRO, with the members this program reads.
package com.valnevo.totems.whale.baseapi.ro;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class RevisionSearchRO {
    /** NEW_DEVICE, UPDATE, ROUTING_UPDATE ... */
    private String type;
    /** ISO-8601 time, e.g. 2026-12-16T08:00:00Z */
    private String revisionTime;
    private ChangeCountsRO changeCounts;
}
