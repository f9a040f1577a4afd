// Stand-in for the Whale analysis server (the maker's Whale client library): TimeObjectRO, with the members this program reads.
package com.valnevo.totems.whale.baseapi.ro;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class TimeObjectRO {
    private String uuid;
    private String name;
    private String start;
    private String end;
}
