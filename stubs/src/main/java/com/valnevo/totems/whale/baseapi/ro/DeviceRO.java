// Stand-in for the Whale analysis server (the maker's Whale client library): DeviceRO, with the members this program reads.
package com.valnevo.totems.whale.baseapi.ro;

import java.util.ArrayList;
import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class DeviceRO {
    private Boolean success;
    private String message;
    private List<DeviceDataRO> data = new ArrayList<>();
}
