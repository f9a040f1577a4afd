/*
 * Checks node query endpoints through MockMvc as superadmin: navigation counts, filtered lists,
 * single and recently changed devices, duplicate ip and credential checks, the vendor tree, batch
 * flag updates and pass-through calls for devices held in the Whale store. Devices come from
 * insertNode under the run prefix; where counts matter a branch level built from that prefix keeps
 * other rows out. Batch updates are checked against topo_node columns read back with JDBC.
 */
package com.valnevo.data.totems.topology.basic.node.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.hasItem;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.valnevo.data.totems.topology.basic.node.NodeTestSupport;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;

class NodeQueryTest extends NodeTestSupport {

    /**
     * Uuid of a device the Whale store data holds, named fw-core-01 in its answers.
     */
    private static final String FW_CORE = "5d0c8e52-7a61-4f0e-9c3b-1f2a3b4c5d01";

    @Test
    void navigationCountsDevicesByTypeAndVendorWithinTheBranch() throws Exception {
        // A branch level unique to the run, such as "00h610.166.7." for prefix "10.166.7.", so
        // counts include only the three devices below.
        String branch = "00h6" + prefix;
        insertNode(1, "0", "h6VendorA", branch);
        insertNode(2, "0", "h6VendorA", branch);
        insertNode(3, "1", "h6VendorB", branch);
        // Two type 0 devices of vendor A and one type 1 of vendor B give a total of 3 and a type 0
        // count of 2.
        mvc.perform(get("/node/getNavigation.action").param("branchLevel", branch).with(superadmin()))
                .andExpect(jsonPath("$.total").value(3))
                .andExpect(jsonPath("$.data[?(@.type=='0')].vendors[0].vendorName").value("h6VendorA"))
                .andExpect(jsonPath("$.data[?(@.type=='0')].num").value(2));
        // Filtering by type 1 leaves only the vendor B device.
        mvc.perform(get("/node/getNavigation.action").param("type", "1").param("branchLevel", branch).with(superadmin()))
                .andExpect(jsonPath("$.total").value(1))
                .andExpect(jsonPath("$.data[0].vendors[0].vendorName").value("h6VendorB"));
    }

    @Test
    void queryNodeFiltersByTypeVendorTextAndFlags() throws Exception {
        String branch = "00h6" + prefix;
        insertNode(1, "0", "h6VendorA", branch);
        insertNode(2, "0", "h6VendorB", branch);
        insertNode(3, "1", "h6VendorA", branch);
        // Only ip(3) is marked to skip analysis; the other two count as not skipped in the last
        // query.
        jdbc.update("update topo_node set skip_analysis = 'true' where ip = ?", ip(3));
        // Type 0 plus vendor A matches ip(1) alone, and a device left in group -1 shows the
        // default group name.
        mvc.perform(get("/node/queryNode.action").param("branchLevel", branch).param("type", "0").param("vendor", "h6VendorA")
                        .param("start", "0").param("limit", "10").with(superadmin()))
                .andExpect(jsonPath("$.total").value(1))
                .andExpect(jsonPath("$.data[0].ip").value(ip(1)))
                .andExpect(jsonPath("$.data[0].nodeGroupName").value("未分组"));
        // The text filter matches on the device name h6dev2, giving ip(2).
        mvc.perform(get("/node/queryNode.action").param("branchLevel", branch).param("filter", "h6dev2").with(superadmin()))
                .andExpect(jsonPath("$.total").value(1)).andExpect(jsonPath("$.data[0].ip").value(ip(2)));
        mvc.perform(get("/node/queryNode.action").param("branchLevel", branch).param("skipAnalysis", "false").with(superadmin()))
                .andExpect(jsonPath("$.total").value(2));
    }

    @Test
    void oneDeviceAndTheLatestChangedDevices() throws Exception {
        int id = insertNode(1, "0", "h6VendorA", "00");
        // Moving modified_time a year ahead makes this device the newest change, so it comes first
        // whatever other rows exist.
        jdbc.update("update topo_node set modified_time = now() + interval 1 year where id = ?", id);
        mvc.perform(get("/node/getTheNode.action").param("id", String.valueOf(id)).with(superadmin()))
                .andExpect(jsonPath("$.result").value(true)).andExpect(jsonPath("$.data.ip").value(ip(1)));
        // An unknown id answers result false with HTTP 200.
        mvc.perform(get("/node/getTheNode.action").param("id", "-5").with(superadmin()))
                .andExpect(jsonPath("$.result").value(false));
        mvc.perform(get("/node/getChangeDevices.action").param("size", "1").with(superadmin()))
                .andExpect(jsonPath("$.total").value(1)).andExpect(jsonPath("$.data[0].ip").value(ip(1)));
    }

    @Test
    void duplicateIpAndCredentialChecks() throws Exception {
        insertNode(1, "0", "h6VendorA", "00");
        jdbc.update("update topo_node set credential_uuid = ? where ip = ?", "h6cred" + prefix, ip(1));
        // booleanExist answers a bare true or false body rather than JSON.
        mvc.perform(get("/node/booleanExist.action").param("ip", ip(1)).with(superadmin())).andExpect(content().string("true"));
        mvc.perform(get("/node/booleanExist.action").param("ip", ip(2)).with(superadmin())).andExpect(content().string("false"));
        // With any listed ip already present, result is false and the present ones are listed
        // under exists.
        mvc.perform(get("/node/booleanExistIPs.action").param("ips", ip(1) + "," + ip(2)).with(superadmin()))
                .andExpect(jsonPath("$.result").value(false)).andExpect(jsonPath("$.exists[0]").value(ip(1)));
        mvc.perform(get("/node/booleanExistIPs.action").param("ips", ip(2)).with(superadmin()))
                .andExpect(jsonPath("$.result").value(true));
        // Only the uuid set on ip(1) is reported as used; h6none is not.
        mvc.perform(get("/node/booleanExistCredential.action").param("uuids", "h6cred" + prefix + ",h6none").with(superadmin()))
                .andExpect(jsonPath("$.result").value(false)).andExpect(jsonPath("$.used[0]").value("h6cred" + prefix));
        // Without the ips parameter the check answers false.
        mvc.perform(get("/node/booleanExistIPs.action").with(superadmin())).andExpect(jsonPath("$.result").value(false));
    }

