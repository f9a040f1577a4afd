// Stand-in for the Whale analysis server (the maker's Whale client library): TaskStatusDataRO, with the members this program reads.
package com.valnevo.totems.whale.system.ro;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class TaskStatusDataRO {
    /** RUNNING, SUCCESS, ERROR */
    private String status;
    private String errorMsg;
    private TaskFieldsRO fields;
}
