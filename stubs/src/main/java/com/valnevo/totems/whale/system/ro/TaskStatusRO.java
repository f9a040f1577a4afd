// Stand-in for the Whale analysis server (the maker's Whale client library): TaskStatusRO, with the members this program reads.
package com.valnevo.totems.whale.system.ro;

import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class TaskStatusRO {
    private Boolean success;
    private List<TaskStatusDataRO> data;
}