    @Test
    void engineJsonGivesTheVendorTreePerDeviceType() throws Exception {
        // Filter expressions give arrays, hence hasItem; each device-type key holds vendors with
        // templates or model numbers.
        mvc.perform(get("/node/engineJson.action").with(superadmin()))
                .andExpect(jsonPath("$.fireWall[?(@.vendor.vendorId=='huawei')].templates[0].pluginId").value(hasItem("sapling-huawei-usg")))
                .andExpect(jsonPath("$.router[?(@.vendor.vendorId=='cisco')].models[0].modelNumbers[0]").value(hasItem("C2960")))
                .andExpect(jsonPath("$.controller").isNotEmpty())
                .andExpect(jsonPath("$.gap").isNotEmpty());
    }

    @Test
    void flagsBranchCredentialAndCycleChangeForTwoDevicesAtOnce() throws Exception {
        int a = insertNode(1, "0", "h6VendorA", "00");
        int b = insertNode(2, "1", "h6VendorA", "00");
        String ids = a + "," + b;
        // Each flag update answers how many devices changed, 2 here.
        mvc.perform(post("/node/updateNodeSkipAnalysis").param("nodeIds", ids).param("skipAnalysis", "true").with(superadmin()))
                .andExpect(jsonPath("$.count").value(2));
        mvc.perform(post("/node/updateNodeToSameInbound").param("nodeIds", ids).param("toSameInbound", "true").with(superadmin()))
                .andExpect(jsonPath("$.count").value(2));
        mvc.perform(post("/node/updateNodeLayerTwoDevice").param("nodeIds", ids).param("layerTwoDevice", "false").with(superadmin()))
                .andExpect(jsonPath("$.count").value(2));
        // Branch level moves answer a status, 0 on success.
        mvc.perform(post("/node/device/updateNodeBranchLevel").param("nodeIds", ids).param("branchLevel", "0001").with(superadmin()))
                .andExpect(jsonPath("$.status").value(0));
        mvc.perform(post("/node/addCredential").contentType(MediaType.APPLICATION_JSON).with(superadmin())
                        .content("{\"credentialUuid\":\"c1\",\"pushCredentialUuid\":\"p1\",\"idList\":[" + ids + "]}"))
                .andExpect(jsonPath("$.code").value(0));
        mvc.perform(post("/node/addGatherCycle").contentType(MediaType.APPLICATION_JSON).with(superadmin())
                        .content("{\"gatherCycle\":\"g1\",\"idList\":[" + ids + "]}"))
                .andExpect(jsonPath("$.code").value(0));
        // Every column is read back for both devices, all stored as strings.
        for (int id : new int[]{a, b}) {
            Map<String, Object> row = jdbc.queryForMap("select * from topo_node where id = ?", id);
            assertThat(row).containsEntry("skip_analysis", "true").containsEntry("to_same_inbound", "true")
                    .containsEntry("layer_two_device", "false").containsEntry("branch_level", "0001")
                    .containsEntry("credential_uuid", "c1").containsEntry("push_credential_uuid", "p1")
                    .containsEntry("gather_cycle", "g1");
        }
        // Without credentialUuid the credential update fails with code -1.
        mvc.perform(post("/node/addCredential").contentType(MediaType.APPLICATION_JSON).content("{\"idList\":[" + a + "]}")
                        .with(superadmin()))
                .andExpect(jsonPath("$.code").value(-1));
        // Without nodeIds the branch update fails with status -1.
        mvc.perform(post("/node/device/updateNodeBranchLevel").param("branchLevel", "0001").with(superadmin()))
                .andExpect(jsonPath("$.status").value(-1));
    }

    @Test
    void whaleDeviceAndRawConfigPassThrough() throws Exception {
        mvc.perform(post("/node/device/devices").param("deviceUuid", FW_CORE).with(superadmin()))
                .andExpect(jsonPath("$.success").value(true)).andExpect(jsonPath("$.data[0].name").value("fw-core-01"));
        // The raw config reference is read from the device answer so the raw config request asks
        // for the text that device points to.
        String textRefId = com.jayway.jsonpath.JsonPath.read(mvc.perform(post("/node/device/devices").param("deviceUuid", FW_CORE)
                .with(superadmin())).andReturn().getResponse().getContentAsString(), "$.data[0].rawConfigTextRefId");
        mvc.perform(post("/node/device/rawConfig").param("deviceUuid", FW_CORE).param("textRefId", textRefId).with(superadmin()))
                .andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.data[0].rawTexts").value(org.hamcrest.Matchers.startsWith("hostname fw-core-01")));
        // An unknown device uuid answers success false.
        mvc.perform(post("/node/device/devices").param("deviceUuid", "h6-none").with(superadmin()))
                .andExpect(jsonPath("$.success").value(false));
    }
}
