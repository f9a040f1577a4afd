// Stand-in for the Whale analysis server (the maker's Whale client library): BusinessSubnetRO, with the members this program reads.
package com.valnevo.totems.whale.baseapi.ro;

import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class BusinessSubnetRO {
    private String deviceUuid;
    private String interfaceName;
    private Boolean infBusinessSubnet;
    /** the business subnet in effect: interface subnet plus includes, less excludes */
    private List<Ip4RangeRO> ip4AddressRangePOS;
    private List<Ip4RangeRO> ip4IncludeAddressRangePOS;
    private List<Ip4RangeRO> ip4ExcludeAddressRangePOS;
    private List<Ip4RangeRO> ip4WholeExcludeAddressRangePOS;
}
