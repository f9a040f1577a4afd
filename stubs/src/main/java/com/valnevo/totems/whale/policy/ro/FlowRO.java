// Stand-in for the Whale analysis server (the maker's Whale client library): FlowRO, with the members this program reads.
package com.valnevo.totems.whale.policy.ro;

import com.valnevo.totems.whale.common.CommonRangeStringDTO;
import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class FlowRO {
    private List<CommonRangeStringDTO> protocols;
    private List<CommonRangeStringDTO> srcPorts;
    private List<CommonRangeStringDTO> dstPorts;
    private List<CommonRangeStringDTO> ip4SrcAddresses;
    private List<CommonRangeStringDTO> ip4DstAddresses;
}
