// Stand-in for the Whale analysis server (the maker's Whale client library): RevisionSearchDTO, with the members this program reads.
package com.valnevo.totems.whale.baseapi.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class RevisionSearchDTO {
    private String deviceUuid;
    /** ISO-8601 */
    private String startTime;
    /** ISO-8601 */
    private String endTime;
}
