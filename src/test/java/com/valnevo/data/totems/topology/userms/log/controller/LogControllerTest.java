/*
 * Checks the log endpoints over MockMvc as superadmin. A business log posted through addLog is
 * queried back by its unique content, once inside its time window and once outside it. The startup
 * system logs are polled until they show up, and the level and module lists must come back in a
 * fixed order. The test also opens a direct broker connection without credentials and expects the
 * broker to refuse it. The tests share only the inherited mvc, superadmin() and jdbc members, plus
 * the injected broker URL.
 */
package com.valnevo.data.totems.topology.userms.log.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.jms.Connection;
import javax.jms.JMSSecurityException;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valnevo.data.totems.topology.TopologyTestBase;

class LogControllerTest extends TopologyTestBase {

    /**
     * Spring Boot's ActiveMQ broker URL property, so the raw connection in the last test reaches
     * the broker the application is configured with.
     */
    @Value("${spring.activemq.broker-url}")
    private String brokerUrl;

    /**
     * Formats in the JVM default time zone with whole seconds, so the milliseconds of a bound are
     * dropped. The ±60000 ms margins used below are far wider than that loss.
     */
    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /**
     * Builds the JSON by plain concatenation without escaping, so content must contain no quote or
     * backslash. The UUID-based content meets this.
     */
    private static String condition(String content, long start, long end) {
        return "{\"operatorContent\":\"" + content + "\",\"startTime\":\"" + time(start) + "\",\"endTime\":\"" + time(end) + "\"}";
    }

    @Test
    void postedBusinessLogIsFoundWithinItsTimeRangeOnly() throws Exception {
        // The random suffix makes the content unique, so a total of exactly 1 counts only this
        // run's row, even if the table keeps rows from earlier runs.
        String content = "h2-log-" + UUID.randomUUID();
        long now = System.currentTimeMillis();
        mvc.perform(post("/ums/addLog.action").with(superadmin())
                .param("userName", "h2-log-user").param("level", "2").param("logType", "1").param("operatorContent", content))
                .andExpect(status().isOk());
        mvc.perform(post("/ums/queryLogs.action").with(superadmin()).param("condition", condition(content, now - 60000, now + 60000)))
                .andExpect(jsonPath("$.total").value(1))
                .andExpect(jsonPath("$.rows[0].userName").value("h2-log-user"))
                .andExpect(jsonPath("$.rows[0].level").value("2"))
                .andExpect(jsonPath("$.rows[0].createTime").isNotEmpty());
        // The window ends a minute before the post, so the same content gives 0 rows. This shows
        // that the time bounds filter and are not just ignored.
        mvc.perform(post("/ums/queryLogs.action").with(superadmin()).param("condition", condition(content, now - 120000, now - 60000)))
                .andExpect(jsonPath("$.total").value(0));
        // The stored row has level 2, so asking for level 1 with the same content must find
        // nothing.
        mvc.perform(post("/ums/queryLogs.action").with(superadmin())
                .param("condition", "{\"operatorContent\":\"" + content + "\",\"level\":\"1\"}"))
                .andExpect(jsonPath("$.total").value(0));
    }

    @Test
    void startLogsAreFoundBySystemLogQueryNewestFirst() throws Exception {
        // One second before the JVM started, so only logs written during this run's startup can
        // match.
        long start = ManagementFactory.getRuntimeMXBean().getStartTime() - 1000;
        String condition = "{\"logType\":\"1\",\"operatorContent\":\"组件启动成功\",\"startTime\":\"" + time(start) + "\"}";
        ObjectMapper json = new ObjectMapper();
        JsonNode page = null;
        // The logs are awaited rather than read once: the query repeats every 300 ms until two
        // rows appear or 30 s pass. The sleep is skipped on the first pass because page is still
        // null.
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        do {
            if (page != null) {
                Thread.sleep(300);
            }
            String body = mvc.perform(post("/ums/querySystemLogs.action").with(superadmin()).param("condition", condition))
                    .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
            page = json.readTree(body);
        } while (page.get("total").asInt() < 2 && System.nanoTime() < deadline);
        assertThat(page.get("total").asInt()).isGreaterThanOrEqualTo(2);
        JsonNode rows = page.get("rows");
        // Compares the createTime text of the first and last rows. This is time order only if
        // createTime is a fixed-width, zero-padded date string, and it checks the two ends, not
        // every pair.
        assertThat(rows.get(0).get("createTime").asText()).isGreaterThanOrEqualTo(rows.get(rows.size() - 1).get("createTime").asText());
        for (JsonNode row : rows) {
            assertThat(row.get("logType").asText()).isEqualTo("1");
            assertThat(row.get("operatorContent").asText()).contains("组件启动成功");
        }
    }

    @Test
    void levelsAndModulesAreListed() throws Exception {
        // Hamcrest contains demands exactly these items in exactly this order, so an extra or
        // reordered entry fails.
        mvc.perform(get("/ums/queryLogLevel.action").with(superadmin()))
                .andExpect(jsonPath("$.result[*].text", contains("信息", "警告", "错误")));
        mvc.perform(get("/ums/queryBusinessLogModule.action").with(superadmin()))
                .andExpect(jsonPath("$.result[*].id", contains("1", "2", "3", "4")));
        mvc.perform(get("/ums/querySystemLogModule.action").with(superadmin()))
                .andExpect(jsonPath("$.result[*].text", contains("启动", "停止")));
    }

    @Test
    void theLogBrokerRefusesAConnectionWithoutTheConfiguredUser() throws Exception {
        // No user or password is given to the factory; the refusal is expected from start(), and
        // try-with-resources closes the connection either way.
        try (Connection anonymous = new ActiveMQConnectionFactory(brokerUrl).createConnection()) {
            assertThatThrownBy(anonymous::start).isInstanceOf(JMSSecurityException.class);
        }
    }
}
