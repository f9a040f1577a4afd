// Stand-in for the Whale analysis server (the maker's Whale client library): CommonRangeStringDTO, with the members this program reads.
package com.valnevo.totems.whale.common;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class CommonRangeStringDTO {
    private String start;
    private String end;
}
