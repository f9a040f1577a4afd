/*
 * Exercises the node group and node account endpoints through MockMvc as superadmin on devices put
 * in with insertNode under the run prefix. The group test follows a group from creation through
 * listing, paging and a refused delete to an update that detaches its devices, after which the
 * delete goes through. The account test shows that an update replaces the stored fields, that
 * saving again for a node swaps in a new account row, and that bad ids are answered with result
 * false.
 */
package com.valnevo.data.totems.topology.basic.node.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.hasItem;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.valnevo.data.totems.topology.basic.node.NodeTestSupport;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;

class NodeGroupAndAccountTest extends NodeTestSupport {

    @Test
    void aGroupIsCreatedGetsDevicesIsListedAndDeletedOnceEmpty() throws Exception {
        int a = insertNode(1, "0", "h6VendorA", "00");
        int b = insertNode(2, "0", "h6VendorA", "00");
        // The name mixes the run prefix with a nanoTime remainder below 100000 to stay unique,
        // since a second add with the same name is refused.
        String name = "h6grp" + prefix + System.nanoTime() % 100000;
        mvc.perform(post("/node/addNodeGroup.action").param("name", name).param("description", "d")
                        .param("nodeIds", a + "," + b).param("removeNodeIds", "").with(superadmin()))
                .andExpect(jsonPath("$.result").value(true));
        // The group id is looked up by name because the add answer is only checked for result.
        Integer group = jdbc.queryForObject("select id from topo_node_group where name = ?", Integer.class, name);
        try {
            mvc.perform(post("/node/addNodeGroup.action").param("name", name).param("nodeIds", "").with(superadmin()))
                    .andExpect(jsonPath("$.msg").value("分组已存在"));
            mvc.perform(get("/node/listNodeGroup.action").param("size", "1000").with(superadmin()))
                    .andExpect(jsonPath("$.data[*].name").value(hasItem(name)));
            mvc.perform(get("/node/getNodeGroup.action").param("id", group.toString()).with(superadmin()))
                    .andExpect(jsonPath("$.data.name").value(name));
            mvc.perform(get("/node/getNodeByGroup.action").param("id", group.toString()).with(superadmin()))
                    .andExpect(jsonPath("$.total").value(2)).andExpect(jsonPath("$.data[0].nodeGroupName").value(name));
            // With limit 1 only one row comes back, yet total still counts both devices, so total
            // is not the page size.
            mvc.perform(get("/node/getNodeByGroup.action").param("id", group.toString()).param("limit", "1").with(superadmin()))
                    .andExpect(jsonPath("$.total").value(2)).andExpect(jsonPath("$.data.length()").value(1));
            // A group with devices attached cannot be deleted; the message names the group.
            mvc.perform(post("/node/deleteNodeGroup.action").param("ids", group.toString()).with(superadmin()))
                    .andExpect(jsonPath("$.msg").value("分组[" + name + "]关联了设备,不允许删除"));
            mvc.perform(post("/node/updateNodeGroup.action").param("id", group.toString()).param("name", name)
                            .param("description", "d2").param("nodeIds", "").param("removeNodeIds", a + "," + b).with(superadmin()))
                    .andExpect(jsonPath("$.result").value(true));
            // Removing both ids puts them back in node_group -1, the default group.
            assertThat(jdbc.queryForList("select node_group from topo_node where id in (?, ?)", Integer.class, a, b))
                    .containsOnly(-1);
            mvc.perform(post("/node/deleteNodeGroup.action").param("ids", group.toString()).with(superadmin()))
                    .andExpect(jsonPath("$.result").value(true));
            assertThat(jdbc.queryForObject("select count(*) from topo_node_group where id = ?", Integer.class, group)).isZero();
        } finally {
            // Runs even if an assertion failed before the successful delete; after it, this
            // deletes nothing.
            jdbc.update("delete from topo_node_group where id = ?", group);
        }
    }

    @Test
    void devicesOfTheDefaultGroupShowItsName() throws Exception {
        insertNode(1, "0", "h6VendorA", "00");
        // Group id -1 is the default group; filtering by ip(1) keeps the answer to this run's
        // device.
        mvc.perform(get("/node/getNodeByGroup.action").param("id", "-1").param("filter", ip(1)).with(superadmin()))
                .andExpect(jsonPath("$.result").value(true)).andExpect(jsonPath("$.data[0].nodeGroupName").value("未分组"));
    }

    @Test
    void aLedgerEntryIsSavedUpdatedReadAndDeleted() throws Exception {
        int node = insertNode(1, "0", "h6VendorA", "00");
        mvc.perform(post("/nodeAccount/saveNodeAccount.action").contentType(MediaType.APPLICATION_JSON).with(superadmin())
                        .content("{\"id\":" + node + ",\"account\":{\"position\":\"rack1\",\"model\":\"USG\",\"maintenancePerson\":\"bob\"}}"))
                .andExpect(jsonPath("$.result").value(true));
        // Saving links the new account to the node through topo_node.account_id.
        Integer account = jdbc.queryForObject("select account_id from topo_node where id = ?", Integer.class, node);
        // The update addresses the account by its own id, not the node id.
        mvc.perform(post("/nodeAccount/updateNodeAccount.action").contentType(MediaType.APPLICATION_JSON).with(superadmin())
                        .content("{\"id\":" + account + ",\"position\":\"rack2\",\"finalUpgradeTime\":\"2026-03-01\"}"))
                .andExpect(jsonPath("$.result").value(true));
        // maintenancePerson is gone after the update because it was not sent, so the update
        // replaces the stored fields instead of merging them.
        mvc.perform(get("/nodeAccount/findNodeAccountById.action").param("id", String.valueOf(node)).with(superadmin()))
                .andExpect(jsonPath("$.account.position").value("rack2"))
                .andExpect(jsonPath("$.account.finalUpgradeTime").value("2026-03-01"))
                .andExpect(jsonPath("$.account.maintenancePerson").doesNotExist());
        // Saving again for a node that has an account deletes the old account row and links a new
        // one.
        mvc.perform(post("/nodeAccount/saveNodeAccount.action").contentType(MediaType.APPLICATION_JSON).with(superadmin())
                        .content("{\"id\":" + node + ",\"account\":{\"position\":\"rack3\"}}"))
                .andExpect(jsonPath("$.msg").value("重新添加信息成功"));
        assertThat(jdbc.queryForObject("select count(*) from topo_node_account where id = ?", Integer.class, account)).isZero();
        Integer second = jdbc.queryForObject("select account_id from topo_node where id = ?", Integer.class, node);
        // Deletion is by the new account id read from the node row.
        mvc.perform(post("/nodeAccount/delNodeAccount.action").param("id", second.toString()).with(superadmin()))
                .andExpect(jsonPath("$.result").value(true));
        mvc.perform(get("/nodeAccount/findNodeAccountById.action").param("id", String.valueOf(node)).with(superadmin()))
                .andExpect(jsonPath("$.result").value(false)).andExpect(jsonPath("$.account").isEmpty());
        // A node id that does not exist fails with result false.
        mvc.perform(post("/nodeAccount/saveNodeAccount.action").contentType(MediaType.APPLICATION_JSON).with(superadmin())
                        .content("{\"id\":-5,\"account\":{}}"))
                .andExpect(jsonPath("$.result").value(false));
    }
}
