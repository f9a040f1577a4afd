// Stand-in for the Whale analysis server (the maker's Whale client library): RuleFlowMapRO, with the members this program reads.
package com.valnevo.totems.whale.policy.ro;

import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class RuleFlowMapRO {
    private List<EffectiveFlowRO> effectiveFlow;
}
