/*
 * Calls the licence endpoints as superadmin against ums_license and topo_node, and checks that
 * nothing which fails to decrypt makes the licence available. Rows a test adds carry random text
 * or a fixed uuid and are removed in finally blocks, so a failed assertion leaves no licence or
 * node behind.
 */
package com.valnevo.data.totems.topology.userms.license.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.hamcrest.Matchers.greaterThanOrEqualTo;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.matchesPattern;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.valnevo.data.totems.core.exception.AppBusinessException;
import com.valnevo.data.totems.topology.TopologyTestBase;

/**
 * Licence jobs on what the stored rows allow: no stored or posted text decrypts with this build's key.
 */
class LicenseControllerTest extends TopologyTestBase {

    private int licenceRows(String text) {
        // Counts stored rows whose encrypted text equals the given string.
        return jdbc.queryForObject("select count(1) from ums_license where license_info_encrypt = ?", Integer.class, text);
    }

    @Test
    void licenceInfoShowsTheSerialNumberAndTheDeviceCounts() throws Exception {
        String uuid = "h2-licence-router";
        // Deleting first means the insert starts with no row under this uuid, even after an
        // earlier interrupted run.
        jdbc.update("delete from topo_node where uuid = ?", uuid);
        jdbc.update("insert into topo_node (uuid, type, device_name, ip) values (?, '1', 'h2-router', '10.92.0.1')", uuid);
        try {
            mvc.perform(get("/ums/getLicenseInfo.action").with(superadmin()))
                    .andExpect(jsonPath("$.result.systemSN").value(matchesPattern("\\d{22}")))
                    .andExpect(jsonPath("$.result.availability").value(false))
                    .andExpect(jsonPath("$.result.msg").value("授权已过期"))
                    .andExpect(jsonPath("$.result.currentRouterNum", greaterThanOrEqualTo(1)))
                    .andExpect(jsonPath("$.result.licenseRouterNum").value(0))
                    .andExpect(jsonPath("$.result.checkRouterResult").value(false))
                    .andExpect(jsonPath("$.result.checkFwResult").value(false));
        } finally {
            jdbc.update("delete from topo_node where uuid = ?", uuid);
        }
    }

    @Test
    void textThatDoesNotDecryptIsRefusedWhateverTheJsonClaims() throws Exception {
        String text = "h2" + UUID.randomUUID().toString().replace("-", "");
        // The JSON claims availability, successful decryption and a licenseFwNum of 99, yet only
        // the text counts: the add is refused, nothing is stored, and the licence info still shows
        // 0.
        String forged = "{\"licenseInfoEncrypt\":\"" + text + "\",\"availability\":true,\"decipherSuccess\":true,"
                + "\"sn\":\"1\",\"licenseFwNum\":99}";
        mvc.perform(post("/ums/addLicense.action").param("licenseStr", forged).with(superadmin()))
                .andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.msg").value("授权码内容不正确，请确认！"));
        assertThat(licenceRows(text)).isZero();
        mvc.perform(get("/ums/getLicenseInfo.action").with(superadmin()))
                .andExpect(jsonPath("$.result.availability").value(false))
                .andExpect(jsonPath("$.result.licenseFwNum").value(0));
    }

    @Test
    void textThatIsNotLicenceJsonFailsAndAMissingOneIsAnError() throws Exception {
        // Text that is not JSON gets the generic failure message; with no licenseStr at all, the
        // exception escapes mvc.perform.
        mvc.perform(post("/ums/addLicense.action").param("licenseStr", "not json").with(superadmin()))
                .andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.msg").value("授权失败"));
        assertThatThrownBy(() -> mvc.perform(post("/ums/addLicense.action").with(superadmin())))
                .hasRootCauseInstanceOf(AppBusinessException.class).hasRootCauseMessage("licenseStr not null");
    }

    @Test
    void storedRowsAreListedUndecryptedAndTheirTextCannotBeAddedAgain() throws Exception {
        String text = "h2" + UUID.randomUUID().toString().replace("-", "");
        // Written straight into the table, not through addLicense, so a row exists whose text does
        // not decrypt.
        jdbc.update("insert into ums_license (created_time, license_info_encrypt) values (now(), ?)", text);
        try {
            // size 1000 keeps the row on the page. It is listed with decipherSuccess false, and no
            // row shows as available.
            mvc.perform(get("/ums/queryLicenses.action").param("size", "1000").with(superadmin()))
                    .andExpect(jsonPath("$.total", greaterThanOrEqualTo(1)))
                    .andExpect(jsonPath("$.rows[?(@.licenseInfoEncrypt == '" + text + "')].decipherSuccess", hasItem(false)))
                    .andExpect(jsonPath("$.rows[*].availability", not(hasItem(true))));
            // The same undecryptable text posted again gets the already-exists message rather than
            // the incorrect-content one seen above, so the duplicate check answers first.
            mvc.perform(post("/ums/addLicense.action").param("licenseStr", "{\"licenseInfoEncrypt\":\"" + text + "\"}").with(superadmin()))
                    .andExpect(jsonPath("$.success").value(false))
                    .andExpect(jsonPath("$.msg").value("授权码已存在！"));
            mvc.perform(get("/ums/getLicenseInfo.action").with(superadmin()))
                    .andExpect(jsonPath("$.result.availability").value(false));
        } finally {
            jdbc.update("delete from ums_license where license_info_encrypt = ?", text);
        }
    }
}
