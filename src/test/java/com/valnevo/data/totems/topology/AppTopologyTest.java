package com.valnevo.data.totems.topology;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.lang.management.ManagementFactory;
import java.sql.Timestamp;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class AppTopologyTest extends TopologyTestBase {

    private int startRows(String content) {
        Timestamp jvmStart = new Timestamp(ManagementFactory.getRuntimeMXBean().getStartTime() - 1000);
        return jdbc.queryForObject("select count(*) from ums_system_log where operator_content = ? and create_time >= ?",
                Integer.class, content, jvmStart);
    }

    @Test
    void startLogsReachTheSystemLogTableThroughTheQueue() throws Exception {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        while ((startRows("UMS组件启动成功。") == 0 || startRows("Topology组件启动成功。") == 0) && System.nanoTime() < deadline) {
            Thread.sleep(200);
        }
        assertThat(startRows("UMS组件启动成功。")).isPositive();
        assertThat(startRows("Topology组件启动成功。")).isPositive();
    }

    @Test
    void versionNeedsSignIn() throws Exception {
        mvc.perform(get("/ums/getVersionInfo.action")).andExpect(status().isUnauthorized());
        mvc.perform(get("/ums/getVersionInfo.action").with(superadmin()))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.result.versionNO").value("1.0.0"));
    }
}
