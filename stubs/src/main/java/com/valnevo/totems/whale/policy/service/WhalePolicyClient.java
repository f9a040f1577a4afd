// Stand-in for the Whale analysis server (the maker's Whale client library): rule usage (the effective flows of
// each policy of a device), from the in-memory WhaleStore.
package com.valnevo.totems.whale.policy.service;

import com.valnevo.totems.common.ro.ResultRO;
import com.valnevo.totems.whale.policy.ro.RuleFlowMapRO;
import com.valnevo.totems.whale.policy.ro.RuleUsageRO;
import com.valnevo.totems.whale.stub.WhaleStore;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class WhalePolicyClient {

    @Autowired
    private WhaleStore store;

    public ResultRO<List<RuleUsageRO>> ruleUsage(String deviceUuid) {
        if (store.device(deviceUuid) == null) {
            return WhaleStore.fail("Resource not found Device " + deviceUuid);
        }
        RuleUsageRO ro = new RuleUsageRO();
        synchronized (store) {
            Map<String, RuleFlowMapRO> map = store.data().ruleUsage.get(deviceUuid);
            ro.setRuleFlowMap(map == null ? new LinkedHashMap<>() : new LinkedHashMap<>(map));
        }
        return WhaleStore.ok(Collections.singletonList(ro));
    }
}
