/*
 * Applies the system's look (title, name, login logo, background picture and colour) to two web
 * applications on disk. saveStyleFile stores uploads in a staging directory. effectiveStyle then
 * copies the named images into each application's image folder, rewrites each settingData script,
 * prunes unreferenced files and caches the style for getSysStyle. init creates the staging
 * directory and loads the stored style after injection.
 */
package com.valnevo.data.totems.topology.style;

import com.valnevo.data.totems.topology.common.tool.DateUtils;
import com.valnevo.data.totems.topology.common.tool.FileUtils;
import com.valnevo.data.totems.topology.style.domain.SysStyle;
import com.valnevo.data.totems.topology.style.service.SysStyleService;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class SysStyleManager {
    private static final Logger logger = LoggerFactory.getLogger(SysStyleManager.class);

    @Autowired
    private SysStyleService sysStyleService;

    private String STYLE_SAVE_PATH = "/home/topology/attachment/style/";

    private String CAS_SETTING_JS = "/home/topology/service/tomcat-cas/webapps/cas/WEB-INF/classes/static/js/systemSet/settings.js";

    private String CAS_IMAGE_PATH = "/home/topology/service/tomcat-cas/webapps/cas/WEB-INF/classes/static/images/systemSet/";

    private String WEBUI_SETTING_JS = "/home/topology/service/tomcat-webui/webapps/ROOT/js/common/systemSet/systemSet.js";

    private String WEBUI_IMAGE_PATH = "/home/topology/service/tomcat-webui/webapps/ROOT/images/systemSet/";

    private int STYLE_FIXED_ID = 1;// 固定主键ID

    /**
     * Holds what sysStyleService.getStyle returned at startup, then the last style that passed
     * through effectiveStyle without an exception.
     */
    private SysStyle sysStyle;//当前使用的样式

    @PostConstruct
    public void init() throws Exception {
        logger.info("SysStyleManager init begin");
        // 保存样式文件的路径，不存在就创建文件夹
        File dir = new File(STYLE_SAVE_PATH);
        if (!dir.exists()) {
            FileUtils.createDir(STYLE_SAVE_PATH);
        }

        // 读取当前样式
        SysStyle style = sysStyleService.getStyle();
        sysStyle = style;
        logger.info("SysStyleManager init end");
    }
    /**
     * 生效样式：复制样式文本内容到对应文件、复制上传图片到对应文件夹
     * @param style
     * @throws Exception
     */
    public void effectiveStyle(SysStyle style) throws Exception {
        // The logo goes to both applications, while the background picture goes to the web UI
        // only. A null path skips the copy, and the scripts fall back to a default file name.
        if(style.getLoginLogoPath() != null) {
            File srcFile = resolveInDir(STYLE_SAVE_PATH, style.getLoginLogoPath());
            File dstCasFile = resolveInDir(CAS_IMAGE_PATH, style.getLoginLogoPath());
            File dstWebUiFile = resolveInDir(WEBUI_IMAGE_PATH, style.getLoginLogoPath());
            org.apache.commons.io.FileUtils.copyFile(srcFile, dstCasFile);
            org.apache.commons.io.FileUtils.copyFile(srcFile, dstWebUiFile);

        }
        if(style.getBgPicturePath() != null) {
            File srcFile = resolveInDir(STYLE_SAVE_PATH, style.getBgPicturePath());
            File dstWebUiFile = resolveInDir(WEBUI_IMAGE_PATH, style.getBgPicturePath());
            org.apache.commons.io.FileUtils.copyFile(srcFile, dstWebUiFile);
        }

        //settings.js
        StringBuilder casJs = new StringBuilder();
        casJs.append("var settingData = {sysTitle:'");
        casJs.append(escapeJs(style.getSysTitle()));
        casJs.append("',sysName:'欢迎登录 ");
        casJs.append(escapeJs(style.getSysName()));
        casJs.append("',loginLogo:'");
        // Unlike the web UI script, the CAS script prefixes the name with a fixed welcome text and
        // carries no background fields.
        casJs.append(escapeJs(style.getLoginLogoPath()==null? "ABT_logo.png":style.getLoginLogoPath()));
        casJs.append("'};");

        StringBuilder webUiJs = new StringBuilder();
        webUiJs.append("var settingData = {sysTitle:'");
        webUiJs.append(escapeJs(style.getSysTitle()));
        webUiJs.append("',sysName:'");
        webUiJs.append(escapeJs(style.getSysName()));
        webUiJs.append("',loginLogo:'");
        webUiJs.append(escapeJs(style.getLoginLogoPath()==null? "ABT_logo.png":style.getLoginLogoPath()));
        webUiJs.append("',bgPicture:'");
        webUiJs.append(escapeJs(style.getBgPicturePath() == null? "dark_topo.png":style.getBgPicturePath()));
        webUiJs.append("',bgColor:'");
        // escapeJs returns null for null, and StringBuilder appends that as the letters null
        // inside the quotes.
        webUiJs.append(escapeJs(style.getBgColor()));
        webUiJs.append("'};");

        FileWriter casSJFW = new FileWriter(CAS_SETTING_JS);
        casSJFW.write(casJs.toString());
        casSJFW.flush();
        casSJFW.close();

        FileWriter webUiSJFW = new FileWriter(WEBUI_SETTING_JS);
        webUiSJFW.write(webUiJs.toString());
        webUiSJFW.flush();
        webUiSJFW.close();

        //删除无用文件，只保留有用文件
        List<String> existFileNames = new ArrayList<String>();
        existFileNames.add(style.getLoginLogoPath()==null? "ABT_logo.png":style.getLoginLogoPath());
        existFileNames.add(style.getBgPicturePath() == null? "dark_topo.png":style.getBgPicturePath());
        deleteUselessStyle(existFileNames, CAS_IMAGE_PATH);
        deleteUselessStyle(existFileNames, WEBUI_IMAGE_PATH);
        deleteUselessStyle(existFileNames, STYLE_SAVE_PATH);
        // Reached only when every step above succeeded; an exception leaves the previous style
        // cached.
        sysStyle = style;
    }
    //筛选无用文件并删除
    private void deleteUselessStyle(List<String> existFileNames, String path){
        // Deletes each entry in the directory whose bare name is not in the list, so uploads in
        // the staging folder that were saved but never applied are removed as well.
        File allFile = new File(path);
        File[] fileArray = allFile.listFiles();
        // 目录不存在或不可读时没有可删除的文件
        if (fileArray == null) {
            return;
        }
        for (File file : fileArray) {
            String fileName = file.getName();
            if(!existFileNames.contains(fileName)) {
                file.delete();
            }
        }
    }
    //保存上传的样式资源文件到指定路径
    public String saveStyleFile(MultipartFile file, String fileType) throws Exception {
        // 获取文件名
        String fullName = file.getOriginalFilename();
        // 获取文件后缀
        int fileNameIndex = fullName.lastIndexOf(".");
        // For "a.PNG" the suffix is "PNG": the check lowercases it, but the saved name keeps the
        // original case. A name with no dot gives index -1 and is rejected.
        String suffix = fullName.substring(fileNameIndex + 1);
        if (fileNameIndex < 0 || !Arrays.asList("png", "jpg", "jpeg", "gif", "bmp", "ico", "webp")
                .contains(suffix.toLowerCase(Locale.ROOT))) {
            throw new IOException("Unsupported file type: " + suffix);
        }
        // 文件保存名
        String filePathName = fileType + "_" + DateUtils.getTimeStamp() + "." + suffix;
        // 文件完整物理路径
        File fileTmp = resolveInDir(STYLE_SAVE_PATH, filePathName);
        // 转存文件到指定的路径
        file.transferTo(fileTmp);
        // Returns a bare name such as logo_<timestamp>.png, the form effectiveStyle resolves
        // against the staging directory. A fileType containing a path separator makes resolveInDir
        // throw before the transfer.
        return filePathName;
    }

    /**
     * Canonicalises both paths and accepts the name only if the result lies directly in the
     * directory. For example, "x.png" passes, while "../x.png" or "sub/x.png" throws IOException.
     */
    private File resolveInDir(String dir, String name) throws IOException {
        File base = new File(dir).getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
        if (!base.equals(target.getParentFile())) {
            throw new IOException("Invalid file name: " + name);
        }
        return target;
    }

    private static String escapeJs(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            if (c < 0x20 || "\\'\"<>\u2028\u2029".indexOf(c) >= 0) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public String getSavePath(){
        return STYLE_SAVE_PATH;
    }

    public int getFixedId() {
        return STYLE_FIXED_ID;
    }

    public SysStyle getSysStyle(){
        return sysStyle;
    }
}
