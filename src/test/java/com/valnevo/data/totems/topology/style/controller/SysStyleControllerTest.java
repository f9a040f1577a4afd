package com.valnevo.data.totems.topology.style.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;

import com.valnevo.data.totems.topology.TopologyTestBase;
import com.valnevo.data.totems.topology.style.SysStyleManager;

/** System style: style row 1 and the files it writes at the fixed paths SysStyleManager names. */
class SysStyleControllerTest extends TopologyTestBase {

    private static final String CAS = "/home/topology/service/tomcat-cas/webapps/cas/WEB-INF/classes/static/";
    private static final String WEBUI = "/home/topology/service/tomcat-webui/webapps/ROOT/";
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0};

    @Autowired
    private SysStyleManager sysStyleManager;

    @BeforeAll
    static void settingsDirs() {
        // the login and web pages' setting scripts live in these directories on a real host
        new File(CAS + "js/systemSet").mkdirs();
        new File(WEBUI + "js/common/systemSet").mkdirs();
    }

    private Map<String, Object> styleRow() {
        return jdbc.queryForMap("select * from topo_sys_style where id = 1");
    }

    @Test
    void styleWithLogoIsSetWrittenAndReadBack() throws Exception {
        assertThat(sysStyleManager.getSysStyle()).as("loaded at start for the alarm mail").isNotNull();
        Map<String, Object> old = styleRow();
        try {
            mvc.perform(multipart("/style/setStyle.action").file(new MockMultipartFile("loginLogo", "logo.png", "image/png", PNG))
                    .param("sysName", "h2系统").param("sysTitle", "h2标题").param("bgColor", "#102030").with(superadmin()))
                    .andExpect(jsonPath("$.success").value(true));
            String logo = (String) styleRow().get("login_logo_path");
            assertThat(logo).matches("loginLogo_\\d{14}\\.png");
            mvc.perform(get("/style/getStyle.action.action").with(superadmin()))
                    .andExpect(jsonPath("$.sysName").value("h2系统"))
                    .andExpect(jsonPath("$.sysTitle").value("h2标题"))
                    .andExpect(jsonPath("$.loginLogoPath").value(logo))
                    .andExpect(jsonPath("$.bgColor").value("#102030"))
                    .andExpect(jsonPath("$.modifiedUser").value("superadmin"))
                    .andExpect(jsonPath("$.modifiedTime").isNotEmpty());
            assertThat(new File(sysStyleManager.getSavePath(), logo)).hasBinaryContent(PNG);
            assertThat(new File(CAS + "images/systemSet", logo)).exists();
            assertThat(new File(WEBUI + "images/systemSet", logo)).exists();
            assertThat(Files.readString(new File(WEBUI + "js/common/systemSet/systemSet.js").toPath(), StandardCharsets.UTF_8))
                    .contains("sysName:'h2系统'", "loginLogo:'" + logo + "'", "bgColor:'#102030'");
            assertThat(Files.readString(new File(CAS + "js/systemSet/settings.js").toPath(), StandardCharsets.UTF_8))
                    .contains("sysName:'欢迎登录 h2系统'");
            assertThat(sysStyleManager.getSysStyle().getSysName()).isEqualTo("h2系统");
        } finally {
            mvc.perform(multipart("/style/setStyle.action").param("sysName", (String) old.get("sys_name"))
                    .param("sysTitle", (String) old.get("sys_title")).param("bgColor", (String) old.get("bg_color")).with(superadmin()));
        }
    }

    @Test
    void titleWithAnApostropheStaysOneScriptString() throws Exception {
        Map<String, Object> old = styleRow();
        try {
            mvc.perform(multipart("/style/setStyle.action").param("sysName", "h2系统").param("sysTitle", "Operator's map").with(superadmin()))
                    .andExpect(jsonPath("$.success").value(true));
            assertThat(Files.readString(new File(WEBUI + "js/common/systemSet/systemSet.js").toPath(), StandardCharsets.UTF_8))
                    .contains("sysTitle:'Operator\\u0027s map'");
        } finally {
            mvc.perform(multipart("/style/setStyle.action").param("sysName", (String) old.get("sys_name"))
                    .param("sysTitle", (String) old.get("sys_title")).param("bgColor", (String) old.get("bg_color")).with(superadmin()));
        }
    }

    @Test
    void uploadWhoseNameLeavesTheStyleDirectoryIsRefused() throws Exception {
        Map<String, Object> old = styleRow();
        mvc.perform(multipart("/style/setStyle.action").file(new MockMultipartFile("bgPicture", "x./../../evil", "image/png", PNG))
                .param("sysName", "h2-refused").with(superadmin()))
                .andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.msg").value("系统样式设置失败，请联系系统管理员！"));
        assertThat(styleRow()).containsEntry("sys_name", old.get("sys_name")).containsEntry("bg_picture_path", old.get("bg_picture_path"));
        assertThat(new File("/home/topology/evil")).doesNotExist();
    }
}
