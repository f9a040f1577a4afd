/*
 * Checks the system-info endpoint against the database's own version(), an uptime string and a
 * fixed software version.
 */
package com.valnevo.data.totems.topology.userms.controller;

import static org.hamcrest.Matchers.matchesPattern;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.valnevo.data.totems.topology.TopologyTestBase;

import org.junit.jupiter.api.Test;

class SystemControllerTest extends TopologyTestBase {

    @Test
    void getSystemInfoShowsDatabaseVersionAndRunTime() throws Exception {
        String version = jdbc.queryForObject("select version()", String.class);
        // The run time is whole days, hours and minutes, e.g. "3天4小时5分钟".
        mvc.perform(post("/ums/getSystemInfo.action").with(superadmin()))
                .andExpect(jsonPath("$.result.dbVersion").value(version))
                .andExpect(jsonPath("$.result.rumTime").value(matchesPattern("\\d+天\\d+小时\\d+分钟")))
                .andExpect(jsonPath("$.result.softVersion").value("1.0.0"));
    }
}
