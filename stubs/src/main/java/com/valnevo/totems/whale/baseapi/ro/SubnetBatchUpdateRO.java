// Stand-in for the Whale analysis server (the maker's Whale client library): SubnetBatchUpdateRO, with the members this program reads.
package com.valnevo.totems.whale.baseapi.ro;

import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class SubnetBatchUpdateRO {
    private Boolean success;
    private String message;
    /** uuids of the subnets updated */
    private List<String> data;
}
