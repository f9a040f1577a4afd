/*
 * Serves the system appearance settings over HTTP. setStyle stores any uploaded login logo and
 * background image through SysStyleManager. It then builds a SysStyle from the form fields, the
 * stored file paths and the caller's name, and passes it to SysStyleService.saveStyle, which
 * merges it into the stored record. The outcome is written both to the business log and to the
 * returned ServiceResponse. getStyle returns the stored record as the service reads it.
 */
package com.valnevo.data.totems.topology.style.controller;

import com.valnevo.data.totems.core.data.domain.ServiceResponse;
import com.valnevo.data.totems.log.client.LogClientSimple;
import com.valnevo.data.totems.log.common.enums.BusinessLogType;
import com.valnevo.data.totems.log.common.enums.LogLevel;
import com.valnevo.data.totems.topology.style.SysStyleManager;
import com.valnevo.data.totems.topology.style.domain.SysStyle;
import com.valnevo.data.totems.topology.style.service.SysStyleService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

@RequestMapping("style")
@Controller
public class SysStyleController {
    private static Logger logger = LoggerFactory.getLogger(SysStyleController.class);

    @Autowired
    private SysStyleService sysStyleService;
    /**
     * Stores the uploaded image files and hands back the path that ends up on the SysStyle.
     */
    @Autowired
    private SysStyleManager sysStyleManager;
    /**
     * Writes business log entries, kept apart from the SLF4J logger, which gets the stack traces.
     */
    @Autowired
    private LogClientSimple logClientSimple;

    @RequestMapping(value = "setStyle.action", produces = "application/json; charset=utf-8")
    @ResponseBody
    public ServiceResponse setStyle(MultipartFile loginLogo, MultipartFile bgPicture,
                                    String sysName, String sysTitle, String bgColor, Authentication attributePrincipal){
        try {
            String loginLogoPath = null;
            String bgPicturePath = null;
            //保存登录Logo
            if (loginLogo != null && !loginLogo.isEmpty()){
                loginLogoPath = sysStyleManager.saveStyleFile(loginLogo, "loginLogo");
            }
            //保存背景图片
            if (bgPicture != null && !bgPicture.isEmpty()){
                bgPicturePath = sysStyleManager.saveStyleFile(bgPicture, "bgPicture");
            }
            //保存样式配置
            SysStyle style = new SysStyle();
            style.setSysName(sysName);
            style.setSysTitle(sysTitle);
            style.setLoginLogoPath(loginLogoPath);
            style.setBgPicturePath(bgPicturePath);
            style.setBgColor(bgColor);
            // A null Authentication throws here inside the try, so it ends in the failure response
            // below.
            style.setModifiedUser(attributePrincipal.getName());
            sysStyleService.saveStyle(style);

            logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYSTEM_MANAGE.getId(), "系统样式-设置成功！");
            return ServiceResponse.succeedResponse("系统样式设置成功。");
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            logClientSimple.addBusinessLog(LogLevel.ERROR.getId(), BusinessLogType.SYSTEM_MANAGE.getId(), "系统样式-设置失败，请联系系统管理员！");
            return ServiceResponse.failureResponse("系统样式设置失败，请联系系统管理员！");
        }
    }

    @RequestMapping("getStyle.action.action")
    @ResponseBody
    public SysStyle getStyle(){
        return sysStyleService.getStyle();
    }
}
