/*
 * Tests the node upload endpoints through MockMvc: single config upload, route-table upload,
 * simulated gateway creation and batch import from a folder under dirPath. Each test sends its
 * request as superadmin, checks the JSON reply, and then reads back rows from topo_node and the
 * history tables with jdbc, along with the stored history files. The upload helper builds the
 * shared multipart request. historyText reads a saved file by the name its history row records.
 * Nodes come from insertNode and addresses from ip(n), both in NodeTestSupport, and each test uses
 * its own ip index so tests never share rows.
 */
package com.valnevo.data.totems.topology.basic.node.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.valnevo.data.totems.topology.basic.node.NodeTestSupport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockMultipartHttpServletRequestBuilder;

class NodeUploadTest extends NodeTestSupport {

    /**
     * Uploaded file body. Tests compare the stored history file with it exactly after UTF-8
     * decoding, so the trailing newline matters too.
     */
    private static final String CONFIG = "hostname h6\ninterface ge0\n ip address 10.1.1.1 255.255.255.0\n";

    /**
     * Builds a multipart POST to /node/upload.action with the file part named file and fixed
     * device fields, so only ip, deviceType and isAddFlag vary. Passing null leaves isAddFlag out
     * entirely, which is not the same request as sending "false".
     */
    private MockMultipartHttpServletRequestBuilder upload(String ip, String deviceType, String isAddFlag) {
        MockMultipartHttpServletRequestBuilder request = multipart("/node/upload.action");
        request.file(new MockMultipartFile("file", "h6.conf", "text/plain", CONFIG.getBytes(StandardCharsets.UTF_8)));
        request.param("cmbDeviceVendor", "华为").param("cmbDeviceType", "huawei").param("deviceName", "h6dev")
                .param("deviceType", deviceType).param("ip", ip).param("pluginId", "sapling-huawei-usg")
                .param("modelNumber", "USG6000");
        if (isAddFlag != null) {
            request.param("isAddFlag", isAddFlag);
        }
        request.with(superadmin());
        // Returned unperformed so each caller hands it to mvc.perform and chains its own
        // expectations.
        return request;
    }

    /**
     * fileName is the file_path column of a history row, so that column holds a name relative to
     * dirPath/history, not an absolute path.
     */
    private String historyText(String fileName) throws Exception {
        return new String(Files.readAllBytes(Paths.get(dirPath, "history", fileName)), StandardCharsets.UTF_8);
    }

    /**
     * Each row pairs a deviceType code, 0 to 5, with the display name that starts its refusal
     * message. For example, "3" expects the third name followed by the licence-limit text. No
     * isAddFlag is sent.
     */
    @ParameterizedTest
    @CsvSource({"0,防火墙", "1,路由交换", "2,负载均衡", "3,模拟网关", "4,主机", "5,网闸"})
    void withoutLicenceAddingADeviceOfEachTypeIsRefused(String type, String name) throws Exception {
        mvc.perform(upload(ip(1), type, null))
                .andExpect(jsonPath("$.result").value(false))
                .andExpect(jsonPath("$.msg").value(name + "已达到最大授权数，禁止上传"));
        // The refusal must also leave no topo_node row for the address.
        assertThat(jdbc.queryForObject("select count(*) from topo_node where ip = ?", Integer.class, ip(1))).isZero();
    }

    @Test
    void uploadOfAKnownDeviceStoresAHistoryRowAndTheFile() throws Exception {
        // The node already exists, so the upload with isAddFlag false attaches to it and answers
        // with that node's id as a string in data.
        int id = insertNode(1, "0", "华为", "00");
        mvc.perform(upload(ip(1), "0", "false")).andExpect(jsonPath("$.result").value(true))
                .andExpect(jsonPath("$.data").value(String.valueOf(id)));
        Map<String, Object> history = jdbc.queryForMap("select * from topo_node_history where ip = ?", ip(1));
        // The first upload for an address is stored as history version 1, with origin 1 and state
        // 1.
        assertThat(history).containsEntry("version", 1).containsEntry("origin", 1).containsEntry("state", 1);
        assertThat(historyText((String) history.get("file_path"))).isEqualTo(CONFIG);
        Map<String, Object> node = jdbc.queryForMap("select * from topo_node where id = ?", id);
        // The node row points at the same stored file as its history row and keeps the client's
        // file name h6.conf.
        assertThat(node.get("file_path")).isEqualTo(history.get("file_path"));
        assertThat(node.get("imported_name")).isEqualTo("h6.conf");
        assertThat(node.get("modified_time")).isNotNull();
    }

    @Test
    void uploadWithoutTheAddFlagIsNotCountedAndCreatesAnUnknownDevice() throws Exception {
        // No node exists for ip(2), yet the upload still succeeds and creates a topo_node row with
        // type 0, origin 1 and vendor_id taken from the cmbDeviceType field.
        mvc.perform(upload(ip(2), "0", "false")).andExpect(jsonPath("$.result").value(true));
        Map<String, Object> node = jdbc.queryForMap("select * from topo_node where ip = ?", ip(2));
        assertThat(node).containsEntry("type", "0").containsEntry("origin", 1).containsEntry("vendor_id", "huawei");
        assertThat(node.get("created_time")).isNotNull();
    }

