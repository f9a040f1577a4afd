/*
 * Exercises the baseline access switch and the trust batch delete over MockMvc, checking the
 * effects directly in the database through jdbc. Each test instance gets fresh random source and
 * destination domain ids. Every row a test creates or toggles uses the source id, so cleanup can
 * remove them all by that id alone.
 */
package com.valnevo.data.totems.topology.baseline2;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.valnevo.data.totems.topology.TopologyTestBase;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;

/**
 * Baseline trust batch delete and the access switch per domain pair.
 */
class Baseline2ControllerTest extends TopologyTestBase {

    /**
     * Random per instance, since JUnit builds a new instance for each test, so one run does not
     * reuse another run's domain pair.
     */
    private final String src = "h5t-dom-" + UUID.randomUUID();
    private final String dst = "h5t-dom-" + UUID.randomUUID();

    /**
     * Deleting by src alone covers both tables, because every row inserted or toggled here has src
     * as its source domain.
     */
    @AfterEach
    void removeRows() {
        jdbc.update("delete from topo_baseline_access_config where src_domain_uuid = ?", src);
        jdbc.update("delete from topo_baseline_trust where src_domain_uuid = ?", src);
    }

    /**
     * Posts the pair as hand-built JSON and asserts the enableAccess value in the response. The
     * expected value depends on how many toggles came before.
     */
    private void toggle(int expected) throws Exception {
        mvc.perform(post("/baseline/toggle_access").contentType(MediaType.APPLICATION_JSON).with(superadmin())
                        .content("{\"srcDomainUuid\":\"" + src + "\",\"dstDomainUuid\":\"" + dst + "\"}"))
                .andExpect(jsonPath("$.result").value(true))
                .andExpect(jsonPath("$.data.enableAccess").value(expected));
    }

    @Test
    void toggleAccessCreatesThePairThenFlipsItAndAccessConfigurationReadsItBack() throws Exception {
        // The first toggle creates the pair enabled (1), and each later call flips it, giving 1,
        // 0, 1. The count below confirms that toggling updates one row instead of adding new ones.
        toggle(1);
        toggle(0);
        toggle(1);
        assertThat(jdbc.queryForObject("select count(*) from topo_baseline_access_config where src_domain_uuid = ?", Integer.class, src)).isEqualTo(1);
        mvc.perform(post("/baseline/access_configuration").contentType(MediaType.APPLICATION_JSON).with(superadmin())
                        .content("{\"srcDomainUuid\":\"" + src + "\",\"dstDomainUuid\":\"" + dst + "\"}"))
                .andExpect(jsonPath("$.result").value(true))
                .andExpect(jsonPath("$.data.dstDomainUuid").value(dst))
                .andExpect(jsonPath("$.data.enableAccess").value(1));
    }

    @Test
    void batchDeleteRemovesTheTrustRowsAndFailsWithoutIds() throws Exception {
        // Inserts two trust rows for the same pair, so batch delete must remove several ids in one
        // request.
        jdbc.update("insert into topo_baseline_trust(src_domain_uuid, dst_domain_uuid, remark) values (?, ?, 'h5t'), (?, ?, 'h5t')", src, dst, src, dst);
        List<String> ids = jdbc.queryForList("select id from topo_baseline_trust where src_domain_uuid = ?", String.class, src);

        mvc.perform(post("/baseline/trust/batch_delete").param("ids", ids.toArray(new String[0])).with(superadmin()))
                .andExpect(jsonPath("$.result").value(true));
        assertThat(jdbc.queryForObject("select count(*) from topo_baseline_trust where src_domain_uuid = ?", Integer.class, src)).isZero();

        // With no ids parameter the call reports failure with msg failed. An empty ids value also
        // fails.
        mvc.perform(post("/baseline/trust/batch_delete").with(superadmin()))
                .andExpect(jsonPath("$.result").value(false)).andExpect(jsonPath("$.msg").value("failed"));
        mvc.perform(post("/baseline/trust/batch_delete").param("ids", "").with(superadmin()))
                .andExpect(jsonPath("$.result").value(false));
    }
}
