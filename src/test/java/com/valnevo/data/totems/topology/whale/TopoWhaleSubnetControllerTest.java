/*
 * Reads and edits subnets through the whaleSubnet endpoints as superadmin. It looks up the subnet
 * holding one IP and filters by mask, range and IPv6 with paging. It also changes the trust level
 * singly and in batch, and parses the Excel export. Only the transit subnet is ever changed: after
 * each test, the batch endpoint sets it back to UNTRUSTED_SPOOF_SRC, so every test and the export
 * see the sample level.
 */
package com.valnevo.data.totems.topology.whale;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.valnevo.data.totems.topology.TopologyTestBase;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;

/**
 * Whale subnets on the stand-in's sample data: office-lan 10.10.1.0/24 (...101), transit
 * 10.20.1.0/24 (...102, UNTRUSTED_SPOOF_SRC), dmz-servers 10.30.1.0/24 (...103), office-v6
 * 2001:db8:10::/64 (...104).
 */
class TopoWhaleSubnetControllerTest extends TopologyTestBase {

    private static final String TRANSIT = "a3e1f6c0-2b4d-4e8f-8a1b-000000000102";

    @AfterEach
    void restoreTransitLevel() throws Exception {
        // Runs after every test, including the read-only ones; its reply is not asserted.
        batchLevel("UNTRUSTED_SPOOF_SRC");
    }

    private ResultActions subnets(String filter) throws Exception {
        return mvc.perform(post("/whaleSubnet/GET/subnets").contentType(MediaType.APPLICATION_JSON).content(filter).with(superadmin()));
    }

    /**
     * The level is put into the JSON unescaped, so only plain level names should be passed.
     */
    private ResultActions batchLevel(String level) throws Exception {
        return mvc.perform(put("/whaleSubnet/PUT/subnets/batch-update-level").contentType(MediaType.APPLICATION_JSON).with(superadmin())
                .content("{\"subnetUuids\":[\"" + TRANSIT + "\"],\"trustLevel\":\"" + level + "\"}"));
    }

    @Test
    void getSubnetFindsTheSubnetHoldingAnIp() throws Exception {
        mvc.perform(get("/whaleSubnet/GET/subnet").param("ip", "10.10.1.77").with(superadmin()))
                .andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.data", hasSize(1)))
                .andExpect(jsonPath("$.data[0].name").value("office-lan"));
    }

    @Test
    void subnetsFilterByMaskRangeIp6AndPage() throws Exception {
        subnets("{\"ip\":\"10.30.1.0/255.255.255.0\"}").andExpect(jsonPath("$.data[*].name", hasItem("dmz-servers")))
                .andExpect(jsonPath("$.data[*].name", not(hasItem("office-lan"))));
        subnets("{\"ip\":\"10.20.1.5-10.20.1.9\"}").andExpect(jsonPath("$.data[*].uuid", hasItem(TRANSIT)))
                .andExpect(jsonPath("$.data[*].name", not(hasItem("dmz-servers"))));
        subnets("{\"ip\":\"2001:db8:10::5\"}").andExpect(jsonPath("$.data[*].name", hasItem("office-v6")));
        subnets("{\"ip\":\"10.0.0.0/8\",\"page\":2,\"size\":1}").andExpect(jsonPath("$.data", hasSize(1)))
                .andExpect(jsonPath("$.total").value(org.hamcrest.Matchers.greaterThanOrEqualTo(3)));
        // 300 is not a valid octet, so the query fails and the message repeats the input.
        subnets("{\"ip\":\"10.0.0.300\"}").andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.message", containsString("10.0.0.300")));
    }

    @Test
    void levelEditsAreReadBack() throws Exception {
        mvc.perform(put("/whaleSubnet/PUT/subnet").contentType(MediaType.APPLICATION_JSON).with(superadmin())
                        .content("{\"uuid\":\"" + TRANSIT + "\",\"trustLevel\":\"INTERNET\"}"))
                .andExpect(jsonPath("$.success").value(true));
        subnets("{\"ip\":\"10.20.1.1\",\"trustLevel\":\"INTERNET\"}").andExpect(jsonPath("$.data[*].uuid", hasItem(TRANSIT)));

        // The batch reply lists the uuids it changed, and an ip-only query then shows the new
        // level.
        batchLevel("TRUSTED").andExpect(jsonPath("$.success").value(true)).andExpect(jsonPath("$.data[0]").value(TRANSIT));
        subnets("{\"ip\":\"10.20.1.1\"}").andExpect(jsonPath("$.data[0].trustLevel").value("TRUSTED"));
    }

    @Test
    void excelHasTheNineColumns() throws Exception {
        byte[] xlsx = mvc.perform(post("/whaleSubnet/GET/subnet/excel").contentType(MediaType.APPLICATION_JSON).content("{\"ip\":\"10.20.1.1\"}").with(superadmin()))
                .andExpect(content().contentTypeCompatibleWith("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"))
                .andReturn().getResponse().getContentAsByteArray();
        try (XSSFWorkbook book = new XSSFWorkbook(new ByteArrayInputStream(xlsx))) {
            List<String> header = new ArrayList<>();
            // Iterating a POI row visits only cells that exist, so exactly nine header cells are
            // required.
            book.getSheetAt(0).getRow(0).forEach(cell -> header.add(cell.getStringCellValue()));
            assertThat(header).containsExactly("序号", "子网", "所属设备", "关联接口", "关联域", "最后更新时间", "子网名称", "标记子网", "子网级别");
            // Row 1 is the first data row. It expects the subnet in CIDR form in column 1, the
            // name in column 6, the mark in column 7, and the display text of the restored
            // UNTRUSTED_SPOOF_SRC level in column 8.
            Row transit = book.getSheetAt(0).getRow(1);
            assertThat(transit.getCell(1).getStringCellValue()).isEqualTo("10.20.1.0/24");
            assertThat(transit.getCell(6).getStringCellValue()).isEqualTo("transit");
            assertThat(transit.getCell(7).getStringCellValue()).isEqualTo("连接子网");
            assertThat(transit.getCell(8).getStringCellValue()).isEqualTo("不可信内网");
        }
    }
}
