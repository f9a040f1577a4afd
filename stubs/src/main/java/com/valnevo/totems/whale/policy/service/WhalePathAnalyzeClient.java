// Stand-in for the Whale analysis server (the maker's Whale client library): the detail of one device on an
// analysed path: the device, its interfaces, and the policies whose effective flows (rule usage in the in-memory
// WhaleStore) carry the path's traffic. An unknown device throws, as the client does on an error reply.
package com.valnevo.totems.whale.policy.service;

import com.valnevo.totems.external.vo.DeviceDetailRunVO;
import com.valnevo.totems.whale.baseapi.service.WhaleDeviceObjectClient;
import com.valnevo.totems.whale.baseapi.ro.DeviceDataRO;
import com.valnevo.totems.whale.common.CommonRangeStringDTO;
import com.valnevo.totems.whale.policy.ro.EffectiveFlowRO;
import com.valnevo.totems.whale.policy.ro.FlowRO;
import com.valnevo.totems.whale.policy.ro.PathDetailRO;
import com.valnevo.totems.whale.policy.ro.RuleFlowMapRO;
import com.valnevo.totems.whale.stub.WhaleStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class WhalePathAnalyzeClient {

    @Autowired
    private WhaleStore store;

    public DeviceDetailRunVO getDeviceDetailRun(PathDetailRO pathDetailRO) {
        if (pathDetailRO == null) {
            throw new IllegalArgumentException("path detail is missing");
        }
        WhaleStore.Device device = store.device(pathDetailRO.getDeviceUuid());
        if (device == null) {
            throw new IllegalArgumentException("Resource not found Device " + pathDetailRO.getDeviceUuid());
        }
        DeviceDetailRunVO vo = new DeviceDetailRunVO();
        List<String> matched = new ArrayList<>();
        synchronized (store) {
            DeviceDataRO ro = WhaleDeviceObjectClient.toRO(device);
            vo.setDeviceUuid(ro.getUuid());
            vo.setDeviceName(ro.getName());
            vo.setIsVsys(ro.getIsVsys());
            vo.setDeviceInterfaces(ro.getDeviceInterfaces());
            Map<String, RuleFlowMapRO> rules = store.data().ruleUsage.get(device.uuid);
            if (rules != null) {
                for (Map.Entry<String, RuleFlowMapRO> rule : rules.entrySet()) {
                    if (carries(rule.getValue(), pathDetailRO)) {
                        matched.add(rule.getKey());
                    }
                }
            }
        }
        vo.setMatchedPolicyUuids(matched);
        return vo;
    }

    private static boolean carries(RuleFlowMapRO rule, PathDetailRO path) {
        if (rule == null || rule.getEffectiveFlow() == null) {
            return false;
        }
        for (EffectiveFlowRO effective : rule.getEffectiveFlow()) {
            if (effective.getFlow() == null) {
                continue;
            }
            for (FlowRO flow : effective.getFlow()) {
                if (flow != null
                        && inIp(flow.getIp4SrcAddresses(), path.getSrcIp())
                        && inIp(flow.getIp4DstAddresses(), path.getDstIp())
                        && inNumber(flow.getProtocols(), path.getProtocol())
                        && inNumber(flow.getDstPorts(), path.getDstPort())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A blank value or an absent range list matches anything. */
    private static boolean inIp(List<CommonRangeStringDTO> ranges, String ip) {
        if (WhaleStore.isBlank(ip) || ranges == null || ranges.isEmpty()) {
            return true;
        }
        long value = WhaleStore.ip4ToLong(ip);
        for (CommonRangeStringDTO range : ranges) {
            if (WhaleStore.ip4ToLong(range.getStart()) <= value && value <= WhaleStore.ip4ToLong(range.getEnd())) {
                return true;
            }
        }
        return false;
    }

    private static boolean inNumber(List<CommonRangeStringDTO> ranges, String number) {
        if (WhaleStore.isBlank(number) || ranges == null || ranges.isEmpty()) {
            return true;
        }
        long value = Long.parseLong(number.trim());
        for (CommonRangeStringDTO range : ranges) {
            if (Long.parseLong(range.getStart()) <= value && value <= Long.parseLong(range.getEnd())) {
                return true;
            }
        }
        return false;
    }
}
