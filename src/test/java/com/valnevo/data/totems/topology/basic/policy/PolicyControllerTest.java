/*
 * Tests the policy endpoints and PolicyService.getProbeFlow against the shared WhaleStore stub.
 * The probe address points back at this running server's port. Before each test, a device with one
 * policy is added to the store, with that policy's effective flow entering on interface if-a, and
 * a topo_node row plus a probe-config row map that interface to link L1. After each test the store
 * entries are removed, along with the rows keyed by the device, the node and the policy. The probe
 * tests post to /device/{device}/policy/{policy}/{job} and check the items the probe returned for
 * that flow.
 */
package com.valnevo.data.totems.topology.basic.policy;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.empty;
import static org.hamcrest.Matchers.everyItem;
import static org.hamcrest.Matchers.equalTo;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.sql.PreparedStatement;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.MediaType;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.test.web.servlet.ResultActions;

import com.valnevo.data.totems.topology.TopologyTestBase;
import com.valnevo.data.totems.topology.basic.node.domain.NodeProbeConfig;
import com.valnevo.data.totems.topology.basic.policy.dto.ParamFlow;
import com.valnevo.data.totems.topology.basic.policy.dto.ProbeFlow;
import com.valnevo.data.totems.topology.basic.policy.service.PolicyService;
import com.valnevo.totems.whale.common.CommonRangeStringDTO;
import com.valnevo.totems.whale.policy.ro.EffectiveFlowRO;
import com.valnevo.totems.whale.policy.ro.FlowRO;
import com.valnevo.totems.whale.policy.ro.RuleFlowMapRO;
import com.valnevo.totems.whale.policy.ro.RuleUsageRO;
import com.valnevo.totems.whale.stub.WhaleStore;

class PolicyControllerTest extends TopologyTestBase {

    @Autowired
    private WhaleStore whale;

    @Autowired
    private PolicyService policyService;

    @Value("${server.port}")
    private int port;

    /**
     * JUnit makes a new instance per test, so each test gets its own random 8-character tag, and
     * device, policy and interface names cannot match rows left by another run.
     */
    private final String tag = "h8t-" + UUID.randomUUID().toString().substring(0, 8);
    private final String device = tag + "-dev";
    private final String policy = tag + "-pol";
    /**
     * Generated id of the node inserted in setup. It links the probe config row and drives
     * cleanup.
     */
    private int nodeId;

    private static List<CommonRangeStringDTO> ranges(String... bounds) {
        return Arrays.stream(bounds).map(b -> new CommonRangeStringDTO(b.split("-")[0], b.split("-")[b.split("-").length - 1]))
                .collect(Collectors.toList());
    }

    private static EffectiveFlowRO effectiveFlow(String inInterface, FlowRO flow) {
        EffectiveFlowRO effective = new EffectiveFlowRO();
        effective.setInInterfaceUuids(Collections.singletonList(inInterface));
        effective.setFlow(Collections.singletonList(flow));
        return effective;
    }

    /**
     * The source is one range and the source ports are fixed to 0-65535. dst may list
     * comma-separated addresses, and each becomes its own range.
     */
    private static FlowRO flow(List<CommonRangeStringDTO> protocols, String src, String dst, List<CommonRangeStringDTO> dstPorts) {
        FlowRO flow = new FlowRO();
        flow.setProtocols(protocols);
        flow.setIp4SrcAddresses(ranges(src));
        flow.setIp4DstAddresses(ranges(dst.split(",")));
        flow.setSrcPorts(ranges("0-65535"));
        flow.setDstPorts(dstPorts);
        return flow;
    }

