/*
 * Drives the device Excel endpoints as superadmin and reads the workbooks with Apache POI. The
 * template and the export must both have a device sheet and a credential sheet with these exact
 * headers in order. A batch import reports its errors by row number. The gather-fail and
 * gather-change endpoints return file paths that are opened directly. Rows go straight into
 * topo_node and into the WhaleStore bean, marked with the per-JVM RUN and NET values, and each
 * test deletes its topo_node rows in finally.
 */
package com.valnevo.data.totems.topology.basic.node;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnevo.data.totems.topology.TopologyTestBase;
import com.valnevo.totems.whale.baseapi.ro.ChangeCountsRO;
import com.valnevo.totems.whale.stub.WhaleStore;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The Excel jobs of the devices: import template, batch import and its checks, export, and the gather-fail and
 * gather-change workbooks.
 */
class NodeExcelTest extends TopologyTestBase {

    /**
     * A short run tag: nanoTime mod 10^9 written in base 36, so 123456789 becomes "21i3v9". Names
     * built from it differ from run to run.
     */
    private static final String RUN = Long.toString(System.nanoTime() % 1_000_000_000L, 36);
    /**
     * A /24 prefix in 198.19.x., with x from 1 to 250 taken from the clock, so IPs made by
     * different runs are unlikely to collide with rows left behind.
     */
    private static final String NET = "198.19." + (1 + (System.nanoTime() / 1000 % 250)) + ".";
    /**
     * Order matters: fill writes the columns in this order, and containsExactly compares in order.
     */
    private static final String[] NODE_HEADERS = {"管理IP", "设备名称", "描述", "设备类型", "品牌", "型号", "采集类型", "端口",
            "超时时间", "webUrl", "采集凭据名称", "编码设置"};
    private static final String[] CREDENTIAL_HEADERS = {"凭据名", "用户名", "密码", "通行用户名", "通行密码"};

    /**
     * A shared bean; additions to its data are made while holding its monitor.
     */
    @Autowired
    private WhaleStore store;

    @Test
    void importTemplateDownloadsWithItsTwoSheets() throws Exception {
        // The endpoint does not return the file itself. It returns a download path in data, which
        // is then fetched with a GET.
        String url = json(post("/node/download-import-template")).getString("data");
        assertThat(url).isEqualTo("/attachment/batchImportNodeTemplate.xlsx");
        byte[] file = mvc.perform(get(url).with(superadmin())).andExpect(status().isOk()).andReturn().getResponse().getContentAsByteArray();
        try (Workbook workbook = new XSSFWorkbook(new ByteArrayInputStream(file))) {
            assertThat(headers(workbook.getSheet("设备信息"))).containsExactly(NODE_HEADERS);
            assertThat(headers(workbook.getSheet("凭据信息"))).containsExactly(CREDENTIAL_HEADERS);
        }
    }

    @Test
    void batchImportChecksEachRowAndTheLicenceQuota() throws Exception {
        // The credential name is unique per run. It is defined once in the credential sheet, and
        // every device row that should pass refers to it.
        String credential = "h7cred" + RUN;
        String[] good1 = {NET + "1", "h7-imp-1", "", "防火墙", "华为", "USG6000", "SSH", "22", "", "", credential, "UTF-8"};
        // The port and encoding are left blank here, so the import is shown to accept empty
        // optional cells.
        String[] good2 = {NET + "2", "h7-imp-2", "", "防火墙", "华为", "USG6300", "SSH", "", "", "", credential, ""};
        String[] cred = {credential, "admin", "secret", "", ""};
        // With no bad rows, the reply opens with the licence-quota message and not with an error
        // list.
        assertThat(importWorkbook(List.of(good1, good2), List.<String[]>of(cred)).getString("message")).startsWith("当前授权还允许导入");

        // A device already in the system under NET+3, so the existing row below trips the
        // already-exists check.
        jdbc.update("insert into topo_node(ip, device_name, state, origin, type, branch_level, created_time) values (?, 'h7-exists', 0, 2, '0', '00', now())", NET + "3");
        try {
            String[] unknownVendor = {NET + "4", "h7-imp-4", "", "防火墙", "h7vendor", "USG6000", "SSH", "22", "", "", credential, ""};
            String[] duplicate = {NET + "4", "h7-imp-5", "", "防火墙", "华为", "USG6000", "SSH", "22", "", "", credential, ""};
            String[] existing = {NET + "3", "h7-imp-6", "", "防火墙", "华为", "USG6000", "SSH", "22", "", "", credential, ""};
            String[] noCredential = {NET + "7", "h7-imp-7", "", "防火墙", "华为", "USG6000", "SSH", "22", "", "", "h7-none", ""};
            // The header is row 1, so the four data rows are reported as rows 2 to 5. Each row is
            // built to fail exactly one check: unknown vendor, an IP repeated within the template,
            // an IP already in topo_node, and an undefined credential.
            String msg = importWorkbook(List.of(unknownVendor, duplicate, existing, noCredential), List.<String[]>of(cred)).getString("message");
            assertThat(msg).contains("第2行，品牌错误", "第3行，IP " + NET + "4 在模板中存在多条", "第4行，IP " + NET + "3 在系统中已存在",
                    "第5行，采集凭据不存在");
            // Only the later of the two NET+4 rows is flagged as a duplicate. Row 2 must not also
            // get an IP error, row 3 must not get a vendor error, and row 5's IP is valid.
            assertThat(msg).doesNotContain("第2行，IP", "第3行，品牌", "第5行，IP");
        } finally {
            jdbc.update("delete from topo_node where ip=?", NET + "3");
        }
    }

