// Stand-in for the Whale analysis server (the maker's Whale client library): SearchSubnetDTO, with the members this program reads.
package com.valnevo.totems.whale.baseapi.dto;

import com.valnevo.totems.whale.common.CommonRangeStringDTO;
import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class SearchSubnetDTO {
    /** part of the subnet name */
    private String name;
    private String subnetMark;
    private String trustLevel;
    private List<CommonRangeStringDTO> addressRanges;
    private List<CommonRangeStringDTO> ip6AddressRanges;
}
