/*
 * Saves, lists, pages, updates and deletes one user's shortcut menus. Requests run as that user
 * through Spring Security's user() post-processor, and uuids are read straight from ums_user_menu.
 * Replies report code 0 on success and -1 on failure. The steps of the main test build on each
 * other: everything after the second save works on the list [16, 11] it leaves.
 */
package com.valnevo.data.totems.topology.userms.menu.controller;

import static org.hamcrest.Matchers.contains;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;

import com.valnevo.data.totems.topology.TopologyTestBase;

/** Shortcut menus of one user (h2-shortcut-user), through the MyBatis UserMenuMapper. */
class UserMenuControllerTest extends TopologyTestBase {

    /**
     * Serves both as the login name and as ums_user_id in SQL, so the rows read by uuidAt belong
     * to the user the requests run as.
     */
    private static final String USER = "h2-shortcut-user";

    private String uuidAt(int sortNumber) {
        // queryForObject needs exactly one row at that sort number, or Spring throws.
        return jdbc.queryForObject("select uuid from ums_user_menu where ums_user_id = ? and sort_number = ?", String.class, USER, sortNumber);
    }

    @Test
    void savedListIsReadBackPagedUpdatedAndDeleted() throws Exception {
        mvc.perform(post("/ums/userMenu/save").with(user(USER)).contentType(MediaType.APPLICATION_JSON).content("{\"list\":[17,16]}"))
                .andExpect(jsonPath("$.code").value(0));
        // a second save replaces the first
        mvc.perform(post("/ums/userMenu/save").with(user(USER)).contentType(MediaType.APPLICATION_JSON).content("{\"list\":[16,11]}"))
                .andExpect(jsonPath("$.code").value(0));
        // The order 16, 11 and the absence of 17 show that the second save replaced the first
        // list.
        mvc.perform(post("/ums/userMenu/list").with(user(USER)))
                .andExpect(jsonPath("$.content[*].umsMenuId", contains(16, 11)))
                .andExpect(jsonPath("$.content[*].name", contains("授权管理", "用户管理")))
                .andExpect(jsonPath("$.content[0].url").value("/ums/license"));
        // With one row per page, page 2 holds the second entry, 11, while total still counts the
        // whole list of 2.
        mvc.perform(post("/ums/userMenu/pageList").param("page", "2").param("limit", "1").with(user(USER)))
                .andExpect(jsonPath("$.content.total").value(2))
                .andExpect(jsonPath("$.content.list[*].umsMenuId", contains(11)));

        // Sort number 1 holds menu 11, the second saved entry, as the getByUUID check confirms, so
        // numbering starts at 0.
        String uuid = uuidAt(1);
        mvc.perform(post("/ums/userMenu/update").param("uuid", uuid).param("sortNumber", "5").with(user(USER)))
                .andExpect(jsonPath("$.code").value(0));
        mvc.perform(post("/ums/userMenu/getByUUID").param("uuid", uuid).with(user(USER)))
                .andExpect(jsonPath("$.umsMenuId").value(11))
                .andExpect(jsonPath("$.sortNumber").value(5));
        mvc.perform(post("/ums/userMenu/delete").param("uuid", uuid).with(user(USER))).andExpect(jsonPath("$.code").value(0));
        // Deleting the same uuid again finds no row and is reported as a failure, code -1.
        mvc.perform(post("/ums/userMenu/delete").param("uuid", uuid).with(user(USER))).andExpect(jsonPath("$.code").value(-1));
        mvc.perform(post("/ums/userMenu/list").with(user(USER))).andExpect(jsonPath("$.content[*].umsMenuId", contains(16)));
    }

    @Test
    void emptyListIsRefused() throws Exception {
        mvc.perform(post("/ums/userMenu/save").with(user(USER)).contentType(MediaType.APPLICATION_JSON).content("{\"list\":[]}"))
                .andExpect(jsonPath("$.code").value(-1))
                .andExpect(jsonPath("$.msg").value("参数不能为null！"));
    }
}
