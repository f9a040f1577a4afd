/*
 * Covers the asset endpoints end to end: creating, querying, editing and deleting assets,
 * exporting them as GBK CSV, and validating then importing a GBK CSV upload. Each test instance
 * owns a random name tag and a random 10.193.x. subnet. Every row a test creates carries one of
 * them, which is how cleanUp finds it. The import is started without a file after a validate call,
 * and the test then polls a status endpoint until the server reports it finished.
 */
package com.valnevo.data.totems.topology.basic.asset;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasItem;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.nio.charset.Charset;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.ResultActions;

import com.valnevo.data.totems.topology.TopologyTestBase;

class AssetControllerTest extends TopologyTestBase {

    /**
     * Uploads are encoded and downloads decoded with this charset. Without it the non-ASCII header
     * and row text would not match.
     */
    private static final Charset GBK = Charset.forName("GBK");
    /**
     * Prepended to every uploaded file and expected at the start of each export. It ends in CRLF,
     * like every row built here.
     */
    private static final String HEADER = "资产名称*,资产IP*,资产厂商*,资产类型*,资产分组,资产描述,完整性等级,可用性等级,保密性等级,重要性等级,业务类型\r\n";

    private final String tag = "h8t-" + UUID.randomUUID().toString().substring(0, 8);
    /**
     * The third octet is 0-249, so net plus a one- or two-digit host is a valid address, while net
     * plus 999 is not.
     */
    private final String net = "10.193." + (int) (Math.random() * 250) + ".";

    @AfterEach
    void cleanUp() {
        jdbc.update("delete from topo_business_related_asset where business_uuid like ?", tag + "%");
        // Assets are matched by tag prefix or subnet, which together cover added, edited and
        // imported rows.
        jdbc.update("delete from topo_asset where name like ? or ip_address like ?", tag + "%", net + "%");
        jdbc.update("delete from topo_dict_asset_type where name like ?", tag + "%");
        jdbc.update("delete from topo_dict_asset_manufacturer where name like ?", tag + "%");
        jdbc.update("delete from topo_asset_group where name like ?", tag + "%");
    }

    /**
     * The asset goes in the assetStr form parameter as a JSON string, not as a request body.
     */
    private ResultActions add(String json) throws Exception {
        return mvc.perform(post("/assets/assetsOBJ_addAssets.action").with(superadmin()).param("assetStr", json));
    }

    private String uuidOf(String name) {
        return jdbc.queryForObject("select uuid from topo_asset where name = ?", String.class, name);
    }

    private ResultActions validate(String rows) throws Exception {
        // Prepends HEADER and encodes the whole file as GBK. The file is named tag.csv, and the
        // validate and status responses echo that back as fileName.
        MockMultipartFile file = new MockMultipartFile("file", tag + ".csv", "text/csv", (HEADER + rows).getBytes(GBK));
        return mvc.perform(multipart("/assets/assetsOBJ_validateAssetData.action").file(file).with(superadmin()));
    }