    /** A Whale device whose policy reaches the node's probe link L1 through interface if-a. */
    @BeforeEach
    void deviceWithProbe() {
        WhaleStore.Device whaleDevice = new WhaleStore.Device();
        whaleDevice.uuid = device;
        whaleDevice.name = tag;
        RuleFlowMapRO rule = new RuleFlowMapRO();
        rule.setEffectiveFlow(Collections.singletonList(
                effectiveFlow(tag + "-if-a", flow(ranges("6"), "10.10.1.0-10.10.1.255", "10.30.1.10-10.30.1.20", ranges("80", "443")))));
        // WhaleStore is a shared bean, so its collections are changed under its monitor.
        synchronized (whale) {
            whale.data().devices.add(whaleDevice);
            whale.data().ruleUsage.put(device, Collections.singletonMap(policy, rule));
        }
        KeyHolder key = new GeneratedKeyHolder();
        // The node's probe_ip is this server's port under /topology, with token tok; the generated
        // id is kept in the key holder.
        jdbc.update(c -> {
            PreparedStatement ps = c.prepareStatement("insert into topo_node(ip, uuid, type, device_name, probe_ip, probe_token, state) values ('10.195.0.1',?,'h8t','h8t probe',?,'tok',0)",
                    Statement.RETURN_GENERATED_KEYS);
            ps.setString(1, device);
            ps.setString(2, "localhost:" + port + "/topology");
            return ps;
        }, key);
        // getKey expects exactly one numeric generated key from the insert.
        nodeId = key.getKey().intValue();
        // Maps this node's interface if-a to link L1 and vlink V1, the link the probe tests expect
        // on every item.
        jdbc.update("insert into topo_node_probe_config(device_id, interface_uuid, interface_name, link_id, vlink_id) values (?,?,?,'L1','V1')",
                nodeId, tag + "-if-a", "eth-a");
    }

    @AfterEach
    void cleanUp() {
        // Cleanup mirrors setup and also removes rows that single tests add to
        // topo_strategy_expand and topo_policy_flow_statis.
        synchronized (whale) {
            whale.data().devices.removeIf(d -> device.equals(d.uuid));
            whale.data().ruleUsage.remove(device);
        }
        jdbc.update("delete from topo_node_probe_config where device_id = ?", nodeId);
        jdbc.update("delete from topo_node where uuid = ?", device);
        jdbc.update("delete from topo_strategy_expand where node_id = ?", device);
        jdbc.update("delete from topo_policy_flow_statis where uuid = ?", policy);
    }

    /**
     * Posts a JSON page request for 10 items, page 1, to the named probe job for this device and
     * policy.
     */
    private ResultActions probe(String job) throws Exception {
        return mvc.perform(post("/device/" + device + "/policy/" + policy + "/" + job).with(superadmin())
                .contentType(MediaType.APPLICATION_JSON).content("{\"pageSize\":10,\"pageNumber\":1}"));
    }

    @Test
    void remarkOfAPolicyComesBack() throws Exception {
        // Stores a remark with score 80 and reads it back. A different policy uuid has no row, and
        // the reply then puts a fixed no-remark text in result instead of data.
        jdbc.update("insert into topo_strategy_expand(node_id, strategy_id, comment, strategy_loose_num, strategy_score) values (?,?,?,2,80)",
                device, policy, "h8t remark");
        mvc.perform(get("/policy/extend/get").with(superadmin()).param("deviceUuid", device).param("policyUuid", policy))
                .andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.data.comment").value("h8t remark"))
                .andExpect(jsonPath("$.data.strategyScore").value(80));
        mvc.perform(get("/policy/extend/get").with(superadmin()).param("deviceUuid", device).param("policyUuid", "other"))
                .andExpect(jsonPath("$.result").value("无备注"));
    }

    @Test
    void flowStatisticsCoverTheLastCycleOnly() throws Exception {
        // Rows are stamped 5, 1, 60 and -5 minutes from now. Only the 5- and 1-minute rows come
        // back (byteUp 10 and 1), so both the hour-old row and the one five minutes ahead fall
        // outside the last cycle.
        long now = System.currentTimeMillis();
        for (Object[] row : new Object[][] {{10, 20, 5}, {1, 2, 1}, {100, 200, 60}, {1000, 2000, -5}}) {
            jdbc.update("insert into topo_policy_flow_statis(uuid, byte_up, byte_down, create_time) values (?,?,?,?)",
                    policy, row[0], row[1], new Timestamp(now - (Integer) row[2] * 60_000L));
        }
        mvc.perform(post("/policy/" + policy + "/flow/statis").with(superadmin()))
                .andExpect(jsonPath("$.result").value(true))
                .andExpect(jsonPath("$.data[*].byteUp").value(containsInAnyOrder(10, 1)))
                .andExpect(jsonPath("$.data[*].byteDown").value(containsInAnyOrder(20, 2)));
    }

