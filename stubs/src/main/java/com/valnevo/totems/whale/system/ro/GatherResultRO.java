// Stand-in for the Whale analysis server (the maker's Whale client library): GatherResultRO, with the members this program reads.
package com.valnevo.totems.whale.system.ro;

import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class GatherResultRO {
    private List<DeviceOpResultsRO> deviceOpResults;
    private List<ImportResultsRO> importResults;
}