    @Test
    void assetsAreAddedFilteredEditedAndDeleted() throws Exception {
        // Asset a gives its type, maker and group by name, and the server creates them. The later
        // lookup of the type id by name and the manufacturer list both depend on that.
        add("{\"name\":\"" + tag + "-a\",\"ipAddress\":\"" + net + "1\",\"typeName\":\"" + tag + "-type\",\"manufacturerName\":\""
                + tag + "-maker\",\"assetGroupName\":\"" + tag + "-grp\"}").andExpect(jsonPath("$.success").value(true));
        add("{\"name\":\"" + tag + "-b\",\"ipAddress\":\"" + net + "2\",\"typeId\":1,\"manufacturerId\":1}")
                .andExpect(jsonPath("$.success").value(true));
        // Asset c reuses a's address, so it is refused with a message containing 已存在.
        add("{\"name\":\"" + tag + "-c\",\"ipAddress\":\"" + net + "1\",\"typeId\":1,\"manufacturerId\":1}")
                .andExpect(jsonPath("$.msg").value(containsString("已存在")));
        Integer typeId = jdbc.queryForObject("select id from topo_dict_asset_type where name = ?", Integer.class, tag + "-type");

        mvc.perform(get("/assets/assetsOBJ_queryManufacturer.action").with(superadmin()))
                .andExpect(jsonPath("$.result[*].name").value(hasItem(tag + "-maker")));
        mvc.perform(get("/assets/assetsOBJ_queryAssets.action").with(superadmin()).param("keyword", tag))
                .andExpect(jsonPath("$.total").value(2));
        // Filtering by a's new type narrows the two tagged assets to a alone, and that row carries
        // the named group and maker.
        mvc.perform(get("/assets/assetsOBJ_queryAssets.action").with(superadmin()).param("keyword", tag).param("typeId", typeId.toString()))
                .andExpect(jsonPath("$.total").value(1))
                .andExpect(jsonPath("$.rows[0].assetGroupName").value(tag + "-grp"))
                .andExpect(jsonPath("$.rows[0].dictAssetManufacturer.name").value(tag + "-maker"));
        mvc.perform(get("/assets/assetsOBJ_queryAllAssets.action").with(superadmin()))
                .andExpect(jsonPath("$[*].name").value(hasItem(tag + "-b")));

        String b = uuidOf(tag + "-b");
        mvc.perform(post("/assets/assetsOBJ_editAssets.action").with(superadmin()).param("assetStr",
                        "{\"uuid\":\"" + b + "\",\"name\":\"" + tag + "-b2\",\"ipAddress\":\"" + net + "2\",\"typeId\":1,\"manufacturerId\":1,\"assetDesc\":\"edited\"}"))
                .andExpect(jsonPath("$.success").value(true));
        mvc.perform(get("/assets/assetsOBJ_queryAsset.action").with(superadmin()).param("id", b))
                .andExpect(jsonPath("$.result.name").value(tag + "-b2"))
                .andExpect(jsonPath("$.result.assetDesc").value("edited"));

        // Linking a to a business makes it undeletable. Deleting b and a together then fails with
        // a message naming a. The count below shows that b survived too, so the request deletes
        // all or nothing.
        String a = uuidOf(tag + "-a");
        jdbc.update("insert into topo_business_related_asset(uuid, business_uuid, asset_uuid) values (?,?,?)", tag, tag + "-biz", a);
        mvc.perform(post("/assets/assetsOBJ_delAssets.action").with(superadmin()).param("ids", b, a))
                .andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.msg").value(containsString(tag + "-a")));
        assertThat(jdbc.queryForObject("select count(*) from topo_asset where uuid in (?,?)", Integer.class, a, b)).isEqualTo(2);
        mvc.perform(post("/assets/assetsOBJ_delAssets.action").with(superadmin()).param("ids", b))
                .andExpect(jsonPath("$.success").value(true));
        assertThat(jdbc.queryForObject("select count(*) from topo_asset where uuid = ?", Integer.class, b)).isZero();
    }

    @Test
    void exportDownloadsAllAssetsOrTheTemplateAsGbkCsv() throws Exception {
        // The asset has typeId and manufacturerId 1 and no group. Its exported line shows 不指定 for
        // maker and type and 默认分组 as group, then the description, and 1 in the four level columns
        // and in business type.
        add("{\"name\":\"" + tag + "-x\",\"ipAddress\":\"" + net + "9\",\"typeId\":1,\"manufacturerId\":1,\"assetDesc\":\"说明\"}");
        // With downloadAllStr=true the endpoint returns the full export; without it, it returns
        // the template. The two responses are told apart by the percent-encoded file name in
        // Content-Disposition.
        byte[] all = mvc.perform(get("/assets/assetsOBJ_downloadAssetData.action").with(superadmin()).param("downloadAllStr", "true"))
                .andExpect(header().string("Content-Disposition", containsString("%E8%B5%84%E4%BA%A7%E5%88%97%E8%A1%A8")))
                .andReturn().getResponse().getContentAsByteArray();
        assertThat(new String(all, GBK)).startsWith(HEADER).contains(tag + "-x," + net + "9,不指定,不指定,默认分组,说明,1,1,1,1,1\r\n");

        byte[] template = mvc.perform(get("/assets/assetsOBJ_downloadAssetData.action").with(superadmin()))
                .andExpect(header().string("Content-Disposition", containsString("%E6%A8%A1%E6%9D%BF.csv")))
                .andReturn().getResponse().getContentAsByteArray();
        // The template is exactly the header plus one sample row.
        assertThat(new String(template, GBK)).isEqualTo(HEADER + "默认资产,192.168.8.8,不指定,不指定,默认分组,,1,1,1,1,生产业务\r\n");
    }

