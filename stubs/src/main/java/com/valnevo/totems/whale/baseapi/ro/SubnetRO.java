// Stand-in for the Whale analysis server (the maker's Whale client library): SubnetRO, with the members this program reads.
package com.valnevo.totems.whale.baseapi.ro;

import java.util.Date;
import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class SubnetRO {
    private String uuid;
    private String name;
    /** IP4 or IP6 */
    private String ipType;
    private String ip4BaseAddress;
    private String ip4MaskLength;
    private String ip6BaseAddress;
    private String ip6MaskLength;
    /** a SubnetMarkEnum name */
    private String subnetMark;
    /** a TrustLevelEnum name */
    private String trustLevel;
    private Date lastModifiedTime;
    private List<WithDevice> withDeviceList;

    /** A device interface that lies in the subnet. */
    @Data
    @NoArgsConstructor
    public static class WithDevice {
        private String deviceUuid;
        private String deviceName;
        private String deviceIp;
        private String interfaceName;
        private String interfaceAddress;
        private String zoneName;
    }
}
