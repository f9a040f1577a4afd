package com.valnevo.data.totems.topology.userms.license;

import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.hasSize;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;

import com.valnevo.data.totems.topology.TopologyTestBase;

/**
 * The menu cut as the stored licence rows leave it: none decrypts with this build's key, so the
 * licence is unavailable and menu lists are cut to the licence-manager menu and its parent. The
 * branches for an available licence (within or over its limits) need a valid licence: not reachable here.
 */
class LicenseEmpowerTest extends TopologyTestBase {

    @Test
    void menuAdminListsAreCutToTheLicenceMenuAndItsParent() throws Exception {
        mvc.perform(get("/ums/menu/queryAllMenus.action").with(superadmin()))
                .andExpect(jsonPath("$[*].id", containsInAnyOrder(10, 16)))
                .andExpect(jsonPath("$[?(@.id == 16)].is_homepage", containsInAnyOrder(1)));
        mvc.perform(get("/ums/menu/queryAllMenusTree.action").with(superadmin()))
                .andExpect(jsonPath("$[*].id", containsInAnyOrder(10)))
                .andExpect(jsonPath("$[0].children[*].id", containsInAnyOrder(16)));
    }

    @Test
    void searchThatLeavesTheLicenceMenuOutGivesAnEmptyList() throws Exception {
        mvc.perform(get("/ums/menu/queryAllMenus.action").param("nameOrIdentifier", "0101").with(superadmin()))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$", hasSize(0)));
        mvc.perform(get("/ums/menu/queryAllMenus.action").param("nameOrIdentifier", "0906").with(superadmin()))
                .andExpect(jsonPath("$[*].id", containsInAnyOrder(16)));
    }
}
