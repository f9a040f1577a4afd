// Stand-in for the Whale analysis server (the maker's Whale client library): ZoneRO, with the members this program reads.
package com.valnevo.totems.whale.baseapi.ro;

import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ZoneRO {
    private Boolean success;
    private List<ZoneDataRO> data;
}
