// Stand-in for the Whale analysis server (the maker's Whale client library): BusinessSubnetDTO, with the members this program reads.
package com.valnevo.totems.whale.baseapi.dto;

import com.valnevo.totems.whale.baseapi.ro.Ip4RangeRO;
import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class BusinessSubnetDTO {
    private String deviceUuid;
    private String interfaceName;
    private Boolean infBusinessSubnet;
    private List<Ip4RangeRO> ip4IncludeAddressRangePOS;
    private List<Ip4RangeRO> ip4ExcludeAddressRangePOS;
    private List<Ip4RangeRO> ip4WholeExcludeAddressRangePOS;
}
