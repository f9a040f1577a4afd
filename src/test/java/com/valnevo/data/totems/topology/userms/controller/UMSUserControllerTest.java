/*
 * Drives the account endpoints through MockMvc and checks the ums_user and ums_pwd rows behind
 * them. Accounts are either posted as JSON in userStr or written straight into both tables by
 * newUser, and row joins the two tables back for the asserts. Passwords reach the endpoints
 * Base64-encoded twice and are stored as SHA-256 hex digests. Refusals show up two ways: some as a
 * JSON message, others as an AppBusinessException thrown out of mvc.perform, which refused checks.
 */
package com.valnevo.data.totems.topology.userms.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.hamcrest.Matchers.hasItem;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.valnevo.data.totems.core.exception.AppBusinessException;
import com.valnevo.data.totems.topology.TopologyTestBase;
import com.valnevo.data.totems.topology.userms.service.UMSUserService;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

class UMSUserControllerTest extends TopologyTestBase {

    /**
     * Injected so passwordReset can read and swap its defaultPassword field by reflection.
     */
    @Autowired
    UMSUserService umsUserService;

    /**
     * The digest stored after a reset with the configured default password, compared as it stands.
     */
    static final String DEFAULT_HASH = "4aeb18e1374961f0c71b29f8f31f916939b5193d58d885f0dd6ea728ca532a59";

    @AfterEach
    void cleanUp() {
        // Every test account id starts "h1u", so these two deletes cover both tables.
        jdbc.update("delete from ums_user where id like 'h1u%'");
        jdbc.update("delete from ums_pwd where id like 'h1u%'");
    }

    static String uid() {
        return "h1u" + UUID.randomUUID().toString().substring(0, 8);
    }

