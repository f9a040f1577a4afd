// Stand-in for the Whale analysis server (the maker's Whale client library): DeviceInterfaceRO, with the members this program reads.
package com.valnevo.totems.whale.baseapi.ro;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class DeviceInterfaceRO {
    private String uuid;
    private String name;
    /** IPv4 address with prefix length, e.g. 10.0.1.1/24. */
    private String ip4Address;
}
