/*
 * Drives the branch endpoints through MockMvc and checks the rows they read or write with the
 * inherited jdbc template. Every row a test makes is named or keyed by the instance's tag, so
 * cleanUp can find it. twoLevels builds the usual fixture: a top branch under the root, a child of
 * it, and an account at the top branch. add and delete wrap the endpoints for one branch at a
 * time.
 */
package com.valnevo.data.totems.topology.userms.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.valnevo.data.totems.topology.TopologyTestBase;

import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.ResultActions;

class BranchControllerTest extends TopologyTestBase {

    /**
     * Built anew for each test method, since JUnit makes an instance per test: "h1b" plus 8 hex
     * characters of a random UUID, e.g. "h1b3f2a9c1d". Branch names append "-a", "-b" or "-c".
     */
    final String tag = "h1b" + UUID.randomUUID().toString().substring(0, 8);

    @AfterEach
    void cleanUp() {
        jdbc.update("delete from ums_user where id = ?", tag);
        jdbc.update("delete from topo_node where device_name = ?", tag);
        // The like pattern catches every branch name built from the tag, including one renamed to
        // "-c".
        jdbc.update("delete from topo_branch where branch_name like ?", tag + "%");
    }

    /**
     * Asserts status "0" before reading the row back by name; queryForMap throws unless exactly
     * one row has that name, so names must be unique.
     */
    Map<String, Object> add(String name, String parentLevel) throws Exception {
        mvc.perform(post("/branch/add").param("branchName", name).param("branchDesc", "d").param("parentLevel", parentLevel)
                .with(superadmin())).andExpect(jsonPath("$.status").value("0"));
        return jdbc.queryForMap("select * from topo_branch where branch_name = ?", name);
    }

    /** Two levels under the root, and an account in the first: tree and lists are rooted at the account's branch. */
    String twoLevels() throws Exception {
        // An empty parentLevel puts the branch right under the root, whose level is "00". The
        // asserts check that the new level is 4 characters starting "00" and that a child's level
        // is its parent's plus "01", e.g. "0003" gives "000301".
        String top = (String) add(tag + "-a", "").get("level");
        Map<String, Object> sub = add(tag + "-b", top);
        assertThat(top).hasSize(4).startsWith("00");
        assertThat(sub).containsEntry("parent_level", top);
        assertThat((String) sub.get("level")).isEqualTo(top + "01");
        // The account's id is the tag and its branch is the top branch. This is what roots that
        // user's tree and lists, and what later blocks deleting the top branch.
        jdbc.update("insert into ums_user (id, branch_level, type) values (?, ?, '1')", tag, top);
        return top;
    }

    ResultActions delete(String name) throws Exception {
        Integer id = jdbc.queryForObject("select id from topo_branch where branch_name = ?", Integer.class, name);
        return mvc.perform(post("/branch/delete").param("id", String.valueOf(id)).with(superadmin()));
    }

    @Test
    void findBranchTreeNestsTheLevels() throws Exception {
        twoLevels();
        // userName names the account from twoLevels, so the tree has one root, the top branch,
        // with the child nested under it.
        mvc.perform(post("/branch/findBranchTree").param("userName", tag).with(superadmin()))
                .andExpect(jsonPath("$.data.tree.length()").value(1))
                .andExpect(jsonPath("$.data.tree[0].branchName").value(tag + "-a"))
                .andExpect(jsonPath("$.data.tree[0].children[0].branchName").value(tag + "-b"));
    }

    @Test
    void findBranchTreeAndNodeNumCountsDevicesBelowEachBranch() throws Exception {
        String top = twoLevels();
        // One device sits at the child's level, yet the top branch also reports 1, so each count
        // includes the devices of lower branches.
        jdbc.update("insert into topo_node (device_name, branch_level) values (?, ?)", tag, top + "01");
        mvc.perform(post("/branch/findBranchTreeAndNodeNum").with(user(tag)))
                .andExpect(jsonPath("$.data.tree[0].nodeNum").value(1))
                .andExpect(jsonPath("$.data.tree[0].children[0].nodeNum").value(1));
    }

