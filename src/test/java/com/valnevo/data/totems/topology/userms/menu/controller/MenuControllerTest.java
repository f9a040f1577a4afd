/*
 * Drives the menu admin endpoints as superadmin and checks each result twice: in the JSON reply
 * and directly in ums_menu through jdbc. Rows the tests create are deleted both before and after
 * every test. Seeded rows that a test changes, namely the home-page flag and menu 10's name, are
 * put back in finally blocks so later tests see the seed. Both call and row are the only paths to
 * the service and the table.
 */
package com.valnevo.data.totems.topology.userms.menu.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.ResultActions;

import com.valnevo.data.totems.topology.TopologyTestBase;

/**
 * Menu admin: add, edit, home page and delete, with the rules MenuService checks.
 * Rows of this class use identifiers 0991..0993 under the seeded "09" menu.
 */
class MenuControllerTest extends TopologyTestBase {

    /**
     * Running on both sides means a test that failed halfway leaves nothing behind, and a leftover
     * from an aborted run cannot trigger a duplicate-identifier error. The url pattern catches
     * test rows whose identifier was edited.
     */
    @BeforeEach
    @AfterEach
    void clean() {
        jdbc.update("delete from ums_menu where identifier in ('0991', '0992', '0993') or url like '/h2/%'");
    }

    /**
     * Reads params in pairs: an even index is a name and the next is its value, so ("id", "16")
     * sends id=16. An odd count throws ArrayIndexOutOfBoundsException on the last name.
     */
    private ResultActions call(String action, String... params) throws Exception {
        var request = post("/ums/menu/" + action).with(superadmin());
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return mvc.perform(request);
    }

    /**
     * Spring's queryForMap throws unless exactly one row matches, so identifiers must be unique.
     */
    private Map<String, Object> row(String identifier) {
        return jdbc.queryForMap("select * from ums_menu where identifier = ?", identifier);
    }

    @Test
    void menuIsAddedEditedMadeHomePageAndDeleted() throws Exception {
        // Remembers the current home menu, the lowest id if several are flagged, for the finally
        // block. Auto-unboxing throws NullPointerException if the seed has no home page.
        int home = jdbc.queryForObject("select min(id) from ums_menu where is_homepage = 1", Integer.class);
        // The empty icon is expected to be stored as null, and created_user to come from the
        // logged-in superadmin.
        call("addMenu.action", "identifier", "0991", "name", "h2菜单", "is_hyperlink", "1", "url", "/h2/a", "icon", "")
                .andExpect(jsonPath("$.success").value(true));
        Map<String, Object> added = row("0991");
        assertThat(added).containsEntry("created_user", "superadmin").containsEntry("icon", null);
        String id = String.valueOf(added.get("id"));

        // The edit also renames the identifier from 0991 to 0992, so the row is read back under
        // its new identifier.
        call("editMenu.action", "id", id, "identifier", "0992", "name", "h2改", "is_hyperlink", "1", "url", "/h2/b")
                .andExpect(jsonPath("$.success").value(true));
        assertThat(row("0992")).containsEntry("name", "h2改").containsEntry("url", "/h2/b").containsEntry("modified_user", "superadmin");

        try {
            call("setHomePage.action", "id", id).andExpect(jsonPath("$.success").value(true));
            // Exactly one flagged row afterwards shows that setHomePage also clears the previous
            // home page.
            assertThat(jdbc.queryForList("select id from ums_menu where is_homepage = 1", Integer.class)).containsExactly(Integer.valueOf(id));
            call("deleteMenus.action", "id", id).andExpect(jsonPath("$.msg").value("首页菜单不能删除！"));
        } finally {
            // Restores the seeded home page even if an assertion above failed. Otherwise the flag
            // would stay on a row the cleanup deletes, leaving no home page for later tests.
            call("setHomePage.action", "id", String.valueOf(home)).andExpect(jsonPath("$.success").value(true));
        }
        // Once it is no longer the home page, the same delete succeeds and the row is gone.
        call("deleteMenus.action", "id", id).andExpect(jsonPath("$.success").value(true));
        assertThat(jdbc.queryForObject("select count(1) from ums_menu where id = ?", Integer.class, Integer.valueOf(id))).isZero();
    }

    @Test
    void addRefusesBadIdentifiersParentsAndDuplicates() throws Exception {
        // Each add breaks one rule in turn. The parent is the identifier minus its last two
        // digits: "9891" needs a parent "98", which does not exist. "090601" needs "0906", which
        // is a link menu. The name "h2太长的菜单名称啊" has 10 characters, over the limit of 8.
        call("addMenu.action", "identifier", "09a", "name", "h2", "is_hyperlink", "1").andExpect(jsonPath("$.msg").value("菜单编号只能包含数字！"));
        call("addMenu.action", "identifier", "0991", "name", "h2太长的菜单名称啊", "is_hyperlink", "1").andExpect(jsonPath("$.msg").value("菜单名称只能包含八个字符！"));
        call("addMenu.action", "identifier", "9891", "name", "h2", "is_hyperlink", "1").andExpect(jsonPath("$.msg").value("该编号对应父菜单不存在！"));
        call("addMenu.action", "identifier", "090601", "name", "h2", "is_hyperlink", "1").andExpect(jsonPath("$.msg").value("该编号对应父菜单为链接菜单，不能添加子菜单！"));
        call("addMenu.action", "identifier", "0906", "name", "h2", "is_hyperlink", "1").andExpect(jsonPath("$.msg").value("该编号对应菜单已存在，名称为'授权管理'！"));
        call("addMenu.action", "identifier", "0991", "name", "h2", "is_hyperlink", "1", "url", "/ums/license")
                .andExpect(jsonPath("$.msg").value("该链接对应菜单已存在，名称为'授权管理'！"));
        // With is_hyperlink 0 the url sent is not kept, and the row stores null.
        call("addMenu.action", "identifier", "0993", "name", "h2", "is_hyperlink", "0", "url", "/h2/dropped")
                .andExpect(jsonPath("$.success").value(true));
        assertThat(row("0993")).containsEntry("url", null);
    }

    @Test
    void initialMenusAndNonLinksAreProtected() throws Exception {
        // Id 16 is the seeded link menu 0906, so its url cannot change and it cannot be deleted.
        call("editMenu.action", "id", "16", "identifier", "0906", "name", "授权管理", "is_hyperlink", "1", "url", "/h2/moved")
                .andExpect(jsonPath("$.msg").value("该菜单为系统初始化链接菜单，不能修改菜单链接！"));
        call("deleteMenus.action", "id", "16").andExpect(jsonPath("$.msg").value("系统初始化的链接菜单不能删除！"));
        // Id 10 is the seeded non-link menu "09", which the edit below confirms.
        call("setHomePage.action", "id", "10").andExpect(jsonPath("$.msg").value("非链接菜单不能设定为首页菜单！"));
        call("deleteMenus.action", "id", "-1").andExpect(jsonPath("$.msg").value("该菜单不存在，请刷新后再试！"));
        try {
            call("editMenu.action", "id", "10", "identifier", "09", "name", "系统管理2", "is_hyperlink", "0", "icon", "icon-system", "description", "系统管理")
                    .andExpect(jsonPath("$.success").value(true));
            assertThat(row("09")).containsEntry("name", "系统管理2");
        } finally {
            // The restore's reply is not checked; it only puts the seeded name back.
            call("editMenu.action", "id", "10", "identifier", "09", "name", "系统管理", "is_hyperlink", "0", "icon", "icon-system", "description", "系统管理");
        }
    }
}
