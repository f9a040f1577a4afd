/*
 * Drives the user and user group controllers through MockMvc as superadmin and checks results both
 * in responses and directly in topo_user and topo_user_group. Every name starts with a per-run
 * prefix, which lets the @AfterEach method delete exactly this run's rows. The tests cover the
 * group tree and its level codes, user filtering and uniqueness, spreadsheet import and export.
 * Import goes validate, download of the marked failures, import, then progress polling, and export
 * goes start, poll, download. Both run in the background keyed by the marker the first call
 * returns, so poll repeats the progress call until its done flag is set.
 */
package com.valnevo.data.totems.topology.user.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;

import com.alibaba.fastjson.JSONObject;
import com.valnevo.data.totems.topology.TopologyTestBase;
import com.valnevo.data.totems.topology.common.ServerConfig;

class UserControllerTest extends TopologyTestBase {

    /** Names of this run start with it, so rows of earlier runs and other tests never collide. */
    private final String p = "h3" + Long.toString(System.nanoTime(), 36);

    @AfterEach
    void removeRowsOfThisRun() {
        jdbc.update("delete from topo_user where name like ?", p + "%");
        jdbc.update("delete from topo_user_group where name like ?", p + "%");
    }

    /**
     * Parameters come as name, value pairs, so their count must be even; an odd count throws on
     * the missing value. The body is read as UTF-8 because replies carry Chinese text.
     */
    private JSONObject call(String path, String... params) throws Exception {
        var req = post(path).with(superadmin());
        for (int i = 0; i < params.length; i += 2) {
            req.param(params[i], params[i + 1]);
        }
        return JSONObject.parseObject(mvc.perform(req).andExpect(status().isOk()).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    /**
     * pid "0" makes a top-level group. The uuid is then looked up by name, so names must be
     * unique, and queryForObject throws if no row or several rows match.
     */
    private String group(String name, String pid) throws Exception {
        assertThat(call("/user/createUserGroup.action", "name", name, "pid", pid).getString("result")).isEqualTo("OK");
        return jdbc.queryForObject("select uuid from topo_user_group where name = ?", String.class, name);
    }

    /**
     * level_num is a path code: a child's code is its parent's plus four characters, as the first
     * test checks.
     */
    private String level(String uuid) {
        return jdbc.queryForObject("select level_num from topo_user_group where uuid = ?", String.class, uuid);
    }

    private List<String> names(JSONObject page) {
        return page.getJSONArray("rows").stream().map(r -> ((JSONObject) r).getString("name")).toList();
    }

    @Test
    void groupsTwoLevelsDeepAreCreatedMovedListedAndDeletedDeepestFirst() throws Exception {
        String r1 = group(p + "r1", "0");
        String c1 = group(p + "c1", r1);
        String g1 = group(p + "g1", c1);
        String r2 = group(p + "r2", "0");
        assertThat(level(c1)).startsWith(level(r1)).hasSize(level(r1).length() + 4);
        assertThat(level(g1)).startsWith(level(c1)).hasSize(level(c1).length() + 4);
        assertThat(call("/user/createUserGroup.action", "name", p + "r2", "pid", "0").getString("result")).isEqualTo("用户组名称重复");

        // c1 moves under r2 and takes g1 with it
        assertThat(call("/user/editUserGroup.action", "uuid", c1, "name", p + "c1", "pid", r2).getString("result")).isEqualTo("OK");
        // Moving re-bases the whole subtree: c1 becomes r2's first child with suffix 0001, and g1
        // follows as r2's code plus 0001 plus 0001.
        assertThat(level(c1)).isEqualTo(level(r2) + "0001");
        assertThat(level(g1)).isEqualTo(level(r2) + "00010001");
        // Renaming c1 to r1's name is refused even though the two now sit under different parents,
        // so group names are unique across the tree.
        assertThat(call("/user/editUserGroup.action", "uuid", c1, "name", p + "r1", "pid", r2).getString("result")).isEqualTo("用户组名称重复");

        // r2's subtree includes r2 itself, hence a total of 3.
        JSONObject subtree = call("/user/queryUserGroupdata.action", "usrGroupId", r2, "usrGroupName", p, "page", "1", "rows", "10");
        assertThat(subtree.getIntValue("total")).isEqualTo(3);
        assertThat(names(subtree)).containsExactlyInAnyOrder(p + "r2", p + "c1", p + "g1");

        // Given a group, this list leaves out that group and all of its descendants, but keeps
        // groups elsewhere in the tree.
        String outside = mvc.perform(get("/user/getUsrGroupList.action").param("usrGroupId", c1).with(superadmin()))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        assertThat(outside).contains(p + "r1", p + "r2").doesNotContain(p + "c1", p + "g1");
        // an unknown group leaves nothing out
        String all = mvc.perform(get("/user/getUsrGroupList.action").param("usrGroupId", "no-such-group").with(superadmin()))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        assertThat(all).contains(p + "c1", p + "g1");
        assertThat(mvc.perform(get("/user/getAllUsrGroupList.action").with(superadmin())).andReturn().getResponse()
                .getContentAsString(StandardCharsets.UTF_8)).contains(p + "g1");

        // A group with child groups can't be deleted alone, yet a batch holding the whole tree
        // succeeds even with r2 listed before its children.
        assertThat(call("/user/deleteUserGroup.action", "userGroupIds", r2).getString("result")).contains("删除失败，原因：其下有用户组");
        assertThat(call("/user/deleteUserGroup.action", "userGroupIds", r2 + "," + c1 + "," + g1 + "," + r1).getString("result")).isEqualTo("OK");
        assertThat(jdbc.queryForObject("select count(*) from topo_user_group where name like ?", Integer.class, p + "%")).isZero();
    }

    @Test
    void usersAreFilteredByGroupSubtreeAndNameAndNameWithIpStaysUnique() throws Exception {
        String top = group(p + "top", "0");
        String sub = group(p + "sub", top);
        String other = group(p + "other", "0");
        assertThat(call("/user/createUser.action", "name", p + "ann", "ip", "10.3.0.1/32", "usergroupid", sub).getString("result")).isEqualTo("OK");
        assertThat(call("/user/createUser.action", "name", p + "bob", "ip", "10.3.0.2/32", "usergroupid", top).getString("result")).isEqualTo("OK");
        assertThat(call("/user/createUser.action", "name", p + "cid", "ip", "10.3.0.3/32", "usergroupid", other).getString("result")).isEqualTo("OK");
        assertThat(call("/user/createUser.action", "name", p + "ann", "ip", "10.3.0.1/32", "usergroupid", other).getString("result"))
                .isEqualTo("用户重复（同名称的用户IP也相同）");

        // Filtering by top also returns ann from sub, so a group filter covers the whole subtree.
        assertThat(names(call("/user/queryUserdata.action", "userGroupId", top, "page", "1", "rows", "10")))
                .containsExactlyInAnyOrder(p + "ann", p + "bob");
        assertThat(names(call("/user/queryUserdata.action", "userGroupId", top, "userName", p + "bo", "page", "1", "rows", "10")))
                .containsExactly(p + "bob");
        // total counts all three matches, not the page size of 2.
        assertThat(call("/user/queryUserdata.action", "userName", p, "page", "1", "rows", "2").getIntValue("total")).isEqualTo(3);

        String bob = jdbc.queryForObject("select uuid from topo_user where name = ?", String.class, p + "bob");
        // A duplicate is the same name with the same IP; giving bob ann's name and IP is refused
        // on edit as on create.
        assertThat(call("/user/editUser.action", "uuid", bob, "name", p + "ann", "ip", "10.3.0.1/32", "usergroupid", top).getString("result"))
                .isEqualTo("用户重复（同名称的用户IP也相同）");
        assertThat(call("/user/editUser.action", "uuid", bob, "name", p + "bob", "ip", "10.3.0.9/32", "usergroupid", other, "note", "moved")
                .getString("result")).isEqualTo("OK");
        // Editing replaces group, IP and note, while created_time stays set.
        assertThat(jdbc.queryForMap("select ip, usergroupid, note, created_time from topo_user where uuid = ?", bob))
                .containsEntry("ip", "10.3.0.9/32").containsEntry("usergroupid", other).containsEntry("note", "moved")
                .extractingByKey("created_time").isNotNull();
        assertThat(mvc.perform(get("/user/getAllUsrList.action").with(superadmin())).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8))
                .contains(p + "cid");

        // Group other still holds bob and cid, so deleting it is refused.
        assertThat(call("/user/deleteUserGroup.action", "userGroupIds", other).getString("result")).contains("原因：其下有用户");
        call("/user/deleteUser.action", "userIds", bob);
        // Only bob is gone; ann and cid remain.
        assertThat(jdbc.queryForObject("select count(*) from topo_user where name like ?", Integer.class, p + "%")).isEqualTo(2);
    }

    /**
     * Builds a workbook with a title row 0 and header row 1, then one sheet row per array from row
     * 2. Columns are group path with > between levels, name, IP and note; null entries get no
     * cell.
     */
    private static byte[] xlsx(String[]... rows) throws Exception {
        try (XSSFWorkbook wb = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            XSSFSheet sheet = wb.createSheet();
            sheet.createRow(0).createCell(0).setCellValue("title");
            sheet.createRow(1).createCell(0).setCellValue("header");
            for (int r = 0; r < rows.length; r++) {
                XSSFRow row = sheet.createRow(r + 2);
                for (int c = 0; c < rows[r].length; c++) {
                    if (rows[r][c] != null) {
                        row.createCell(c).setCellValue(rows[r][c]);
                    }
                }
            }
            wb.write(out);
            return out.toByteArray();
        }
    }

    private JSONObject validate(byte[] file) throws Exception {
        String body = mvc.perform(multipart("/user/validateUsers.action")
                        .file(new MockMultipartFile("srcfilename", "users.xlsx", null, file)).with(superadmin()))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        return JSONObject.parseObject(body).getJSONObject("result");
    }

    /**
     * Sleeps before each call and gives up after 30 seconds, returning the last result either way,
     * so a timeout shows up as the caller's failed assertion.
     */
    private JSONObject poll(String path, String marker, String doneKey) throws Exception {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        JSONObject result;
        do {
            Thread.sleep(200);
            result = call(path, "marker", marker).getJSONObject("result");
        } while (!result.getBooleanValue(doneKey) && System.nanoTime() < deadline);
        return result;
    }

    @Test
    void importValidatesRowsMarksTheFailFileAndCreatesUsersWithTheirGroups() throws Exception {
        String known = group(p + "known", "0");
        call("/user/createUser.action", "name", p + "old", "ip", "10.4.0.9/32", "usergroupid", known);
        // These land on sheet rows 2 to 7. Rows 2 to 4 are valid, and u3 has no IP, so the IP is
        // optional. Row 5 has a bad IP, row 6 repeats u1 from the same file, and row 7 repeats a
        // user already in the database.
        JSONObject check = validate(xlsx(
                new String[] {p + "imp>" + p + "impsub", p + "u1", "10.4.0.1/32", "n1"},
                new String[] {p + "imp", p + "u2", "10.4.0.2/24"},
                new String[] {p + "known", p + "u3"},
                new String[] {p + "imp", p + "u4", "10.4.0.999"},          // bad IP
                new String[] {p + "imp", p + "u1", "10.4.0.1/32"},         // repeats row 3 of the file
                new String[] {p + "imp", p + "old", "10.4.0.9/32"}));      // already in the database
        assertThat(check.getIntValue("total")).isEqualTo(6);
        assertThat(check.getIntValue("successNum")).isEqualTo(3);
        assertThat(check.getIntValue("failNum")).isEqualTo(3);
        // repeat is 2: the in-file and database duplicates count, the bad IP does not.
        assertThat(check.getIntValue("repeat")).isEqualTo(2);
        String marker = check.getString("marker");

        byte[] fail = mvc.perform(get("/user/downloadFileUsers.action").param("marker", marker).with(superadmin()))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsByteArray();
        try (XSSFWorkbook wb = new XSSFWorkbook(new ByteArrayInputStream(fail))) {
            XSSFSheet sheet = wb.getSheetAt(0);
            // A bad value cell is filled red (row 5, IP column), repeated names yellow (rows 6 and
            // 7, name column), and a valid row stays unmarked.
            assertThat(sheet.getRow(5).getCell(2).getCellStyle().getFillForegroundColor()).isEqualTo(IndexedColors.RED.getIndex());
            assertThat(sheet.getRow(6).getCell(1).getCellStyle().getFillForegroundColor()).isEqualTo(IndexedColors.YELLOW.getIndex());
            assertThat(sheet.getRow(7).getCell(1).getCellStyle().getFillForegroundColor()).isEqualTo(IndexedColors.YELLOW.getIndex());
            assertThat(sheet.getRow(2).getCell(1).getCellStyle().getFillForegroundColor()).isNotEqualTo(IndexedColors.RED.getIndex());
        }

        call("/user/importUserExecte.action", "marker", marker);
        JSONObject progress = poll("/user/updateProgress.action", marker, "finish");
        // Only the three rows that passed validation are imported.
        assertThat(progress.getIntValue("importSuccessNum")).isEqualTo(3);
        // u1 lands in impsub, u2 in the newly made group imp, and u3 in the existing group known.
        assertThat(jdbc.queryForList("select u.name from topo_user u join topo_user_group g on g.uuid = u.usergroupid"
                + " where u.name like ? and g.name in (?, ?, ?)", String.class, p + "u%", p + "impsub", p + "imp", p + "known"))
                .containsExactlyInAnyOrder(p + "u1", p + "u2", p + "u3");
        String imp = jdbc.queryForObject("select uuid from topo_user_group where name = ?", String.class, p + "imp");
        // The path imp>impsub makes impsub a child of imp, so its level code extends imp's.
        assertThat(level(jdbc.queryForObject("select uuid from topo_user_group where name = ?", String.class, p + "impsub")))
                .startsWith(level(imp));
        // Cancelling after the import finished still reports finish as true.
        assertThat(call("/user/cancelImportUserExecte.action", "marker", marker).getJSONObject("result").getBooleanValue("finish")).isTrue();
    }

    @Test
    void twoValidatedFilesAreEachImportedOnTheirOwn() throws Exception {
        // Each validation gets its own marker; importing the first leaves the second's rows
        // untouched, and the second is cancelled so it never imports.
        String first = validate(xlsx(new String[] {p + "g", p + "first"})).getString("marker");
        String second = validate(xlsx(new String[] {p + "g", p + "second"})).getString("marker");
        call("/user/importUserExecte.action", "marker", first);
        assertThat(poll("/user/updateProgress.action", first, "finish").getIntValue("importSuccessNum")).isEqualTo(1);
        assertThat(jdbc.queryForList("select name from topo_user where name like ?", String.class, p + "%")).containsExactly(p + "first");
        call("/user/cancelImportUserExecte.action", "marker", second);
    }

    @Test
    void namesAndIpsThatJoinToTheSameTextAreNoRepeat() throws Exception {
        JSONObject check = validate(xlsx(new String[] {p + "g", p + "u5", "10.4.0.15/32"}, new String[] {p + "g", p + "u51", "0.4.0.15/32"}));
        assertThat(check.getIntValue("repeat")).isZero();
    }

    @Test
    void importRefusesMoreRowsThanTheSettingAllows() throws Exception {
        byte[] file = xlsx(new String[] {p + "g", p + "a"}, new String[] {p + "g", p + "b"}, new String[] {p + "g", p + "c"});
        // IMPORTUSERMAX is a shared static; the finally block restores it so later tests see the
        // original limit.
        int max = ServerConfig.IMPORTUSERMAX;
        try {
            ServerConfig.IMPORTUSERMAX = 2;
            // Three rows against a limit of 2 fail inside the request, and MockMvc rethrows the
            // error instead of returning JSON.
            assertThatThrownBy(() -> validate(file)).hasRootCauseMessage("导入用户数量已超过上限，请修改");
            ServerConfig.IMPORTUSERMAX = 3;
            // A limit equal to the row count is allowed.
            assertThat(validate(file).getIntValue("successNum")).isEqualTo(3);
        } finally {
            ServerConfig.IMPORTUSERMAX = max;
        }
    }

    @Test
    void templateDownloadsAndAnExportHoldsTheUsersWithTheirGroupPaths() throws Exception {
        byte[] template = mvc.perform(get("/user/userTemplateDownload.action").with(superadmin()))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsByteArray();
        int templateRows;
        try (XSSFWorkbook wb = new XSSFWorkbook(new ByteArrayInputStream(template))) {
            // The number of rows the template holds before any data; the export starts with the
            // same rows, so its data begins at this index.
            templateRows = wb.getSheetAt(0).getLastRowNum() + 1;
            assertThat(wb.getSheetAt(0).getRow(1).getCell(1).getStringCellValue()).isEqualTo("用户名称");
        }
        String top = group(p + "etop", "0");
        String sub = group(p + "esub", top);
        call("/user/createUser.action", "name", p + "eve", "ip", "10.5.0.1/32", "usergroupid", sub, "note", "nt");

        String marker = call("/user/userListDownload.action").getJSONObject("result").getString("marker");
        // consumeFinish ends the wait, and productFinish shows the producing side also ended.
        assertThat(poll("/user/updateExportProgress.action", marker, "consumeFinish").getBooleanValue("productFinish")).isTrue();
        byte[] export = mvc.perform(get("/user/download.action").param("marker", marker).with(superadmin()))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsByteArray();
        List<String> rows = new ArrayList<>();
        try (XSSFWorkbook wb = new XSSFWorkbook(new ByteArrayInputStream(export))) {
            XSSFSheet sheet = wb.getSheetAt(0);
            for (int i = templateRows; i <= sheet.getLastRowNum(); i++) {
                XSSFRow row = sheet.getRow(i);
                rows.add(row.getCell(0) + "|" + row.getCell(1) + "|" + row.getCell(2) + "|" + row.getCell(3));
            }
        }
        // Each exported row is group path, name, IP and note, joined here with |.
        assertThat(rows).contains(p + "etop>" + p + "esub|" + p + "eve|10.5.0.1/32|nt");
        // Every user in the table is exported, not only this run's.
        assertThat(rows).hasSize(jdbc.queryForObject("select count(*) from topo_user", Integer.class));
        assertThat(call("/user/cancelExportUserExecte.action", "marker", marker).getJSONObject("result").getBooleanValue("suspend")).isTrue();
    }

    @Test
    void anExportWithAUserWhoseGroupIsGoneEndsAsFailed() throws Exception {
        // usergroupid points at no group; the name keeps the run prefix so cleanup removes the
        // row.
        jdbc.update("insert into topo_user (uuid, name, usergroupid) values (?, ?, 'h3-gone')", p + "o", p + "orphan");
        String marker = call("/user/userListDownload.action").getJSONObject("result").getString("marker");
        JSONObject progress = poll("/user/updateExportProgress.action", marker, "consumeFinish");
        assertThat(progress.getBooleanValue("consumeFinish")).isTrue();
        // The export still finishes but reports failure.
        assertThat(progress.getBooleanValue("successFlag")).isFalse();
    }
}
