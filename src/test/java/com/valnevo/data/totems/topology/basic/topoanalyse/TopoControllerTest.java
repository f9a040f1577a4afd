/*
 * Turns the multipath switch on, reads it back as the string "true", turns it off and reads
 * "false", so the test always ends with the switch off.
 */
package com.valnevo.data.totems.topology.basic.topoanalyse;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;

import com.valnevo.data.totems.topology.TopologyTestBase;

class TopoControllerTest extends TopologyTestBase {

    @Test
    void multipathSwitchIsTurnedOnReadAndTurnedOff() throws Exception {
        mvc.perform(get("/topo/set/multipath/on").with(superadmin())).andExpect(jsonPath("$.result").value(true));
        mvc.perform(get("/topo/get/multipath").with(superadmin())).andExpect(jsonPath("$.data").value("true"));
        mvc.perform(get("/topo/set/multipath/off").with(superadmin())).andExpect(jsonPath("$.result").value(true));
        mvc.perform(get("/topo/get/multipath").with(superadmin())).andExpect(jsonPath("$.data").value("false"));
    }
}
