/*
 * Tests asset groups over MockMvc: creating a group with members, refusing a duplicate name,
 * reading and paging groups, editing name and membership, and deleting. Membership is checked
 * directly in topo_asset.asset_group, which holds the group id as text and -1 for an asset in no
 * group. Every name starts with the per-instance tag, so cleanUp finds assets and groups,
 * including the -2 and -3 names.
 */
package com.valnevo.data.totems.topology.basic.asset;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.hasItem;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.valnevo.data.totems.topology.TopologyTestBase;

class AssetGroupControllerTest extends TopologyTestBase {

    private final String tag = "h8t-" + UUID.randomUUID().toString().substring(0, 8);

    @AfterEach
    void cleanUp() {
        jdbc.update("delete from topo_asset where name like ?", tag + "%");
        jdbc.update("delete from topo_asset_group where name like ?", tag + "%");
    }

    private String asset(String name) {
        String uuid = UUID.randomUUID().toString().replace("-", "");
        jdbc.update("insert into topo_asset(uuid, name, type_id, manufacturer_id, ip_address, asset_group, created_time) values (?,?,1,1,?,'-1',now())",
                uuid, tag + name, "10.194.0." + name.length());
        return uuid;
    }

    private String groupOf(String assetUuid) {
        return jdbc.queryForObject("select asset_group from topo_asset where uuid = ?", String.class, assetUuid);
    }

    @Test
    void groupIsCreatedWithMembersEditedAndDeleted() throws Exception {
        String a = asset("-a");
        String b = asset("-bb");
        // Creating the group with assetIds moves both assets into it.
        mvc.perform(post("/assets/assetsOBJ_addAssetGroup.action").with(superadmin())
                        .param("assetGroupStr", "{\"name\":\"" + tag + "\",\"description\":\"d\",\"assetIds\":[\"" + a + "\",\"" + b + "\"]}"))
                .andExpect(jsonPath("$.success").value(true));
        mvc.perform(post("/assets/assetsOBJ_addAssetGroup.action").with(superadmin()).param("assetGroupStr", "{\"name\":\"" + tag + "\"}"))
                .andExpect(jsonPath("$.msg").value("分组名已存在"));
        Integer id = jdbc.queryForObject("select id from topo_asset_group where name = ?", Integer.class, tag);
        assertThat(groupOf(a)).isEqualTo(id.toString());

        mvc.perform(get("/assets/assetsOBJ_queryAssetGroup.action").with(superadmin()).param("id", id.toString()))
                .andExpect(jsonPath("$.result.assets[*].uuid").value(containsInAnyOrder(a, b)));
        mvc.perform(get("/assets/assetsOBJ_queryAssetGroups.action").with(superadmin()).param("size", "1000"))
                .andExpect(jsonPath("$.rows[*].name").value(hasItem(tag)));

        // The edit renames the group, and removeAssetIds sends b back to -1 while a stays in the
        // group.
        mvc.perform(post("/assets/assetsOBJ_editAssetGroups.action").with(superadmin())
                        .param("assetGroupStr", "{\"id\":" + id + ",\"name\":\"" + tag + "-2\",\"description\":\"d2\",\"removeAssetIds\":[\"" + b + "\"]}"))
                .andExpect(jsonPath("$.success").value(true));
        mvc.perform(get("/assets/assetsOBJ_queryAssetGroup.action").with(superadmin()).param("id", id.toString()))
                .andExpect(jsonPath("$.result.name").value(tag + "-2"))
                .andExpect(jsonPath("$.result.assets[*].uuid").value(containsInAnyOrder(a)));
        assertThat(groupOf(b)).isEqualTo("-1");
        // The add endpoint also honours removeAssetIds: creating a group with a in that list
        // returns a to -1. The response to this call is not checked.
        mvc.perform(post("/assets/assetsOBJ_addAssetGroup.action").with(superadmin())
                .param("assetGroupStr", "{\"name\":\"" + tag + "-3\",\"removeAssetIds\":[\"" + a + "\"]}"));
        assertThat(groupOf(a)).isEqualTo("-1");

        // Deleting the group removes its row. Asset a is already ungrouped at this point, so the
        // check on a shows only that it stays -1.
        mvc.perform(post("/assets/assetsOBJ_delAssetGroups.action").with(superadmin()).param("ids", id.toString()))
                .andExpect(jsonPath("$.success").value(true));
        assertThat(groupOf(a)).isEqualTo("-1");
        assertThat(jdbc.queryForObject("select count(*) from topo_asset_group where id = ?", Integer.class, id)).isZero();
    }
}
