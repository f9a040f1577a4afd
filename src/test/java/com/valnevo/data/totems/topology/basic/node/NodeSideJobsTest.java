/*
 * Drives the business-subnet, node-style, discovered-device and session-monitor endpoints through
 * MockMvc, each as superadmin, and checks their answers against rows read back with JDBC. Tests
 * seed their own rows in topo_node, topo_node_syn, topo_node_frequency or the shared WhaleStore
 * bean, then remove the database rows in finally blocks so a failed assertion still cleans up. RUN
 * and NET make names and addresses differ between runs so rows of another run are not matched.
 * Every request goes through json, which also demands HTTP 200 before parsing the body.
 */
package com.valnevo.data.totems.topology.basic.node;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnevo.data.totems.topology.TopologyTestBase;
import com.valnevo.totems.whale.stub.WhaleStore;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Business subnets of a device (Whale stand-in), node styles, discovered devices taken under management, and the
 * session monitor of a device with its probe links (probe stand-in).
 */
class NodeSideJobsTest extends TopologyTestBase {

    /**
     * Per-run suffix: the low nine decimal digits of nanoTime written in base 36, at most six
     * characters; for example 123456789 becomes "21i3v9".
     */
    private static final String RUN = Long.toString(System.nanoTime() % 1_000_000_000L, 36);
    /**
     * Per-run /24 prefix whose third octet is 1 to 250, since (nanoTime / 1000) % 250 lies in
     * 0..249; a remainder of 0 gives "198.20.1.".
     */
    private static final String NET = "198.20." + (1 + (System.nanoTime() / 1000 % 250)) + ".";

    /**
     * Device data the business-subnet service reads; devices added here are matched to topo_node
     * rows by uuid.
     */
    @Autowired
    private WhaleStore store;
    /**
     * Port of the running server, used to point the probe address back at this same application.
     */
    @Value("${server.port}")
    private int port;

    @Test
    void businessSubnetIsSwitchedOnEditedAndReadBack() throws Exception {
        WhaleStore.Device device = new WhaleStore.Device();
        device.uuid = UUID.randomUUID().toString();
        device.name = "h7-bs-" + RUN;
        WhaleStore.Interface inf = new WhaleStore.Interface();
        inf.uuid = UUID.randomUUID().toString();
        inf.name = "h7-if0";
        inf.ip4Address = "10.77.1.1/24";
        device.interfaces.add(inf);
        // Adds under the store's monitor so the add does not interleave with other code that locks
        // the same bean.
        synchronized (store) {
            store.data().devices.add(device);
        }
        String ip = NET + "1";
        // The node row shares the device uuid, which is how the switch below finds the row whose
        // business_subnet column is checked.
        jdbc.update("insert into topo_node(ip, device_name, uuid, state, origin, type, branch_level, created_time) values (?, 'h7-bs', ?, 1, 2, '0', '00', now())",
                ip, device.uuid);
        try {
            assertThat(json(put("/businessSubnet/PUT/deviceBusinessSubnet").contentType(MediaType.APPLICATION_JSON)
                    .content("{\"uuid\":\"" + device.uuid + "\",\"businessSubnet\":true}")).getIntValue("code")).isZero();
            assertThat(jdbc.queryForObject("select business_subnet from topo_node where ip=?", String.class, ip)).isEqualTo("true");
            // Interface-level ranges: one included /24, one address excluded from the interface's
            // own subnet and one whole-exclude address.
            assertThat(json(put("/businessSubnet/PUT/businessSubnet").contentType(MediaType.APPLICATION_JSON).content("{\"deviceUuid\":\""
                    + device.uuid + "\",\"interfaceName\":\"h7-if0\",\"infBusinessSubnet\":true,\"ip4IncludeAddressRangePOS\":\"10.77.2.0/24\","
                    + "\"ip4ExcludeAddressRangePOS\":\"10.77.1.200\",\"ip4WholeExcludeAddressRangePOS\":\"10.10.1.250\"}")).getIntValue("code")).isZero();

            JSONObject subnet = json(post("/businessSubnet/GET/businessSubnet").contentType(MediaType.APPLICATION_JSON)
                    .content("{\"deviceUuid\":\"" + device.uuid + "\"}")).getJSONArray("data").getJSONObject(0);
            assertThat(subnet.getJSONArray("ip4IncludeAddressRangePOS").getJSONObject(0).getString("end")).isEqualTo("10.77.2.255");
            assertThat(subnet.getJSONArray("ip4AddressRangePOS").toJSONString()).contains("10.77.1.199", "10.77.1.201", "10.77.2.255");
            JSONObject info = json(post("/businessSubnet/GET/deviceInfo/" + device.uuid)).getJSONObject("data");
            assertThat(info.getBooleanValue("businessSubnet")).isTrue();
            JSONObject infInfo = info.getJSONArray("interfaceWithBusinessSubnet").getJSONObject(0);
            assertThat(infInfo.getString("ip4IncludeAddressRangePOS")).isEqualTo("10.77.2.0/24");
            assertThat(infInfo.getString("ip4ExcludeAddressRangePOS")).isEqualTo("10.77.1.200");

            // A uuid with no node behind it is answered with code -1 rather than an HTTP error.
            assertThat(json(put("/businessSubnet/PUT/deviceBusinessSubnet").contentType(MediaType.APPLICATION_JSON)
                    .content("{\"uuid\":\"h7-none-" + RUN + "\",\"businessSubnet\":true}")).getIntValue("code")).isEqualTo(-1);
        } finally {
            jdbc.update("delete from topo_node where ip=?", ip);
        }
    }

