// Stand-in for the Whale analysis server (the maker's Whale client library): TaskFieldsRO, with the members this program reads.
package com.valnevo.totems.whale.system.ro;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class TaskFieldsRO {
    private String deviceLogUuid;
}
