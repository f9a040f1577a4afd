// Stand-in for the Whale analysis server (the maker's Whale client library): Ip4RangeRO, with the members this program reads.
package com.valnevo.totems.whale.baseapi.ro;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class Ip4RangeRO {
    private String start;
    private String end;
}
