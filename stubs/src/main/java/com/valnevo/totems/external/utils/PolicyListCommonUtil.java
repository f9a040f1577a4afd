// Stand-in for the maker's shared library (com.valnevo.totems.external, used with the Whale analysis server):
// turns a device's Whale rule-list entries into the policy rows a policy list shows.
package com.valnevo.totems.external.utils;

import com.valnevo.totems.external.vo.PolicyDetailVO;
import com.valnevo.totems.whale.baseapi.ro.DeviceFilterRuleListRO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PolicyListCommonUtil {

    /**
     * One row per rule whose rule list is a key of ruleListUuidMap (all rules when the map is null or empty).
     * vendorId is carried for vendor-specific callers and changes nothing here.
     */
    public static List<PolicyDetailVO> getPageShowData(List<DeviceFilterRuleListRO> list, Map<String, String> ruleListUuidMap, String vendorId) {
        List<PolicyDetailVO> rows = new ArrayList<>();
        if (list == null) {
            return rows;
        }
        for (DeviceFilterRuleListRO rule : list) {
            if (rule == null) {
                continue;
            }
            if (ruleListUuidMap != null && !ruleListUuidMap.isEmpty() && !ruleListUuidMap.containsKey(rule.getRuleListUuid())) {
                continue;
            }
            PolicyDetailVO vo = new PolicyDetailVO();
            vo.setPolicyUuid(rule.getUuid());
            vo.setRootDeviceUuid(rule.getRootDeviceUuid());
            vo.setPolicyId(rule.getRuleId());
            vo.setPolicyName(rule.getName());
            vo.setVsysName(rule.getVsysName());
            vo.setIsVsys(String.valueOf(rule.getVsysName() != null && !rule.getVsysName().isEmpty()));
            vo.setSrcDomain(rule.getSrcZone());
            vo.setDstDomain(rule.getDstZone());
            rows.add(vo);
        }
        return rows;
    }
}
