/*
 * Seeds two roles, their menu links and one account per role before each test. It then asks the
 * sign-in menu endpoints what superadmin and each account sees, comparing the ids in the tree,
 * flat and home-page lists.
 */
package com.valnevo.data.totems.topology.userms.controller;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasSize;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.valnevo.data.totems.topology.TopologyTestBase;

/**
 * Menus at sign-in, cut by the licence. No valid licence exists here, so every list is cut to the
 * licence-manager menu (id 16, "0906") and its parent (id 10, "09").
 */
class LoginMenusTest extends TopologyTestBase {

    /**
     * insert ignore skips rows whose keys already exist, so repeating this before every test does
     * not fail on duplicates.
     */
    @BeforeEach
    void roleUsers() {
        // role 9201: system menu, user menu (cut: no licence) and licence menu; role 9202: only a licence-module menu
        jdbc.update("insert ignore into ums_role (uuid, name) values (9201, 'h2-login-menus'), (9202, 'h2-login-cut')");
        jdbc.update("insert ignore into ums_role_related_menu (id, role_uuid, menu_id) values "
                + "('h2-9201-10', '9201', '10'), ('h2-9201-11', '9201', '11'), ('h2-9201-16', '9201', '16'), ('h2-9202-2', '9202', '2')");
        // One enabled account per role, both at the root branch "00"; the tests sign in under
        // these ids with user().
        jdbc.update("insert ignore into ums_user (id, name, enabled, branch_level, role_uuid, created_user, created_time, type) values "
                + "('h2-menu-user', 'h2', '1', '00', '9201', 'superadmin', now(), '1'), "
                + "('h2-cut-user', 'h2', '1', '00', '9202', 'superadmin', now(), '1')");
    }

    @Test
    void superadminGetsOnlyTheLicenceMenuAsTreeAndHomePage() throws Exception {
        // For superadmin the tree holds the single parent 10 with 16 under it, and the home page
        // holds only 16.
        mvc.perform(get("/ums/loginQueryMenus.action").with(superadmin()))
                .andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.result[*].id", contains(10)))
                .andExpect(jsonPath("$.result[0].children[*].id", contains(16)))
                .andExpect(jsonPath("$.homePage[*].id", contains(16)));
        mvc.perform(get("/ums/loginQuerySiipMenus.action").with(superadmin()))
                .andExpect(jsonPath("$.result[*].id", contains(10)))
                .andExpect(jsonPath("$.result[0].children[*].id", contains(16)));
    }

    @Test
    void roleUserGetsTheRoleMenusTheLicenceLeaves() throws Exception {
        // isTree=false gives a flat list, parent 10 then 16. loginQuerySiipMenus below still nests
        // 16 under 10 with the same flag.
        mvc.perform(get("/ums/loginQueryMenus.action").param("isTree", "false").with(user("h2-menu-user")))
                .andExpect(jsonPath("$.result[*].id", contains(10, 16)))
                .andExpect(jsonPath("$.homePage[*].id", contains(16)));
        mvc.perform(get("/ums/loginQuerySiipMenus.action").param("isTree", "false").with(user("h2-menu-user")))
                .andExpect(jsonPath("$.result[*].id", contains(10)))
                .andExpect(jsonPath("$.result[0].children", hasSize(1)))
                .andExpect(jsonPath("$.result[0].children[0].id").value(16));
    }

    @Test
    void roleWhoseMenusAreAllCutIsToldTheLicenceExpired() throws Exception {
        // Role 9202's only menu, 2, is cut, which leaves nothing; that case is answered with
        // success false and the expired-licence message.
        mvc.perform(get("/ums/loginQueryMenus.action").with(user("h2-cut-user")))
                .andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.msg").value("授权已过期，请联系管理员！"));
    }
}
