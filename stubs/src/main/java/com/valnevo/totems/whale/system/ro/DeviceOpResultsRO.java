// Stand-in for the Whale analysis server (the maker's Whale client library): DeviceOpResultsRO, with the members this program reads.
package com.valnevo.totems.whale.system.ro;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class DeviceOpResultsRO {
    /** SUCCESS or ERROR */
    private String status;
    private String errorText;
}
