/*
 * Checks the external path analysis device detail endpoint. A known device uuid with a flow must
 * return the device's name and a matched policy uuid. An unknown uuid must yield success false
 * carrying the device service's error message.
 */
package com.valnevo.data.totems.topology.report.external;

import static org.hamcrest.Matchers.hasItem;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;

import com.valnevo.data.totems.topology.TopologyTestBase;

class PathAnalyzeExternalTest extends TopologyTestBase {

    /**
     * The test expects this uuid to resolve to the device named fw-core-01.
     */
    private static final String FW = "5d0c8e52-7a61-4f0e-9c3b-1f2a3b4c5d01";

    @Test
    void deviceDetailOfAPathComesFromWhale() throws Exception {
        mvc.perform(post("/pathAnaly/external/deviceDetail.action").with(superadmin()).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"deviceUuid\":\"" + FW + "\",\"srcIp\":\"10.10.1.7\",\"dstIp\":\"10.30.1.15\",\"protocol\":\"6\",\"dstPort\":\"443\"}"))
                .andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.data.deviceName").value("fw-core-01"))
                .andExpect(jsonPath("$.data.matchedPolicyUuids").value(hasItem("e4f1a2b3-9c8d-4e7f-a6b5-000000000a01")));
    }

    @Test
    void whaleErrorBecomesAFailureWithItsMessage() throws Exception {
        // An unknown uuid is sent with no flow fields, and the error text must pass through
        // unchanged as the message.
        mvc.perform(post("/pathAnaly/external/deviceDetail.action").with(superadmin()).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"deviceUuid\":\"h8t-no-such-device\"}"))
                .andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.message").value("Resource not found Device h8t-no-such-device"));
    }
}
