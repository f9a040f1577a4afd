// Stand-in for the Whale analysis server (the maker's Whale client library): DeviceDataRO, with the members this program reads.
package com.valnevo.totems.whale.baseapi.ro;

import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class DeviceDataRO {
    private String uuid;
    private String name;
    private String alias;
    private Boolean isVsys;
    private String vsysName;
    private String rootDeviceUuid;
    private String rawImportTextRefId;
    private String rawConfigTextRefId;
    private List<DeviceInterfaceRO> deviceInterfaces;
}
