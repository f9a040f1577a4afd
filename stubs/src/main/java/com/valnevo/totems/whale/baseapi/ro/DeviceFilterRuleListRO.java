// Stand-in for the Whale analysis server (the maker's Whale client library): DeviceFilterRuleListRO, with the members this program reads.
package com.valnevo.totems.whale.baseapi.ro;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class DeviceFilterRuleListRO {
    private String uuid;
    private String rootDeviceUuid;
    private String ruleListUuid;
    private String ruleId;
    private String name;
    private String vsysName;
    private String srcZone;
    private String dstZone;
}