    @Test
    void listGetAndListByLevel() throws Exception {
        String top = twoLevels();
        mvc.perform(post("/branch/listBranch").with(user(tag))).andExpect(jsonPath("$.data.list.length()").value(2));
        mvc.perform(post("/branch/listBranchByLevel").param("level", top + "01").with(superadmin()))
                .andExpect(jsonPath("$.data.result.length()").value(1))
                .andExpect(jsonPath("$.data.result[0].branchName").value(tag + "-b"));
        mvc.perform(post("/branch/getBranch").param("id", "1").with(superadmin()))
                .andExpect(jsonPath("$.data.branch.level").value("00"));
    }

    @Test
    void addAndUpdateRefuseTakenAndBadNames() throws Exception {
        Map<String, Object> a = add(tag + "-a", "");
        add(tag + "-b", "");
        mvc.perform(post("/branch/add").param("branchName", tag + "-a").with(superadmin()))
                .andExpect(jsonPath("$.status").value("-1")).andExpect(jsonPath("$.errmsg").value("分支机构名称重复,请重新输入！"));
        mvc.perform(post("/branch/add").param("branchName", tag + " x!").with(superadmin()))
                .andExpect(jsonPath("$.errmsg").value("分支机构名称不能包含“-”和“_”以外的符号,请重新输入！"));
        String id = String.valueOf(a.get("id"));
        // Renaming a onto b's name is refused. The second rename succeeds and keeps the level, as
        // the row check shows.
        mvc.perform(post("/branch/update").param("id", id).param("branchName", tag + "-b").with(superadmin()))
                .andExpect(jsonPath("$.errmsg").value("分支机构名称重复,请重新输入！"));
        mvc.perform(post("/branch/update").param("id", id).param("branchName", tag + "-c").param("branchDesc", "d2")
                .with(superadmin())).andExpect(jsonPath("$.status").value("0"));
        assertThat(jdbc.queryForMap("select * from topo_branch where id = ?", a.get("id")))
                .containsEntry("branch_name", tag + "-c").containsEntry("branch_desc", "d2").containsEntry("level", a.get("level"));
    }

    @Test
    void deleteIsRefusedWhileTheBranchIsInUse() throws Exception {
        String top = twoLevels();
        // Order matters because each step removes one blocker, so the refusals come in turn: a
        // child branch, a device, a layer, and finally the account for the top branch.
        delete(tag + "-a").andExpect(jsonPath("$.errmsg").value("该组织机构下存在下级组织机构，不能删除！"));
        jdbc.update("insert into topo_node (device_name, branch_level) values (?, ?)", tag, top + "01");
        delete(tag + "-b").andExpect(jsonPath("$.errmsg").value("该组织机构下存在设备，不能删除！"));
        jdbc.update("delete from topo_node where device_name = ?", tag);
        // Random layer id from 900,000,000 to 999,999,998, since the cast truncates Math.random()
        // * 99,999,999 to at most 99,999,998. This makes it unlikely that two runs reuse an id.
        int layer = 900_000_000 + (int) (Math.random() * 99_999_999);
        jdbc.update("insert into layer_info (layer_id, layer_name, branch_level) values (?, ?, ?)", layer, tag, top + "01");
        // layer_info is outside cleanUp, so the finally removes the row even if the assertion
        // fails.
        try {
            delete(tag + "-b").andExpect(jsonPath("$.errmsg").value("该组织机构下存在图层，不能删除！"));
        } finally {
            jdbc.update("delete from layer_info where layer_id = ?", layer);
        }
        delete(tag + "-b").andExpect(jsonPath("$.status").value("0"));
        delete(tag + "-a").andExpect(jsonPath("$.errmsg").value("该组织机构下存在账号，不能删除！"));
        jdbc.update("delete from ums_user where id = ?", tag);
        delete(tag + "-a").andExpect(jsonPath("$.status").value("0"));
        assertThat(jdbc.queryForObject("select count(*) from topo_branch where branch_name like ?", Integer.class, tag + "%")).isZero();
    }
}
