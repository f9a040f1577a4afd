/*
 * Checks the /ums/api user endpoints by calling them as superadmin and reading ums_user and
 * ums_pwd directly. Each account id starts with h1a, so the @AfterEach method can remove it from
 * both tables.
 */
package com.valnevo.data.totems.topology.userms.api.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.valnevo.data.totems.topology.TopologyTestBase;

import java.util.UUID;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class UserAPIControllerTest extends TopologyTestBase {

    @AfterEach
    void cleanUp() {
        jdbc.update("delete from ums_user where id like 'h1a%'");
        jdbc.update("delete from ums_pwd where id like 'h1a%'");
    }

    /**
     * Creates an account through the API with a fixed password, the role named 系统管理员 and creator
     * admin, and returns its random id.
     */
    String addApiUser() throws Exception {
        String id = "h1a" + UUID.randomUUID().toString().substring(0, 8);
        mvc.perform(post("/ums/api/addUser").param("uname", id).param("pwd", "Api#pass9").param("roleName", "系统管理员")
                .param("createduser", "admin").with(superadmin())).andExpect(jsonPath("$.result").value(true));
        return id;
    }

    String pwd(String id) {
        return jdbc.queryForObject("select password from ums_pwd where id = ?", String.class, id);
    }

    @Test
    void addUserTakesTheClearPasswordRoleAndCreator() throws Exception {
        String id = addApiUser();
        // That role name maps to role_uuid 1.
        assertThat(jdbc.queryForMap("select role_uuid, created_user from ums_user where id = ?", id))
                .containsEntry("role_uuid", "1").containsEntry("created_user", "admin");
        // The stored password is the SHA-256 hex digest of the clear text sent.
        assertThat(pwd(id)).isEqualTo(DigestUtils.sha256Hex("Api#pass9"));
        mvc.perform(post("/ums/api/addUser").param("uname", id + "x").param("pwd", "p").param("roleName", "h1-no-such-role")
                .param("createduser", "admin").with(superadmin()))
                .andExpect(jsonPath("$.result").value(false)).andExpect(jsonPath("$.msg").value("对不起你填写的角色不存在"));
        // A creator that doesn't exist is refused; here the creator is the new, not yet created
        // id.
        mvc.perform(post("/ums/api/addUser").param("uname", id + "x").param("pwd", "p").param("createduser", id + "x")
                .with(superadmin())).andExpect(jsonPath("$.msg").value("对不起你填写的创建人不存在"));
    }

    @Test
    void updatePwdSetsTheClearPasswordAndRestartsItsAge() throws Exception {
        String id = addApiUser();
        // Ages the password by 100 days so the reset of create_time below can be seen.
        jdbc.update("update ums_pwd set create_time = now() - interval 100 day where id = ?", id);
        mvc.perform(post("/ums/api/updatePwd").param("uname", id).param("newpwd", "Other#pass1").with(superadmin()))
                .andExpect(jsonPath("$.result").value(true));
        assertThat(pwd(id)).isEqualTo(DigestUtils.sha256Hex("Other#pass1"));
        // create_time now lies within the last day, so the password's age starts over.
        assertThat(jdbc.queryForObject("select create_time > now() - interval 1 day from ums_pwd where id = ?", Boolean.class, id)).isTrue();
        // An unknown uname is refused with result false.
        mvc.perform(post("/ums/api/updatePwd").param("uname", id + "x").param("newpwd", "Other#pass1").with(superadmin()))
                .andExpect(jsonPath("$.result").value(false)).andExpect(jsonPath("$.msg").value("在系统中不存在uname"));
    }

    @Test
    void delUsersRemovesTheAccounts() throws Exception {
        String id = addApiUser();
        mvc.perform(post("/ums/api/delUsers").param("ids", id).with(superadmin())).andExpect(jsonPath("$.result").value(true));
        // The account row is gone from ums_user.
        assertThat(jdbc.queryForObject("select count(*) from ums_user where id = ?", Integer.class, id)).isZero();
    }
}
