// Stand-in for the Whale analysis server (the maker's Whale client library): ImportedRoutingTableDataVersionRO, with the members this program reads.
package com.valnevo.totems.whale.baseapi.ro;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ImportedRoutingTableDataVersionRO {
    private Integer version;
}