    @Test
    void exportWritesTheOnlineDevicesAndCredentialsInTwoSheets() throws Exception {
        String ip = NET + "10";
        // State 1 and origin 2 make this an online device with a controller and port, so it should
        // appear in the export.
        jdbc.update("insert into topo_node(ip, device_name, state, origin, type, branch_level, vendor_name, model_number,"
                + " controller_id, port_number, created_time) values (?, 'h7-export', 1, 2, '0', '00', '华为', 'USG6000', 'huawei-firewall-ssh', 22, now())", ip);
        try {
            // A reload request starts a new export and at once answers status 2. Polling without
            // the flag then waits, 200 ms apart and for at most 20 s, until status 1.
            assertThat(json(get("/node/export").param("isReload", "true")).getJSONObject("data").getIntValue("status")).isEqualTo(2);
            long end = System.currentTimeMillis() + 20000;
            while (json(get("/node/export")).getJSONObject("data").getIntValue("status") != 1) {
                assertThat(System.currentTimeMillis()).isLessThan(end);
                Thread.sleep(200);
            }
            // With isReload=false and the export finished, the reply body is the workbook bytes.
            byte[] file = mvc.perform(get("/node/export").param("isReload", "false").with(superadmin()))
                    .andExpect(status().isOk()).andReturn().getResponse().getContentAsByteArray();
            try (Workbook workbook = new XSSFWorkbook(new ByteArrayInputStream(file))) {
                assertThat(headers(workbook.getSheet("设备信息"))).containsExactly(NODE_HEADERS);
                assertThat(headers(workbook.getSheet("凭据信息"))).containsExactly(CREDENTIAL_HEADERS);
                List<String> row = null;
                // Every row is scanned, including the header, and the last row whose first cell
                // equals the IP wins. If no row matches, row stays null and the check below fails.
                for (Row r : workbook.getSheet("设备信息")) {
                    if (ip.equals(r.getCell(0).getStringCellValue())) {
                        row = cells(r);
                    }
                }
                // Only the first eight columns are checked: the description comes out empty, the
                // collection type as ssh, and the port as the text 22.
                assertThat(row).startsWith(ip, "h7-export", "", "防火墙", "华为", "USG6000", "ssh", "22");
            }
        } finally {
            jdbc.update("delete from topo_node where ip=?", ip);
        }
    }