    @Test
    void gbkCsvIsValidatedThenImportedAndTheStatusGoesBackToIdle() throws Exception {
        // Row 3's host 999 is out of range. Of the three rows, two are pre-imported and row 3 is
        // reported as an IP format error. Row 1 names a manufacturer that does not exist yet, and
        // the import creates it.
        validate(tag + "-i1," + net + "11," + tag + "-新厂商,服务器,,描述,2,2,2,3,1\r\n"
                + tag + "-i2," + net + "12,不指定,不指定,,,1,1,1,1,1\r\n"
                + tag + "-i3," + net + "999,不指定,不指定,,,1,1,1,1,1\r\n")
                .andExpect(jsonPath("$.result.fileName").value(tag + ".csv"))
                .andExpect(jsonPath("$.result.total").value(3))
                .andExpect(jsonPath("$.result.preImport").value(2))
                .andExpect(jsonPath("$.result.error").value(1))
                .andExpect(jsonPath("$.result.errorDesc").value("3资产IP格式错误"));

        // Start-import takes no file. It imports the rows kept from the validate call just before.
        mvc.perform(post("/assets/assetsOBJ_startImportAssetData.action").with(superadmin()))
                .andExpect(jsonPath("$.success").value(true));
        Map<String, Object> status = null;
        // Polls every 100 ms for up to 100 tries, about ten seconds, until result.finished is
        // true. If the import never finishes, the assertion below fails on the last status read.
        for (int i = 0; i < 100 && (status == null || !Boolean.TRUE.equals(status.get("finished"))); i++) {
            Thread.sleep(100);
            status = com.alibaba.fastjson.JSON.parseObject(mvc.perform(get("/assets/assetsOBJ_getImportAssetDataStatus.action")
                    .with(superadmin())).andReturn().getResponse().getContentAsString()).getJSONObject("result");
        }
        assertThat(status).containsEntry("finished", true).containsEntry("imported", 2).containsEntry("fileName", tag + ".csv");
        // Once the import has finished, a fresh status read reports working as the string false.
        mvc.perform(get("/assets/assetsOBJ_getImportAssetDataStatus.action").with(superadmin()))
                .andExpect(jsonPath("$.result.working").value("false"));
        // A second start right after the import is refused.
        mvc.perform(post("/assets/assetsOBJ_startImportAssetData.action").with(superadmin()))
                .andExpect(jsonPath("$.success").value(false));

        assertThat(jdbc.queryForObject("select count(*) from topo_asset where name like ?", Integer.class, tag + "-i%")).isEqualTo(2);
        assertThat(jdbc.queryForObject("select m.name from topo_asset a join topo_dict_asset_manufacturer m on m.id = a.manufacturer_id where a.name = ?",
                String.class, tag + "-i1")).isEqualTo(tag + "-新厂商");
    }

    @Test
    void csvRowsAreCheckedAgainstTheRules() throws Exception {
        // Seeds an existing asset so that later rows can clash with its name and with its address.
        add("{\"name\":\"" + tag + "-old\",\"ipAddress\":\"" + net + "20\",\"typeId\":1,\"manufacturerId\":1}");
        // Seven lines are sent, and the blank one is left out of total (6) but still counted in
        // row numbers. The errors are therefore rows 2 (too few fields), 4 (existing name), 5
        // (existing address) and 6 (three-part address). The two rows named -ok give one repeat
        // and one pre-import.
        validate(tag + "-ok," + net + "21,不指定,不指定,,,x,1,1,1,1\r\n"
                + tag + "-short," + net + "22,不指定\r\n"
                + "\r\n"
                + tag + "-old," + net + "23,不指定,不指定,,,1,1,1,1,1\r\n"
                + tag + "-new," + net + "20,不指定,不指定,,,1,1,1,1,1\r\n"
                + tag + "-bad,10.1.1,不指定,不指定,,,1,1,1,1,1\r\n"
                + tag + "-ok," + net + "24,不指定,不指定,,,1,1,1,1,1\r\n")
                .andExpect(jsonPath("$.result.total").value(6))
                .andExpect(jsonPath("$.result.repeat").value(1))
                .andExpect(jsonPath("$.result.preImport").value(1))
                .andExpect(jsonPath("$.result.error").value(4))
                .andExpect(jsonPath("$.result.errorDesc").value("2缺失字段,4资产名称已存在，请修改成其他名称！,5资产IP已存在，请重新检查！,6资产IP格式错误"));
    }
}
