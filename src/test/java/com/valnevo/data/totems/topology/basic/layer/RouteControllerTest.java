/*
 * Runs the route endpoints end to end through MockMvc as superadmin. A layer row is put straight
 * into layer_info, a route is added for it, and a repeated name and an over-long name are refused.
 * The route must then show in the paged listing with its layer name and in the per-layer query,
 * and once deleted by uuid it must be gone. Each instance gets its own random tag and layer id,
 * and cleanUp removes this instance's rows from both tables after every test.
 */
package com.valnevo.data.totems.topology.basic.layer;

import static org.hamcrest.Matchers.empty;
import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.valnevo.data.totems.topology.TopologyTestBase;

class RouteControllerTest extends TopologyTestBase {

    /**
     * The same tag is used as the route name and as the layer uuid, so cleanUp can find the route
     * rows by layer_uuid. Its eight random hex characters keep names from clashing with rows of
     * other runs.
     */
    private final String tag = "h8t-" + UUID.randomUUID().toString().substring(0, 8);
    /**
     * Random id from 880000 to 979999, kept away from the lower ids of ordinary layers.
     */
    private final int layerId = 880000 + (int) (Math.random() * 100000);

    @AfterEach
    void cleanUp() {
        jdbc.update("delete from topo_route where layer_uuid = ?", tag);
        jdbc.update("delete from layer_info where layer_id = ?", layerId);
    }

    @Test
    void routeIsAddedForALayerListedAndDeleted() throws Exception {
        // Clears any leftover row with the same random id, so the insert cannot hit a key clash.
        jdbc.update("delete from layer_info where layer_id = ?", layerId);
        jdbc.update("insert into layer_info(layer_id, layer_uuid, layer_name, is_default, created_time) values (?,?,?,'0',now())",
                layerId, tag, tag + " layer");
        // The whole JSON text is the route; the add reply must echo it back unchanged as content.
        String routeStr = "{\"name\":\"" + tag + "\",\"layerUuid\":\"" + tag + "\",\"nodes\":[\"n1\",\"n2\"]}";
        mvc.perform(post("/addRoute.action").with(superadmin()).param("routeStr", routeStr))
                .andExpect(jsonPath("$.result.uuid").exists())
                .andExpect(jsonPath("$.result.createdUser").value("superadmin"))
                .andExpect(jsonPath("$.result.content").value(routeStr));
        // Posting the same name a second time must give the duplicate-name message instead of a
        // new row.
        mvc.perform(post("/addRoute.action").with(superadmin()).param("routeStr", routeStr))
                .andExpect(jsonPath("$.msg").value("路径名称已存在"));
        // 65 characters is one past the 64 limit named in the expected message, and it is checked
        // before anything else in the body.
        mvc.perform(post("/addRoute.action").with(superadmin()).param("routeStr", "{\"name\":\"" + "x".repeat(65) + "\"}"))
                .andExpect(jsonPath("$.msg").value("路径名称最多64个字符"));

        // A page size of 1000 makes sure the new route is in the single page fetched. The filter
        // must match exactly one row, and that row carries the layer name joined from layer_info.
        mvc.perform(get("/queryRoutes.action").with(superadmin()).param("size", "1000"))
                .andExpect(jsonPath("$.rows[?(@.layerUuid=='" + tag + "')].layerName").value(contains(tag + " layer")));
        // The uuid is read back from the table, so the later query and delete use the stored id.
        String uuid = jdbc.queryForObject("select uuid from topo_route where layer_uuid = ?", String.class, tag);
        mvc.perform(get("/queryRoutesByLayerUuid.action").with(superadmin()).param("layerUuid", tag))
                .andExpect(jsonPath("$.result[0].uuid").value(uuid))
                .andExpect(jsonPath("$.result[0].name").value(tag));

        mvc.perform(post("/deleteRoutes.action").with(superadmin()).param("ids", uuid))
                .andExpect(jsonPath("$.success").value(true));
        // After the delete, the per-layer query returns an empty list, not an error.
        mvc.perform(get("/queryRoutesByLayerUuid.action").with(superadmin()).param("layerUuid", tag))
                .andExpect(jsonPath("$.result").value(empty()));
    }
}
