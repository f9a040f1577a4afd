/*
 * Exercises the role endpoints: adding, listing, renaming, replacing a role's menu links, and
 * deleting with the account check. Roles are added through the endpoint, and their generated uuid
 * is read back by name. Accounts and menu links are written or counted directly with jdbc. Every
 * role name starts "h1r" and every account id "h1ru", the prefixes cleanUp deletes by.
 */
package com.valnevo.data.totems.topology.userms.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.hasItem;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.valnevo.data.totems.topology.TopologyTestBase;

import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class RoleControllerTest extends TopologyTestBase {

    @AfterEach
    void cleanUp() {
        jdbc.update("delete from ums_user where id like 'h1ru%'");
        // Menu links are matched by joining to roles still named "h1r%". They must go before the
        // roles themselves, or the join could no longer find them.
        jdbc.update("delete m from ums_role_related_menu m join ums_role r on m.role_uuid = r.uuid where r.name like 'h1r%'");
        jdbc.update("delete from ums_role where name like 'h1r%'");
    }

    String name() {
        // e.g. "h1r3f2a9c1d", random per call.
        return "h1r" + UUID.randomUUID().toString().substring(0, 8);
    }

    int addRole(String name) throws Exception {
        mvc.perform(post("/ums/addRole.action").param("roleStr", "{\"name\":\"" + name + "\"}").with(superadmin()))
                .andExpect(jsonPath("$.success").value(true));
        // The uuid is generated on insert, not sent, so it is read back by name; queryForObject
        // needs exactly one match.
        return jdbc.queryForObject("select uuid from ums_role where name = ?", Integer.class, name);
    }

    int menus(int uuid) {
        // role_uuid is compared as text, so the int uuid is turned into a String.
        return jdbc.queryForObject("select count(*) from ums_role_related_menu where role_uuid = ?", Integer.class, String.valueOf(uuid));
    }

    @Test
    void addRoleRefusesATakenName() throws Exception {
        String name = name();
        addRole(name);
        mvc.perform(post("/ums/addRole.action").param("roleStr", "{\"name\":\"" + name + "\"}").with(superadmin()))
                .andExpect(jsonPath("$.success").value(false)).andExpect(jsonPath("$.msg").value("角色名称已存在！"));
    }

    @Test
    void queryRolesListsAndFindsOne() throws Exception {
        String name = name();
        int uuid = addRole(name);
        // size 1000 so the new role falls on the returned page.
        mvc.perform(post("/ums/queryRoles.action").param("size", "1000").with(superadmin()))
                .andExpect(jsonPath("$.rows[*].name", hasItem(name)));
        mvc.perform(post("/ums/queryAllRoles.action").with(superadmin())).andExpect(jsonPath("$[*].name", hasItem(name)));
        mvc.perform(post("/ums/queryRole.action").param("id", String.valueOf(uuid)).with(superadmin()))
                .andExpect(jsonPath("$.result.name").value(name));
    }

    @Test
    void editRoleRenamesUnlessTheNameIsTaken() throws Exception {
        int uuid = addRole(name());
        String renamed = name();
        mvc.perform(post("/ums/editRole.action").param("roleStr", "{\"uuid\":" + uuid + ",\"name\":\"" + renamed + "\"}")
                .with(superadmin())).andExpect(jsonPath("$.success").value(true));
        assertThat(jdbc.queryForObject("select name from ums_role where uuid = ?", String.class, uuid)).isEqualTo(renamed);
        // A name already held by a seeded role is refused.
        mvc.perform(post("/ums/editRole.action").param("roleStr", "{\"uuid\":" + uuid + ",\"name\":\"系统管理员\"}")
                .with(superadmin())).andExpect(jsonPath("$.msg").value("角色名称已存在！"));
    }

    @Test
    void roleMenusAreReplacedAndRead() throws Exception {
        int uuid = addRole(name());
        String role = String.valueOf(uuid);
        mvc.perform(post("/ums/updateRoleRelatedMenu.action").param("roleUuid", role).param("menuIds", "10", "11", "12")
                .with(superadmin())).andExpect(jsonPath("$.success").value(true));
        // The second call replaces the first set rather than adding to it: only 11 and 13 remain,
        // and 10 and 12 are gone.
        mvc.perform(post("/ums/updateRoleRelatedMenu.action").param("roleUuid", role).param("menuIds", "11", "13")
                .with(superadmin())).andExpect(jsonPath("$.success").value(true));
        mvc.perform(post("/ums/queryRoleRelatedMenu.action").param("roleUuid", role).with(superadmin()))
                .andExpect(jsonPath("$.result[*].menuId", containsInAnyOrder("11", "13")));
    }

    @Test
    void deletingARoleIsRefusedWhileAnAccountHoldsIt() throws Exception {
        int one = addRole(name());
        int two = addRole(name());
        String user = "h1ru" + UUID.randomUUID().toString().substring(0, 8);
        jdbc.update("insert into ums_user (id, role_uuid, branch_level) values (?, ?, '00')", user, String.valueOf(one));
        // Gives role two one menu link. It is counted below to show whether a delete touched that
        // role.
        mvc.perform(post("/ums/updateRoleRelatedMenu.action").param("roleUuid", String.valueOf(two)).param("menuIds", "11")
                .with(superadmin()));
        mvc.perform(post("/ums/delOneRole.action").param("uuid", String.valueOf(one)).with(superadmin()))
                .andExpect(jsonPath("$.msg").value("该角色已绑定账号，不能删除！"));
        // A batch holding a role bound to an account fails as a whole: role two keeps its link, so
        // nothing of the batch was removed.
        mvc.perform(post("/ums/delRole.action").param("uuids", String.valueOf(one), String.valueOf(two)).with(superadmin()))
                .andExpect(jsonPath("$.success").value(false));
        assertThat(menus(two)).isOne();
        // On its own, role two deletes, and its menu links go with it.
        mvc.perform(post("/ums/delRole.action").param("uuids", String.valueOf(two)).with(superadmin()))
                .andExpect(jsonPath("$.success").value(true));
        assertThat(menus(two)).isZero();
        jdbc.update("delete from ums_user where id = ?", user);
        mvc.perform(post("/ums/delOneRole.action").param("uuid", String.valueOf(one)).with(superadmin()))
                .andExpect(jsonPath("$.success").value(true));
        assertThat(jdbc.queryForObject("select count(*) from ums_role where uuid in (?, ?)", Integer.class, one, two)).isZero();
    }
}