    @Test
    void nodeStyleIsSavedMergedAndReadBackByType() throws Exception {
        // Unique style type per run, so the read by type sees only the two saves below.
        String type = "h7t" + RUN;
        mvc.perform(post("/null/req").with(superadmin())).andExpect(status().isOk());
        // Both saves use the same type and nodeUuid; the second sends only c2, without iconName or
        // c1.
        json(post("/assets/assetsOBJ_saveNodeStyleStr.action").param("nodeStyleStr", "{\"type\":\"" + type + "\",\"nodeUuid\":\"n1\",\"iconName\":\"fw.png\",\"c1\":\"red\"}"));
        json(post("/assets/assetsOBJ_saveNodeStyleStr.action").param("nodeStyleStr", "{\"type\":\"" + type + "\",\"nodeUuid\":\"n1\",\"c2\":\"blue\"}"));
        try {
            JSONArray styles = json(post("/assets/assetsOBJ_queryNodeStylesAllOrByType.action").param("type", type)).getJSONArray("result");
            // A single entry holding the fields of both saves shows the second save merged into
            // the first record instead of adding a row.
            assertThat(styles).hasSize(1);
            assertThat(styles.getJSONObject(0)).containsEntry("iconName", "fw.png").containsEntry("c1", "red").containsEntry("c2", "blue");
            // The subnet style list must contain this fixed id from the seeded test data.
            assertThat(json(post("/assets/assetsOBJ_querySubnetNodeStyle.action")).getJSONArray("rows").toJSONString())
                    .contains("a3e1f6c0-2b4d-4e8f-8a1b-000000000101");
            // The remaining three style lists are only checked for their paged shape with total
            // and rows keys.
            for (String path : new String[]{"Asset", "Business", "BusinessGroup"}) {
                assertThat(json(post("/assets/assetsOBJ_query" + path + "NodeStyle.action"))).containsKeys("total", "rows");
            }
        } finally {
            jdbc.update("delete from topo_node_style where type=?", type);
        }
    }

    @Test
    void discoveredDeviceIsListedEditedGivenCredentialAndCycleAndDeleted() throws Exception {
        // syn_code carries the run suffix; list filters on it, so only this row is seen.
        String code = "h7syn" + RUN;
        jdbc.update("insert into topo_node_syn(syn_code, ip, device_name, device_type, vendor_name, model_number, collection_type,"
                + " collection_port, status, update_date) values (?, ?, 'h7-found', 0, '华为', 'USG6000', 'SSH', 22, 0, now())", code, NET + "10");
        jdbc.update("insert into topo_node_frequency(cycle_name, type, cycle_type, hour, branch_level) values (?, 0, 1, '2', '00')", "h7-syn-cycle-" + RUN);
        // The cycle id is read back by its unique name because the insert lets the database assign
        // it.
        String cycle = jdbc.queryForObject("select id from topo_node_frequency where cycle_name=?", String.class, "h7-syn-cycle-" + RUN);
        try {
            JSONObject row = list(code).getJSONObject(0);
            int id = row.getIntValue("id");
            // Taking the device under management is refused while no credential is assigned; the
            // answer is still HTTP 200 and the refusal is in msg.
            assertThat(json(post("/synNode/manage").contentType(MediaType.APPLICATION_JSON).content("{\"idList\":[" + id + "]}"))
                    .getString("msg")).contains("未分配凭据");

            // The row as listed is sent back to edit with only deviceName changed.
            row.put("deviceName", "h7-edited");
            assertThat(json(post("/synNode/edit").contentType(MediaType.APPLICATION_JSON).content(row.toJSONString())).getIntValue("code")).isZero();
            json(post("/synNode/addCredential").contentType(MediaType.APPLICATION_JSON)
                    .content("{\"idList\":[" + id + "],\"credentialUuid\":\"c7a0e9d4-3f21-4b6a-8d5e-00000000c001\"}"));
            json(post("/synNode/addGatherCycle").contentType(MediaType.APPLICATION_JSON).content("{\"idList\":[" + id + "],\"gatherCycle\":\"" + cycle + "\"}"));
            row = list(code).getJSONObject(0);
            // The listing resolves the credential uuid and cycle id to their names, so this
            // confirms both assignments stuck.
            assertThat(row).containsEntry("deviceName", "h7-edited").containsEntry("credentialName", "ssh-admin")
                    .containsEntry("gatherCycleName", "h7-syn-cycle-" + RUN);

            // With credential and cycle set, manage is refused again, now with the quota message.
            assertThat(json(post("/synNode/manage").contentType(MediaType.APPLICATION_JSON).content("{\"idList\":[" + id + "]}"))
                    .getString("msg")).contains("最大授权数");
            assertThat(json(post("/synNode/delete").contentType(MediaType.APPLICATION_JSON).content("{\"idList\":[" + id + "]}")).getIntValue("code")).isZero();
            assertThat(list(code)).isEmpty();
            // Deleting the same id twice answers the second time with a not-found message instead
            // of an error status.
            assertThat(json(post("/synNode/delete").contentType(MediaType.APPLICATION_JSON).content("{\"idList\":[" + id + "]}"))
                    .getString("msg")).contains("未找到对应记录");
        } finally {
            jdbc.update("delete from topo_node_syn where syn_code=?", code);
            jdbc.update("delete from topo_node_frequency where id=?", cycle);
        }
    }

