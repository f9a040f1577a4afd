// Stand-in for the Whale analysis server (the maker's Whale client library): BatchUpdateSubnetDTO, with the members this program reads.
package com.valnevo.totems.whale.baseapi.dto;

import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class BatchUpdateSubnetDTO {
    private List<String> subnetUuids;
    private String trustLevel;
}
