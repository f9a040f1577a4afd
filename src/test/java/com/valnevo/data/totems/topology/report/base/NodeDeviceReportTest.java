/*
 * Checks the device report endpoint's per-type vendor counts. Each test instance makes two unique
 * type strings and inserts nodes under them. Every node of those types is deleted after each test,
 * so other rows in the table can't change the counts.
 */
package com.valnevo.data.totems.topology.report.base;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.valnevo.data.totems.topology.TopologyTestBase;

class NodeDeviceReportTest extends TopologyTestBase {

    /**
     * A random eight-character suffix gives this run its own type, so the report's entry under
     * that key counts only the nodes added here.
     */
    private final String fw = "h8t" + UUID.randomUUID().toString().substring(0, 8);
    private final String rt = fw + "r";

    /**
     * Every node gets the same IP and a random uuid; only the type and vendor differ between
     * calls.
     */
    private void node(String type, String vendorId, String vendorName) {
        jdbc.update("insert into topo_node(ip, uuid, type, device_name, vendor_id, vendor_name, created_time, state) values (?,?,?,?,?,?,now(),0)",
                "10.191.0.1", "h8t-" + UUID.randomUUID(), type, "h8t device", vendorId, vendorName);
    }

    @AfterEach
    void cleanUp() {
        jdbc.update("delete from topo_node where type in (?,?)", fw, rt);
    }

    @Test
    void countsDevicesByTypeAndVendor() throws Exception {
        node(fw, "huawei", "Huawei");
        node(fw, "huawei", "Huawei");
        node(fw, "cisco", "Cisco");
        node(rt, "juniper", "Juniper");

        // For the first type the test expects a count of 3, with the two-node vendor at list[0]
        // holding value 2 and the one-node vendor at list[1] holding 1. The second type has a
        // count of 1.
        mvc.perform(post("/report/base/nodeDeviceReport.action").with(superadmin()))
                .andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.result.statVendor." + fw + ".count").value(3))
                .andExpect(jsonPath("$.result.statVendor." + fw + ".list[0].id").value("huawei"))
                .andExpect(jsonPath("$.result.statVendor." + fw + ".list[0].value").value(2))
                .andExpect(jsonPath("$.result.statVendor." + fw + ".list[1].name").value("Cisco"))
                .andExpect(jsonPath("$.result.statVendor." + fw + ".list[1].value").value(1))
                .andExpect(jsonPath("$.result.statVendor." + rt + ".count").value(1))
                .andExpect(jsonPath("$.result.statVendor." + rt + ".list[0].name").value("Juniper"));
    }
}
