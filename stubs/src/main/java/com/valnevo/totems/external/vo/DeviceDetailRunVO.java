// Stand-in for the Whale analysis server (the maker's Whale client library): DeviceDetailRunVO, with the members this program reads.
package com.valnevo.totems.external.vo;

import com.valnevo.totems.whale.baseapi.ro.DeviceInterfaceRO;
import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class DeviceDetailRunVO {
    private String deviceUuid;
    private String deviceName;
    private Boolean isVsys;
    private List<DeviceInterfaceRO> deviceInterfaces;
    /** uuids of the device's policies whose effective flows carry the path */
    private List<String> matchedPolicyUuids;
}
