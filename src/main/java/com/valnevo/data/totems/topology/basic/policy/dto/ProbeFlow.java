/*
 * Parameters of a probe message: a list of link references and a list of five-tuple flows, with
 * the links serialized under link_id. cutProbeFlows expands every link and flow pairing into its
 * own single-link, single-flow probe and groups those into blocks no larger than cutLimit.
 */
package com.valnevo.data.totems.topology.basic.policy.dto;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

import org.assertj.core.util.Lists;

/**
 * @Description for 主题: 探测报文params接口
 *   {
 *     "params": [{
 *             "link_id": [
 *                     {
 *                         "id": "device01GigabitEthernetphysical"
 *                     },
 *                     {
 *                         "id": "device02Gi1/0/11physical"
 *                     }
 *             ],
 *             "flow": [{
 *                     "protocol": {
 *                         "min": "0",
 *                         "max": "255"
 *                     },
 *                     "srcPort": {
 *                         "min": "0",
 *                         "max": "65535"
 *                     },
 *                     "srcIp": {
 *                         "min": "0.0.0.0",
 *                         "max": "255.255.255.255"
 *                     },
 *                     "dstPort": {
 *                         "min": "0",
 *                         "max": "65535"
 *                     },
 *                     "dstIp": {
 *                         "min": "0.0.0.0",
 *                         "max": "255.255.255.255"
 *                     }
 *                 }
 *             ]
 *       }
 *     ]
 *   }
 */
public class ProbeFlow {
    /**
     * 链路id：
     *     普通链路：id
     *     虚拟链路：vlink_id
     *  形如：
     *   [
     *       {
     *           "id": ""
     *       },
     *       {
     *           "vlink_id": ""
     *       }
     *    ]
     */
    @JSONField(name="link_id")
    private List<LinkIdVlinkId> linkId;

    //探测流
    private List<ParamFlow> flow;

    /**
     * Keeps the given lists by reference; with no setters, the fields are assigned only here.
     */
    public ProbeFlow(List<LinkIdVlinkId> linkId, List<ParamFlow> flow) {
        this.linkId = linkId;
        this.flow = flow;
    }

    public List<LinkIdVlinkId> getLinkId() {
        return linkId;
    }

    public List<ParamFlow> getFlow() {
        return flow;
    }


    // 拆成单链路单五元组的探测流，再按cutLimit分块；会清空传入的probeFlows
    public static List<List<ProbeFlow>> cutProbeFlows(List<ProbeFlow> probeFlows, int cutLimit){
        List<ProbeFlow> tmpProbeFlows = new ArrayList<>();
        for(ProbeFlow probeFlow:probeFlows){
            // Each probe needs non-null linkId and flow lists, or iteration throws
            // NullPointerException; 2 links and 3 flows give 6 new probes.
            for (LinkIdVlinkId linkIdVlinkId:probeFlow.getLinkId()){
                for (ParamFlow paramFlow:probeFlow.getFlow()){
                    // The new probes share the same link and flow objects as the input.
                    ProbeFlow pf = new ProbeFlow(Lists.newArrayList(linkIdVlinkId),Lists.newArrayList(paramFlow));
                    tmpProbeFlows.add(pf);
                }
            }
        }
        probeFlows.clear();

        int size = tmpProbeFlows.size();
        // Ceiling division: 7 probes with cutLimit 3 give 3 blocks; cutLimit must be positive,
        // since 0 throws ArithmeticException.
        int part = size/cutLimit + (size%cutLimit == 0?0:1);
        List<List<ProbeFlow>> list = new ArrayList<>(part);
        // Takes full blocks from the front part-1 times; for 7 and 3 that leaves one probe, and
        // for 6 and 3 it leaves a full last block of 3.
        for(int i = 0; i < part - 1 ; i++){
            // Copied first because subList is a view that the next line clears.
            List<ProbeFlow> blockProbeFlows = new ArrayList<>(tmpProbeFlows.subList(0,cutLimit));
            tmpProbeFlows.subList(0,cutLimit).clear();
            list.add(blockProbeFlows);
        }

        // The leftover becomes the last block without copying; with no probes at all, part is 0
        // and an empty list is returned.
        if (!tmpProbeFlows.isEmpty()){
            list.add(tmpProbeFlows);
        }
        return list;
    }

}
