/*
 * Checks that component start and stop events end up as rows in ums_system_log, and that the
 * version endpoint needs sign-in. Log rows may arrive after the event, so the helpers poll the
 * table until a deadline instead of asserting once.
 */
package com.valnevo.data.totems.topology;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.lang.management.ManagementFactory;
import java.sql.Timestamp;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class AppTopologyTest extends TopologyTestBase {

    @Autowired
    private AppTopologyExit appTopologyExit;

    private int logRows(String content, long since) {
        // Counts rows with exactly this content, accepting rows stamped up to one second before
        // since.
        return jdbc.queryForObject("select count(*) from ums_system_log where operator_content = ? and create_time >= ?",
                Integer.class, content, new Timestamp(since - 1000));
    }

    private void awaitLogRows(long since, String... contents) throws InterruptedException {
        // One 30-second deadline is shared by all contents, not given to each. Each content is
        // polled every 200 ms and then asserted once more, so a timeout fails naming that content.
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        for (String content : contents) {
            while (logRows(content, since) == 0 && System.nanoTime() < deadline) {
                Thread.sleep(200);
            }
            assertThat(logRows(content, since)).as(content).isPositive();
        }
    }

    @Test
    void startLogsReachTheSystemLogTableThroughTheQueue() throws Exception {
        // The JVM start time bounds the window, so startup rows from this run count and rows from
        // earlier runs do not.
        awaitLogRows(ManagementFactory.getRuntimeMXBean().getStartTime(), "UMS组件启动成功。", "Topology组件启动成功。");
    }

    @Test
    void stopLogReachesTheSystemLogTable() throws Exception {
        // Taken before exit so the stop row written during exit falls inside the window.
        long now = System.currentTimeMillis();
        appTopologyExit.exit();
        awaitLogRows(now, "Topology组件停止成功。");
    }

    @Test
    void versionNeedsSignIn() throws Exception {
        mvc.perform(get("/ums/getVersionInfo.action")).andExpect(status().isUnauthorized());
        mvc.perform(get("/ums/getVersionInfo.action").with(superadmin()))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.result.versionNO").value("1.0.0"));
    }
}