    @Test
    void hitSessionsComeFromTheProbeWithDottedAddresses() throws Exception {
        probe("sessions")
                .andExpect(jsonPath("$.data.total").value(2))
                .andExpect(jsonPath("$.data.items[*].srcIp").value(everyItem(equalTo("10.10.1.0"))))
                .andExpect(jsonPath("$.data.items[*].dstIp").value(everyItem(equalTo("10.30.1.10"))))
                .andExpect(jsonPath("$.data.items[*].linkId").value(everyItem(equalTo("L1"))))
                .andExpect(jsonPath("$.data.items[*].dstPort").value(containsInAnyOrder(80, 443)));
    }

    @Test
    void atomHitsCarryTheInterfaceOfTheirLink() throws Exception {
        // Each hit takes interface name eth-a and the interface uuid from the probe config row,
        // protocol 6 from the flow, and a hit count of 1.
        probe("atom_hits")
                .andExpect(jsonPath("$.data.total").value(2))
                .andExpect(jsonPath("$.data.items[*].interfaceName").value(everyItem(equalTo("eth-a"))))
                .andExpect(jsonPath("$.data.items[*].interfaceUuid").value(everyItem(equalTo(tag + "-if-a"))))
                .andExpect(jsonPath("$.data.items[*].srcIp").value(everyItem(equalTo("10.10.1.0"))))
                .andExpect(jsonPath("$.data.items[*].protocol").value(everyItem(equalTo(6))))
                .andExpect(jsonPath("$.data.items[*].hitCount").value(everyItem(equalTo(1))));
    }

    @Test
    void probeFailureCodeGivesEmptyResults() throws Exception {
        // With the token cleared the probe call fails. sessions then answers total 0 with no items
        // field, while atom_hits keeps an empty items list.
        jdbc.update("update topo_node set probe_token = null where id = ?", nodeId);
        probe("sessions")
                .andExpect(jsonPath("$.result").value(true))
                .andExpect(jsonPath("$.data.total").value(0))
                .andExpect(jsonPath("$.data.items").doesNotExist());
        probe("atom_hits")
                .andExpect(jsonPath("$.data.total").value(0))
                .andExpect(jsonPath("$.data.items").value(empty()));
    }

    @Test
    void effectiveFlowsAreExpandedOverProtocolsAddressesAndPorts() {
        RuleFlowMapRO rule = new RuleFlowMapRO();
        // Only if-a has a probe config (mapped to L7), so one ProbeFlow results and the flow
        // entering on if-unlinked is dropped.
        rule.setEffectiveFlow(Arrays.asList(
                effectiveFlow("if-a", flow(null, "10.0.0.1-10.0.0.9", "10.9.0.1,10.9.0.2", ranges("80", "443"))),
                effectiveFlow("if-unlinked", flow(ranges("17"), "10.0.0.1", "10.9.0.1", ranges("53")))));
        RuleUsageRO usage = new RuleUsageRO();
        usage.setRuleFlowMap(Map.of("p", rule));
        NodeProbeConfig config = new NodeProbeConfig();
        config.setInterfaceUuid("if-a");
        config.setLinkId("L7");

        List<ProbeFlow> probeFlows = policyService.getProbeFlow(usage, "p", Collections.singletonList(config));

        assertThat(probeFlows).hasSize(1);
        assertThat(probeFlows.get(0).getLinkId()).extracting("id").containsExactly("L7");
        List<ParamFlow> flows = probeFlows.get(0).getFlow();
        // A null protocol list expands to the full 1-255. The source stays one range, and the
        // source port is left null despite its 0-65535 range. The destinations form the product of
        // 2 addresses and 2 ports, giving 4 flows.
        assertThat(flows).extracting(f -> f.getProtocol().getStart() + "-" + f.getProtocol().getEnd()).containsOnly("1-255");
        assertThat(flows).extracting(f -> f.getSrcIp().getStart() + "-" + f.getSrcIp().getEnd()).containsOnly("10.0.0.1-10.0.0.9");
        assertThat(flows).extracting(ParamFlow::getSrcPort).containsOnlyNulls();
        assertThat(flows).extracting(f -> f.getDstIp().getStart() + ":" + f.getDstPort().getStart())
                .containsExactlyInAnyOrder("10.9.0.1:80", "10.9.0.1:443", "10.9.0.2:80", "10.9.0.2:443");
    }
}
