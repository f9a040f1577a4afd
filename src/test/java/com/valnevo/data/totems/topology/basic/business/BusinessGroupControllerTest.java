/*
 * Tests business groups over MockMvc, with businesses linked to groups through
 * topo_business_related_group. It also runs the business file import directly, on the test thread.
 * Every row carries the per-instance tag in its uuid or name so that cleanUp can delete it.
 */
package com.valnevo.data.totems.topology.basic.business;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.valnevo.data.totems.topology.TopologyTestBase;
import com.valnevo.data.totems.topology.basic.business.domain.Business;
import com.valnevo.data.totems.topology.basic.business.service.BusinessFileImportService;
import com.valnevo.data.totems.topology.basic.business.service.BusinessFileImportThread;

class BusinessGroupControllerTest extends TopologyTestBase {

    private final String tag = "h8t-" + UUID.randomUUID().toString().substring(0, 8);

    @Autowired
    BusinessFileImportThread businessFileImportThread;

    /**
     * Link tables are cleared first, then assets, businesses and groups, each matched by the tag
     * in its uuid or name.
     */
    @AfterEach
    void cleanUp() {
        jdbc.update("delete from topo_business_related_asset where business_uuid like ?", tag + "%");
        jdbc.update("delete from topo_asset where uuid like ?", tag + "%");
        jdbc.update("delete from topo_business_related_group where business_uuid like ?", tag + "%");
        jdbc.update("delete from topo_business where uuid like ?", tag + "%");
        jdbc.update("delete from topo_business_group where name like ?", tag + "%");
    }

    /**
     * The uuid is tag plus suffix, while the name is biz plus suffix. Names can therefore repeat
     * across runs, and only the uuid identifies a business.
     */
    private String business(String suffix) {
        jdbc.update("insert into topo_business(uuid, name, created_time) values (?,?,now())", tag + suffix, "biz" + suffix);
        return tag + suffix;
    }

    @Test
    void groupIsCreatedWithBusinessesEditedAndDeleted() throws Exception {
        String b1 = business("-1");
        String b2 = business("-2");
        // Groups are sent as JSON in the groupstr form parameter, and businessIds links both
        // businesses when the group is created.
        mvc.perform(post("/business/group/addgroup.action").with(superadmin())
                        .param("groupstr", "{\"name\":\"" + tag + "\",\"description\":\"d\",\"businessIds\":[\"" + b1 + "\",\"" + b2 + "\"]}"))
                .andExpect(jsonPath("$.success").value(true));
        mvc.perform(post("/business/group/addgroup.action").with(superadmin()).param("groupstr", "{\"name\":\"" + tag + "\"}"))
                .andExpect(jsonPath("$.msg").value("分组名已存在"));
        Integer id = jdbc.queryForObject("select id from topo_business_group where name = ?", Integer.class, tag);

        // Paging filtered by name finds exactly this group, with a creation time and both linked
        // businesses.
        mvc.perform(get("/business/group/page.action").with(superadmin()).param("name", tag))
                .andExpect(jsonPath("$.total").value(1))
                .andExpect(jsonPath("$.rows[0].createTime").exists())
                .andExpect(jsonPath("$.rows[0].businesses[*].uuid").value(containsInAnyOrder(b1, b2)));

        // removeIds unlinks b2, leaving b1 as the only member.
        mvc.perform(post("/business/group/editGroup.action").with(superadmin())
                        .param("groupstr", "{\"id\":" + id + ",\"name\":\"" + tag + "-x\",\"description\":\"d2\",\"removeIds\":[\"" + b2 + "\"]}"))
                .andExpect(jsonPath("$.success").value(true));
        mvc.perform(get("/business/group/queryGroup.action").with(superadmin()).param("id", id.toString()))
                .andExpect(jsonPath("$.result.name").value(tag + "-x"))
                .andExpect(jsonPath("$.result.businesses[*].uuid").value(containsInAnyOrder(b1)));

        // Deleting the group removes its link rows. A second delete of the same id then reports
        // failure.
        mvc.perform(post("/business/group/delGroups.action").with(superadmin()).param("ids", id.toString()))
                .andExpect(jsonPath("$.success").value(true));
        assertThat(jdbc.queryForObject("select count(*) from topo_business_related_group where group_id = ?", Integer.class, id)).isZero();
        mvc.perform(post("/business/group/delGroups.action").with(superadmin()).param("ids", id.toString()))
                .andExpect(jsonPath("$.success").value(false));
    }

    @Test
    void aBusinessImportedTwiceKeepsOneLinkToItsGroup() {
        // Seeds the asset, group and business that the import row names, so the import can resolve
        // all three by name.
        jdbc.update("insert into topo_asset(uuid, name) values (?, ?)", tag + "a", tag + "asset");
        jdbc.update("insert into topo_business_group(name) values (?)", tag + "g");
        jdbc.update("insert into topo_business(uuid, name, created_time) values (?,?,now())", tag + "b", tag + "biz");
        Business row = new Business();
        row.setName(tag + "biz");
        row.setAssetName(tag + "asset");
        row.setBusinessGroupName(tag + "g");
        // The pre-import list is static state on BusinessFileImportService, and the import thread
        // reads it. It is reset in finally so a failing run does not leave it set for later tests.
        BusinessFileImportService.setPreImportList(List.of(row));
        try {
            // run() is called directly, so both imports execute one after the other on the test
            // thread, with no polling.
            businessFileImportThread.run();
            businessFileImportThread.run();
        } finally {
            BusinessFileImportService.setPreImportList(null);
        }
        // Importing the same row twice still leaves exactly one group link for the business.
        assertThat(jdbc.queryForObject("select count(*) from topo_business_related_group where business_uuid = ?", Integer.class, tag + "b")).isEqualTo(1);
    }
}
