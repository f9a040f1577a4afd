/*
 * Fetches the generated API description as superadmin and checks its title, that several
 * controller tags are present, and that two specific action paths appear.
 */
package com.valnevo.data.totems.topology;

import static org.hamcrest.Matchers.hasItems;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;

class SwaggerConfigTest extends TopologyTestBase {

    @Test
    void apiDocsListTheControllers() throws Exception {
        // hasItems only requires these tags, so other controllers may also be listed.
        mvc.perform(get("/v2/api-docs").with(superadmin()))
                .andExpect(jsonPath("$.info.title").value("topology"))
                .andExpect(jsonPath("$.tags[*].name", hasItems("menu-controller", "license-controller", "sys-style-controller", "message-controller")))
                .andExpect(jsonPath("$.paths['/ums/menu/addMenu.action']").exists())
                .andExpect(jsonPath("$.paths['/style/getStyle.action.action']").exists());
    }
}
