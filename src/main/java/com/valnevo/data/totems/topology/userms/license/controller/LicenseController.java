/*
 * Exposes license endpoints under /ums: a paged listing, adding a license from a JSON string, and
 * the current license status with live device counts. Adding parses the string into a License,
 * passes it to LicenseService, and writes a business log entry for each outcome.
 */
package com.valnevo.data.totems.topology.userms.license.controller;

import com.valnevo.data.totems.core.data.domain.WebListModel;
import com.valnevo.data.totems.core.data.domain.WebModel;
import com.valnevo.data.totems.core.data.domain.WebModel2;
import com.valnevo.data.totems.core.exception.AppBusinessException;
import com.valnevo.data.totems.log.client.LogClientSimple;
import com.valnevo.data.totems.log.common.enums.BusinessLogType;
import com.valnevo.data.totems.log.common.enums.LogLevel;
import com.valnevo.data.totems.topology.userms.license.LicenseEmpower;
import com.valnevo.data.totems.topology.userms.license.data.License;
import com.valnevo.data.totems.topology.userms.license.service.LicenseService;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @Description 授权管理相关的Controller
 */
@Controller
@RequestMapping("/ums")
public class LicenseController {

    @Autowired
    private LicenseService licenseService;

    @Autowired
    private LicenseEmpower licenseEmpower;

    @Autowired
    private LogClientSimple logClientSimple;

    @Autowired
    private ObjectMapper mapper;

    /**
     * 分页查询授权信息
     */
    @RequestMapping("/queryLicenses.action")
    @ResponseBody
    public WebListModel<License> findByPage(Pageable pageable){
        // Paging and sorting come from the Pageable argument, and the resulting page is wrapped as
        // a list response.
        Page<License> licenses = licenseService.findByPage(pageable);
        return WebListModel.build(licenses);
    }

    /**
     * 授权
     */
    @RequestMapping("/addLicense.action")
    @ResponseBody
    public WebModel addLicense(String licenseStr) throws IOException {
        // Only null is rejected here, with an exception. An empty or malformed string reaches the
        // parser, fails, and is reported through the catch below.
        if (licenseStr == null) {
            throw new AppBusinessException("licenseStr not null");
        }
        try {
            // Any exception, whether from parsing or from LicenseService.add, lands in the catch
            // and is logged as a malformed license code.
            License license = mapper.readValue(licenseStr, License.class);
            String str = licenseService.add(license);
            // The service returns null on success and otherwise a reason, which is logged and sent
            // back as the failure message.
            if(str == null) {
                logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYSTEM_MANAGE.getId(), "授权管理-授权新增成功。");
                return WebModel.createSucceed("授权成功");
            }else {
                logClientSimple.addBusinessLog(LogLevel.WARN.getId(), BusinessLogType.SYSTEM_MANAGE.getId(), "授权管理-授权新增失败！原因：" + str);
                return WebModel.createFailure(str);
            }
        }catch (Exception e){
            logClientSimple.addBusinessLog(LogLevel.WARN.getId(), BusinessLogType.SYSTEM_MANAGE.getId(), "授权管理-授权新增失败！授权码格式不正确");
            return WebModel.createFailure("授权失败");
        }
    }

    /**
     * /ums/getLicenseInfo.action, 获取授权文件信息
     */
    @RequestMapping("/getLicenseInfo.action")
    @ResponseBody
    public WebModel2 getLicenseInfo() throws IOException {
        // Each request reruns the device count and limit check instead of returning stored values.
        return WebModel2.build(licenseEmpower.getDevEmpower());
    }
}