    @Test
    void routeTableUploadStoresARouteHistoryAndMarksChanges() throws Exception {
        // Two uploads for ip(3) whose next hops differ produce versions 1 and 2. Because the
        // second differs from the first, it is stored with change_flog 1.
        for (String text : new String[]{"S>* 0.0.0.0/0 via 10.1.1.254\n", "S>* 0.0.0.0/0 via 10.1.1.253\n"}) {
            mvc.perform(multipart("/node/uploadRouteTable.action")
                            .file(new MockMultipartFile("file", "h6.rt.conf", "text/plain", text.getBytes(StandardCharsets.UTF_8)))
                            .param("deviceIp", ip(3)).param("deviceName", "h6dev").param("pluginId", "sapling-huawei-usg")
                            .with(superadmin()))
                    .andExpect(jsonPath("$.result").value("ok"));
            // Sleeping 1100 ms rather than 1000 makes sure the second upload lands in a later
            // second.
            Thread.sleep(1100); // file names carry the second
        }
        // Picks the newest version stored for the address.
        Map<String, Object> last = jdbc.queryForMap(
                "select * from topo_node_routetable_history where ip = ? order by version desc limit 1", ip(3));
        assertThat(last).containsEntry("version", 2).containsEntry("change_flog", 1).containsEntry("created_user", "superadmin");
        assertThat(historyText((String) last.get("file_path"))).isEqualTo("S>* 0.0.0.0/0 via 10.1.1.253\n");
    }

    @Test
    void simulatedGatewayOfAKnownDeviceUploadsConfigAndRouteTable() throws Exception {
        insertNode(4, "3", "安博通", "00");
        mvc.perform(post("/node/simulation/addGateway.action").param("uuid", "h6").param("ip", ip(4))
                        .param("deviceName", "h6gw").param("businessSubnet", "10.9.1.0/24\n10.9.2.0/24")
                        .param("defaultRout", "10.9.1.254").with(superadmin()))
                .andExpect(jsonPath("$.result").value(true));
        String config = historyText(jdbc.queryForObject("select file_path from topo_node_history where ip = ?", String.class, ip(4)));
        // Generated files use CRLF line ends, so the expected text spells them out.
        assertThat(config).contains("interface ge0\r\n ip address 10.9.1.0/24", "interface ge1\r\n ip address 10.9.2.0/24");
        String routes = historyText(jdbc.queryForObject("select file_path from topo_node_routetable_history where ip = ?",
                String.class, ip(4)));
        // The default route leaves through ge0, the interface whose subnet holds the gateway,
        // while the second subnet shows as directly connected on ge1.
        assertThat(routes).startsWith(" show ip route\r\nCodes:")
                .contains("S>* 0.0.0.0/0 [1/0] via 10.9.1.254 weight 1, ge0", "C>* 10.9.2.0/24 is directly connected, ge1");
        // After the call the node row carries the plugin id sapling-abt.
        assertThat(jdbc.queryForObject("select plugin_id from topo_node where ip = ?", String.class, ip(4))).isEqualTo("sapling-abt");
    }

    @Test
    void simulatedGatewayRefusesAKnownIpOrAGatewayOutsideItsSubnets() throws Exception {
        insertNode(5, "3", "安博通", "00");
        mvc.perform(post("/node/simulation/addGateway.action").param("ip", ip(5)).param("deviceName", "h6gw")
                        .param("businessSubnet", "10.9.1.0/24").with(superadmin()))
                .andExpect(jsonPath("$.msg").value("管理ip[" + ip(5) + "]已存在，请修改ip!"));
        mvc.perform(post("/node/simulation/addGateway.action").param("uuid", "h6").param("ip", ip(5)).param("deviceName", "h6gw")
                        .param("businessSubnet", "10.9.1.0/24").param("defaultRout", "10.9.3.1").with(superadmin()))
                .andExpect(jsonPath("$.msg").value("默认网关错误，不在业务网段范围内!"));
    }

    @Test
    void batchUploadImportsRouteTablesAndRefusesNewDevicesWithoutLicence() throws Exception {
        // File names follow the pattern plugin id, underscore, address, then .conf for a config or
        // .rt.conf for a route table.
        File folder = new File(dirPath, "batchUploadConfig");
        // The result is ignored because mkdirs also returns false when the folder already exists.
        folder.mkdirs();
        Path device = folder.toPath().resolve("sapling-huawei-usg_" + ip(6) + ".conf");
        Path routes = folder.toPath().resolve("sapling-huawei-usg_" + ip(6) + ".rt.conf");
        Files.write(device, CONFIG.getBytes(StandardCharsets.UTF_8));
        Files.write(routes, "S>* 0.0.0.0/0 via 10.1.1.254\n".getBytes(StandardCharsets.UTF_8));
        mvc.perform(get("/node/batch-upload-specify").with(superadmin()))
                .andExpect(jsonPath("$.success").value(true));
        // Both files are removed by the import. The route table becomes one history row, while the
        // config for an unknown device is refused under the missing licence and leaves no
        // topo_node row.
        assertThat(device).doesNotExist();
        assertThat(routes).doesNotExist();
        assertThat(jdbc.queryForObject("select count(*) from topo_node_routetable_history where ip = ?", Integer.class, ip(6)))
                .isEqualTo(1);
        assertThat(jdbc.queryForObject("select count(*) from topo_node where ip = ?", Integer.class, ip(6))).isZero();
    }
}
