/*
 * Drives the device endpoints through MockMvc as superadmin and checks only the JSON result flag
 * and a few data fields.
 */
package com.valnevo.data.totems.topology.api.controller;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.valnevo.data.totems.topology.TopologyTestBase;

import org.junit.jupiter.api.Test;

/**
 * Device API: Whale device data by uuid, and the rule check entry point.
 */
class NodesApiControllerTest extends TopologyTestBase {

    @Test
    void getDeviceReturnsTheWhaleDeviceAndRefusesABlankUuid() throws Exception {
        // The test inserts nothing, so the expected device name and first interface must already
        // exist for this uuid.
        mvc.perform(get("/node/getDevice").param("deviceUuid", "5d0c8e52-7a61-4f0e-9c3b-1f2a3b4c5d01").with(superadmin()))
                .andExpect(jsonPath("$.result").value(true))
                .andExpect(jsonPath("$.data[0].name").value("fw-core-01"))
                .andExpect(jsonPath("$.data[0].deviceInterfaces[0].name").value("ethernet1/1"));
        // A whitespace-only uuid is refused with result false.
        mvc.perform(get("/node/getDevice").param("deviceUuid", " ").with(superadmin()))
                .andExpect(jsonPath("$.result").value(false));
    }

    @Test
    void ruleCheckAnswersSuccess() throws Exception {
        // Only the result flag is checked here, and the uuid is the same one that getDevice uses.
        mvc.perform(post("/api/rulecheck/{uuid}", "5d0c8e52-7a61-4f0e-9c3b-1f2a3b4c5d01").with(superadmin()))
                .andExpect(jsonPath("$.result").value(true));
    }
}
