// Stand-in for the Whale analysis server (the maker's Whale client library): RuleUsageRO, with the members this program reads.
package com.valnevo.totems.whale.policy.ro;

import java.util.Map;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class RuleUsageRO {
    /** policy uuid -> its effective flows */
    private Map<String, RuleFlowMapRO> ruleFlowMap;
}