    @Test
    void gatherFailAndChangeWorkbooksListTheirDevices() throws Exception {
        String ip = NET + "20";
        String uuid = "h7-fail-" + RUN;
        // State 2 marks a failed gather. The uuid ties this row to the WhaleStore device built
        // below.
        jdbc.update("insert into topo_node(ip, device_name, uuid, state, origin, type, branch_level, vendor_name, created_time)"
                + " values (?, 'h7-failed', ?, 2, 2, '0', '00', '华为', now())", ip, uuid);
        // The failure history row is the one the fail workbook is expected to list.
        jdbc.update("insert into topo_node_history(ip, origin, state, msg, created_time) values (?, 2, 2, 'h7 failed', now())", ip);
        // The device gets two revisions: NEW_DEVICE with no counts, and UPDATE with RULE_ITEM 2.
        // The change workbook must list only the update, shown with its count of 2 in brackets.
        WhaleStore.Device device = new WhaleStore.Device();
        device.uuid = uuid;
        device.name = "h7-failed";
        device.revisions.add(revision("NEW_DEVICE", null));
        ChangeCountsRO counts = new ChangeCountsRO();
        counts.setRULE_ITEM(2);
        device.revisions.add(revision("UPDATE", counts));
        // Holds the store's lock while adding, the same lock NodeGatherTest holds around
        // store.data().
        synchronized (store) {
            store.data().devices.add(device);
        }
        try {
            // data is a path on the local disk, opened here with FileInputStream, because MockMvc
            // runs the server in this same JVM.
            String failPath = json(post("/node/gather-fail-excel").contentType(MediaType.APPLICATION_JSON)
                    .content("{\"deviceUuidList\":[\"" + uuid + "\"]}")).getString("data");
            try (Workbook workbook = new XSSFWorkbook(new FileInputStream(failPath))) {
                assertThat(text(workbook.getSheetAt(0))).contains(ip, "h7-failed");
            }
            String changePath = json(post("/node/gather-change-excel").contentType(MediaType.APPLICATION_JSON)
                    .content("{\"deviceUuidList\":[\"" + uuid + "\"]}")).getString("data");
            try (Workbook workbook = new XSSFWorkbook(new FileInputStream(changePath))) {
                assertThat(text(workbook.getSheetAt(0))).contains(ip, "策略变更[策略项(2)]").doesNotContain("NEW_DEVICE");
            }
        } finally {
            jdbc.update("delete from topo_node_history where ip=?", ip);
            jdbc.update("delete from topo_node where ip=?", ip);
        }
        // An empty JSON body, with no uuid list, is refused with the empty-parameter message.
        assertThat(json(post("/node/gather-fail-excel").contentType(MediaType.APPLICATION_JSON).content("{}")).getString("message"))
                .isEqualTo("参数为空");
    }

    private static WhaleStore.Revision revision(String type, ChangeCountsRO counts) {
        WhaleStore.Revision revision = new WhaleStore.Revision();
        revision.type = type;
        // Instant.toString gives an ISO-8601 UTC time, so both revisions are stamped with the
        // current moment.
        revision.revisionTime = Instant.now().toString();
        revision.changeCounts = counts;
        return revision;
    }

    /**
     * Builds the workbook in memory with the same sheet names as the template, posts it as the
     * multipart part "file" with encrypt=true, and returns the parsed JSON reply.
     */
    private JSONObject importWorkbook(List<String[]> nodes, List<String[]> credentials) throws Exception {
        try (XSSFWorkbook workbook = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            fill(workbook.createSheet("设备信息"), NODE_HEADERS, nodes);
            fill(workbook.createSheet("凭据信息"), CREDENTIAL_HEADERS, credentials);
            workbook.write(out);
            MockMultipartFile file = new MockMultipartFile("file", "nodes.xlsx", "application/octet-stream", out.toByteArray());
            return json(multipart("/node/batch-import-excel").file(file).param("encrypt", "true"));
        }
    }

    /**
     * The header goes in row 0 and the data from row 1 on. Every value, ports included, is written
     * as a text cell, and an empty string still creates a cell.
     */
    private static void fill(Sheet sheet, String[] headers, List<String[]> rows) {
        List<String[]> all = new ArrayList<>();
        all.add(headers);
        all.addAll(rows);
        for (int r = 0; r < all.size(); r++) {
            Row row = sheet.createRow(r);
            for (int c = 0; c < all.get(r).length; c++) {
                row.createCell(c).setCellValue(all.get(r)[c]);
            }
        }
    }

    private static List<String> headers(Sheet sheet) {
        return cells(sheet.getRow(0));
    }

    /**
     * getLastCellNum is one past the last cell index, or -1 for a row with no cells, which gives
     * an empty list. Missing cells become "". Numeric cells would make getStringCellValue throw,
     * so only text cells are expected.
     */
    private static List<String> cells(Row row) {
        List<String> list = new ArrayList<>();
        for (int c = 0; c < row.getLastCellNum(); c++) {
            list.add(row.getCell(c) == null ? "" : row.getCell(c).getStringCellValue());
        }
        return list;
    }

    private static String text(Sheet sheet) {
        StringBuilder sb = new StringBuilder();
        for (Row row : sheet) {
            sb.append(cells(row)).append('\n');
        }
        return sb.toString();
    }

    private JSONObject json(MockHttpServletRequestBuilder request) throws Exception {
        // Every request runs as superadmin and must return 200. The body is decoded as UTF-8 so
        // non-ASCII messages compare correctly.
        return JSON.parseObject(mvc.perform(request.with(superadmin())).andExpect(status().isOk()).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }
}