    /**
     * Base64 of the UTF-8 bytes, then Base64 of that text again: "a" gives "YQ==", then
     * "WVE9PQ==".
     */
    static String b64twice(String s) {
        Base64.Encoder e = Base64.getEncoder();
        return e.encodeToString(e.encodeToString(s.getBytes(StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
    }

    /** A user put in directly: role 1, root branch, password "Old#pass12", type "0" (initial password). */
    String newUser() {
        String id = uid();
        jdbc.update("insert into ums_user (id, name, enabled, branch_level, role_uuid, created_user, created_time, type) "
                + "values (?, 'h1 user', '1', '00', '1', 'superadmin', now(), '0')", id);
        // The stored password is the SHA-256 hex digest of the plain text, the same form addUser
        // writes.
        jdbc.update("insert into ums_pwd (id, password, create_time) values (?, ?, now())", id, DigestUtils.sha256Hex("Old#pass12"));
        return id;
    }

    Map<String, Object> row(String id) {
        // An inner join, so the account needs a password row; ums_pwd's create_time comes back as
        // pwd_time.
        return jdbc.queryForMap("select u.*, p.password, p.create_time pwd_time from ums_user u join ums_pwd p on p.id = u.id where u.id = ?", id);
    }

    void refused(MockHttpServletRequestBuilder request, String message) {
        // These refusals are not turned into JSON: the exception escapes mvc.perform, so the check
        // is on its root cause and message.
        assertThatThrownBy(() -> mvc.perform(request))
                .hasRootCauseInstanceOf(AppBusinessException.class).hasRootCauseMessage(message);
    }

    @Test
    void addUserStoresTheAccountAndTheDigestOfItsPassword() throws Exception {
        String id = uid();
        String userStr = "{\"id\":\"" + id + "\",\"name\":\"n\",\"roleUuid\":\"1\",\"password\":\"" + b64twice("Good#pass1") + "\"}";
        mvc.perform(post("/ums/addUser.action").param("userStr", userStr).with(superadmin()))
                .andExpect(jsonPath("$.success").value(true));
        Map<String, Object> row = row(id);
        // The digest is of the decoded plain text. The creator is the caller, and type "0" and
        // branch "00" are filled in although the JSON names neither.
        assertThat(row).containsEntry("password", DigestUtils.sha256Hex("Good#pass1"))
                .containsEntry("created_user", "superadmin").containsEntry("type", "0").containsEntry("branch_level", "00");
        assertThat(row.get("created_time")).isNotNull();
        mvc.perform(post("/ums/addUser.action").param("userStr", userStr).with(superadmin()))
                .andExpect(jsonPath("$.success").value(false)).andExpect(jsonPath("$.msg").value("用户名已存在"));
    }

    @Test
    void passwordRulesOfThePolicyRow() {
        String id = uid();
        // Each case breaks one rule. "Ab#1" has 4 characters against a minimum of 8; the next
        // three lack a digit, a letter and a special character; the last contains the account id.
        // One id serves all five because none is stored, as the count shows.
        String[][] cases = {{"Ab#1", "限定密码最小长度为8"}, {"Abcdefg#h", "密码必须包含数字"}, {"12345678#", "密码必须包含字母"},
                {"Abcdefg12", "密码必须包含特殊字符"}, {"x" + id + "#A1", "密码不能包含用户名"}};
        for (String[] c : cases) {
            String userStr = "{\"id\":\"" + id + "\",\"password\":\"" + b64twice(c[0]) + "\"}";
            refused(post("/ums/addUser.action").param("userStr", userStr).with(superadmin()), c[1]);
        }
        assertThat(jdbc.queryForObject("select count(*) from ums_user where id = ?", Integer.class, id)).isZero();
    }

    @Test
    void queryUserSerialisesTheLoadedAccountWithItsRole() throws Exception {
        String id = newUser();
        // The password is kept out of the JSON.
        mvc.perform(post("/ums/queryUser.action").param("id", id).with(superadmin()))
                .andExpect(jsonPath("$.result.id").value(id))
                .andExpect(jsonPath("$.result.role.uuid").value(1))
                .andExpect(jsonPath("$.result.password").doesNotExist());
    }

    @Test
    void queryUsersPagesWithBranchNamesAndLimitsPlainUsersToTheirOwn() throws Exception {
        String id = newUser();
        // As superadmin the search finds the new account once, with the root branch's name. Signed
        // in as that plain account, a search for "admin" finds nothing.
        mvc.perform(post("/ums/queryUsers.action").param("searchName", id).with(superadmin()))
                .andExpect(jsonPath("$.total").value(1))
                .andExpect(jsonPath("$.rows[0].branchName").value("总部"));
        mvc.perform(post("/ums/queryUsers.action").param("searchName", "admin").with(superadmin()))
                .andExpect(jsonPath("$.rows[*].id", hasItem("admin")));
        mvc.perform(post("/ums/queryUsers.action").param("searchName", "admin").with(user(id)))
                .andExpect(jsonPath("$.total").value(0));
    }

    @Test
    void queryAllUsersListsEveryAccount() throws Exception {
        String id = newUser();
        // queryAllUsers answers a bare array; queryAllUsersOfJson wraps the list in success and
        // result.
        mvc.perform(post("/ums/queryAllUsers.action").with(superadmin())).andExpect(jsonPath("$[*].id", hasItem(id)));
        mvc.perform(post("/ums/queryAllUsersOfJson.action").with(superadmin()))
                .andExpect(jsonPath("$.success").value(true)).andExpect(jsonPath("$.result[*].id", hasItem(id)));
    }

    @Test
    void editUserChangesStateMailAndNoteOnly() throws Exception {
        String id = newUser();
        String userStr = "{\"id\":\"" + id + "\",\"name\":\"other\",\"email\":\"a@b.c\",\"note\":\"n2\",\"enabled\":\"0\"}";
        mvc.perform(post("/ums/editUser.action").param("userStr", userStr).with(superadmin()))
                .andExpect(jsonPath("$.success").value(true));
        // Email, note and enabled change, while name and branch_level stay as newUser set them,
        // even though the JSON sends a new name.
        assertThat(row(id)).containsEntry("email", "a@b.c").containsEntry("note", "n2").containsEntry("enabled", "0")
                .containsEntry("name", "h1 user").containsEntry("branch_level", "00");
    }

    @Test
    void editUserRoleAndBranchLevel() throws Exception {
        String id = newUser();
        String other = newUser();
        // editUserRole sets role 77. updateUserBranchLevel then moves both accounts to "0099" and
        // leaves the other account's role at 1.
        mvc.perform(post("/ums/editUserRole.action").param("userStr", "{\"id\":\"" + id + "\",\"name\":\"x\",\"roleUuid\":\"77\"}")
                .with(superadmin())).andExpect(jsonPath("$.success").value(true));
        mvc.perform(post("/ums/updateUserBranchLevel").param("users", id, other).param("branchLevel", "0099").with(superadmin()))
                .andExpect(jsonPath("$.success").value(true));
        assertThat(row(id)).containsEntry("role_uuid", "77").containsEntry("branch_level", "0099");
        assertThat(row(other)).containsEntry("role_uuid", "1").containsEntry("branch_level", "0099");
    }

    @Test
    void delUsersRemovesAccountsAndPasswords() throws Exception {
        String id = newUser();
        mvc.perform(post("/ums/delUsers.action").param("ids", id).with(superadmin())).andExpect(jsonPath("$.success").value(true));
        // Both tables in one query: the sum is zero only when both rows are gone.
        assertThat(jdbc.queryForObject("select (select count(*) from ums_user where id = ?) + (select count(*) from ums_pwd where id = ?)", Integer.class, id, id))
                .isZero();
    }

    @Test
    void currentAdminAndItsAccount() throws Exception {
        // curadmin answers with the plain user name as the body, not JSON.
        mvc.perform(post("/ums/curadmin.action").with(user("admin"))).andExpect(content().string("admin"));
        mvc.perform(post("/ums/curadminall.action").with(user("admin")))
                .andExpect(jsonPath("$.id").value("admin")).andExpect(jsonPath("$.role.uuid").value(1));
    }

    @Test
    void umstypeShowsInitialPasswordAndExpiry() throws Exception {
        String id = newUser();
        mvc.perform(post("/ums/umstype.action").with(user(id)))
                .andExpect(jsonPath("$.type").value("0"))
                .andExpect(jsonPath("$.overdueDaysFlag").value(false)).andExpect(jsonPath("$.resetDaysFlag").value(false));
        // A fresh account shows type "0" and both flags false. With the password backdated 85 days
        // the overdue flag turns true, and at 100 days the reset flag does.
        jdbc.update("update ums_pwd set create_time = now() - interval 85 day where id = ?", id);
        mvc.perform(post("/ums/umstype.action").with(user(id))).andExpect(jsonPath("$.overdueDaysFlag").value(true));
        jdbc.update("update ums_pwd set create_time = now() - interval 100 day where id = ?", id);
        mvc.perform(post("/ums/umstype.action").with(user(id))).andExpect(jsonPath("$.resetDaysFlag").value(true));
    }

    @Test
    void passwordResetSetsTheDefaultPassword() throws Exception {
        String id = newUser();
        mvc.perform(post("/ums/passwordReset.action").param("id", id).with(superadmin())).andExpect(jsonPath("$.success").value(true));
        assertThat(row(id)).containsEntry("password", DEFAULT_HASH);
        // An unknown id is thrown, not answered.
        refused(post("/ums/passwordReset.action").param("id", uid()).with(superadmin()), "id not exist");
        // The field belongs to the autowired service that other tests also use, so the configured
        // value is saved and restored in finally. The swap shows that reset stores whatever
        // defaultPassword holds.
        Object configured = ReflectionTestUtils.getField(umsUserService, "defaultPassword");
        try {
            ReflectionTestUtils.setField(umsUserService, "defaultPassword", "Site#reset9");
            mvc.perform(post("/ums/passwordReset.action").param("id", id).with(superadmin())).andExpect(jsonPath("$.success").value(true));
            assertThat(row(id)).containsEntry("password", DigestUtils.sha256Hex("Site#reset9"));
        } finally {
            ReflectionTestUtils.setField(umsUserService, "defaultPassword", configured);
        }
    }

    @Test
    void passwordUpdateChecksTheOldPasswordAndThePolicy() throws Exception {
        String id = newUser();
        // A wrong old password is answered in result, while the two policy refusals below are
        // thrown.
        mvc.perform(post("/ums/passwordUpdate.action").param("oldPassword", b64twice("wrong"))
                .param("newPassword", b64twice("New#pass12")).with(user(id))).andExpect(jsonPath("$.result").value("原始密码错误！"));
        refused(post("/ums/passwordUpdate.action").param("oldPassword", b64twice("Old#pass12"))
                .param("newPassword", b64twice("Old#pass12")).with(user(id)), "新旧密码不能相同");
        refused(post("/ums/passwordUpdate.action").param("oldPassword", b64twice("Old#pass12"))
                .param("newPassword", b64twice("short")).with(user(id)), "限定密码最小长度为8");
        // Even with the password 100 days old, past the point where the reset flag shows, the
        // change still succeeds.
        jdbc.update("update ums_pwd set create_time = now() - interval 100 day where id = ?", id);
        mvc.perform(post("/ums/passwordUpdate.action").param("oldPassword", b64twice("Old#pass12"))
                .param("newPassword", b64twice("New#pass12")).with(user(id))).andExpect(jsonPath("$.result").value("OK"));
        Map<String, Object> row = row(id);
        // After the change, type is "1" and pwd_time lies within the last 86,400,000 ms, one day.
        assertThat(row).containsEntry("password", DigestUtils.sha256Hex("New#pass12")).containsEntry("type", "1");
        assertThat(((java.util.Date) row.get("pwd_time")).getTime()).isGreaterThan(System.currentTimeMillis() - 86_400_000L);
        // Even with junk passwords, the answer for superadmin is its refusal message.
        mvc.perform(post("/ums/passwordUpdate.action").param("oldPassword", "a").param("newPassword", "b").with(superadmin()))
                .andExpect(jsonPath("$.result").value("superadmin不允许修改密码！"));
    }

    @Test
    void pwdUpdateStaysDisabled() throws Exception {
        String id = newUser();
        // The endpoint answers its disabled message, and the stored digest stays the old one.
        mvc.perform(post("/ums/pwdUpdate.action").param("userId", id).param("newPassword", "New#pass12").with(superadmin()))
                .andExpect(jsonPath("$.result").value("接口已经禁用，请联系管理员修改密码！"));
        assertThat(row(id)).containsEntry("password", DigestUtils.sha256Hex("Old#pass12"));
    }
}
