// Stand-in for the Whale analysis server (the maker's Whale client library): SubnetDTO, with the members this program reads.
package com.valnevo.totems.whale.baseapi.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class SubnetDTO {
    private String uuid;
    private String name;
    private String subnetMark;
    private String trustLevel;
}
