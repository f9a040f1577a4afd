/*
 * Checks the SMS message settings endpoints. Saving twice with fresh values must overwrite a
 * single stored row that reads back exactly. The balance and test-send endpoints must return fixed
 * results.
 */
package com.valnevo.data.totems.topology.message.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.valnevo.data.totems.topology.TopologyTestBase;

/** SMS gateway ("yimei") settings: one row, saved over on each save. */
class MessageControllerTest extends TopologyTestBase {

    @Test
    void settingsAreSavedOverAndReadBack() throws Exception {
        // Two rounds: the second save must replace the first, not add a row, as the count below
        // checks.
        for (int i = 0; i < 2; i++) {
            // A random serial number makes each round's value differ, so the read-back proves the
            // latest save won.
            String value = "{\"url\":\"http://sms.example/h2\",\"serialNo\":\"" + UUID.randomUUID() + "\"}";
            mvc.perform(post("/message/saveMessageConfig.action").param("value", value).with(superadmin()))
                    .andExpect(jsonPath("$.success").value(true));
            mvc.perform(get("/message/queryYiMeiMessageConfig.action").with(superadmin()))
                    .andExpect(jsonPath("$.result.vender").value("yimei"))
                    .andExpect(jsonPath("$.result.value").value(value));
        }
        // After two saves, exactly one row for that vendor may exist.
        assertThat(jdbc.queryForObject("select count(1) from topo_message_config where vender = 'yimei'", Integer.class)).isEqualTo(1);
    }

    @Test
    void balanceAndTestSendAreFixed() throws Exception {
        // The balance is expected as 0.0 and the test send as the string "0" for the phone and
        // content given.
        mvc.perform(get("/message/getBalance.action").with(superadmin())).andExpect(jsonPath("$.result").value(0.0));
        mvc.perform(get("/message/test.action").param("phone", "13800000000").param("content", "h2").with(superadmin()))
                .andExpect(jsonPath("$.result").value("0"));
    }
}