    @Test
    void sessionMonitorIsSetAndTheProbeListsItsLinks() throws Exception {
        String ip = NET + "20";
        jdbc.update("insert into topo_node(ip, device_name, state, origin, type, branch_level, created_time) values (?, 'h7-probe', 1, 2, '0', '00', now())", ip);
        int id = jdbc.queryForObject("select id from topo_node where ip=?", Integer.class, ip);
        // The probe address points at this application's own /topology path, so the probe link
        // calls below are served locally.
        String probe = "localhost:" + port + "/topology";
        try {
            // One interface mapping ties eth1 to link 1 and virtual link 11; the read-back must
            // return the same ids.
            json(post("/node/session_monitor.action").contentType(MediaType.APPLICATION_JSON).content("{\"nodeId\":" + id + ",\"probeIp\":\""
                    + probe + "\",\"probeToken\":\"h7-token\",\"interfaceLinkMappings\":[{\"interfaceName\":\"eth1\",\"linkId\":\"1\",\"vlinkId\":\"11\"}]}"));
            JSONObject monitor = json(post("/node/" + id + "/session_monitor.action")).getJSONObject("data");
            assertThat(monitor).containsEntry("probeIp", probe).containsEntry("probeToken", "h7-token");
            assertThat(monitor.getJSONArray("interfaceLinkMappings").getJSONObject(0)).containsEntry("linkId", "1").containsEntry("vlinkId", "11");

            JSONArray links = json(post("/probe/links.action").contentType(MediaType.APPLICATION_JSON)
                    .content("{\"ip\":\"" + probe + "\",\"token\":\"h7-token\"}")).getJSONArray("data");
            // The probe answers its links in this exact order, the first with two virtual links.
            assertThat(links).extracting(l -> ((JSONObject) l).getString("linkName")).containsExactly("office-uplink", "dmz-uplink");
            assertThat(links.getJSONObject(0).getJSONArray("vlinks")).hasSize(2);
            // An empty token gets an empty link list rather than an error.
            assertThat(json(post("/probe/links.action").contentType(MediaType.APPLICATION_JSON)
                    .content("{\"ip\":\"" + probe + "\",\"token\":\"\"}")).getJSONArray("data")).isEmpty();

            // After deleting, the monitor is still answered but with no probe address and no
            // mappings.
            json(post("/node/" + id + "/delete_session_monitor.action"));
            monitor = json(post("/node/" + id + "/session_monitor.action")).getJSONObject("data");
            assertThat(monitor.getString("probeIp")).isNull();
            assertThat(monitor.getJSONArray("interfaceLinkMappings")).isEmpty();
        } finally {
            // The probe config row is deleted before the node row it references by device_id.
            jdbc.update("delete from topo_node_probe_config where device_id=?", id);
            jdbc.update("delete from topo_node where id=?", id);
        }
    }

    /**
     * Discovered devices whose synCode matches, taken from the paged answer's content.list.
     */
    private JSONArray list(String synCode) throws Exception {
        return json(post("/synNode/pageList").param("synCode", synCode)).getJSONObject("content").getJSONArray("list");
    }

    /**
     * Sends as superadmin, requires HTTP 200 and decodes the body as UTF-8 so the non-ASCII
     * messages compare correctly; any non-200 fails the test here.
     */
    private JSONObject json(MockHttpServletRequestBuilder request) throws Exception {
        return JSON.parseObject(mvc.perform(request.with(superadmin())).andExpect(status().isOk()).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }
}
