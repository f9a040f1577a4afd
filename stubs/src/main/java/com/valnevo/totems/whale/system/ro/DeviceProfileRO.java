// Stand-in for the Whale analysis server (the maker's Whale client library): DeviceProfileRO, with the members this program reads.
package com.valnevo.totems.whale.system.ro;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class DeviceProfileRO {
    /** uuid of the task started */
    private String uuid;
    private String taskType;
    private String status;
}
