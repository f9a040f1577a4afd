/*
 * Endpoints for the mail server settings: reading them, saving a JSON list of Config entries, and
 * testing a connection with such a list. Reads go through AlarmService and remove the password
 * entry before returning. Save and test parse configsStr with Jackson into a list of Config and
 * pass it to AlarmService. They then write a success or failure business log based on the returned
 * string. On any exception they write an error log and rethrow.
 */
package com.valnevo.data.totems.topology.alarm.controller;

import com.valnevo.data.totems.core.data.domain.WebModel3;
import com.valnevo.data.totems.log.client.LogClientSimple;
import com.valnevo.data.totems.log.common.enums.BusinessLogType;
import com.valnevo.data.totems.log.common.enums.LogLevel;
import com.valnevo.data.totems.topology.alarm.domain.Config;
import com.valnevo.data.totems.topology.alarm.service.AlarmService;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class MailController {

    @Autowired
    private ObjectMapper mapper;

    @Autowired
    private LogClientSimple logClientSimple;

    @Autowired
    private AlarmService alarmService;


    //queryMailServerConf
    @RequestMapping("/queryMailServerConf.action")
    @ResponseBody
    public WebModel3 queryMailServerConf() {
        List<Config> mailServerConf = alarmService.queryMailServerConf();
        // Removes every entry whose key is serverPwd, so the stored password is not included in
        // the response. A Config with a null key throws here.
        mailServerConf.removeIf(con -> {
            if(con.getKey().equals("serverPwd")){
                return true;
            }
            return false;
        });
        return WebModel3.build(mailServerConf);
    }

    //saveMailServer
    @RequestMapping("/saveMailServer.action")
    @ResponseBody
    public WebModel3 saveMailServer(String configsStr) throws Exception {

        String result = "";

        try {
            if (configsStr == null) {
                throw new Exception("configsStr not null");
            }
            // constructParametricType gives Jackson the element type, so entries become Config
            // objects rather than maps. Malformed JSON throws and reaches the catch below.
            List<Config> configs = mapper.readValue(configsStr, mapper.getTypeFactory().constructParametricType(List.class, Config.class));
            result = alarmService.saveMainConifg(configs);
            // Only the exact string ok counts as success. Any other value, including null, is
            // logged as a failure but still returned to the client.
            if("ok".equals(result)){
                logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYSTEM_MANAGE.getId(), "邮件服务器-邮件服务器配置成功。");
            }else{
                logClientSimple.addBusinessLog(LogLevel.ERROR.getId(), BusinessLogType.SYSTEM_MANAGE.getId(), "邮件服务器-邮件服务器配置失败！");
            }
        } catch (Exception e) {
            logClientSimple.addBusinessLog(LogLevel.ERROR.getId(), BusinessLogType.SYSTEM_MANAGE.getId(), "邮件服务器-邮件服务器配置异常！");
            throw e;
        }

        return WebModel3.build(result);
    }

    //queryConnect
    @RequestMapping("/queryConnect.action")
    @ResponseBody
    public WebModel3 queryConnect(String configsStr) throws Exception {

        String result = "";
        boolean flag = true;
        try {
            if (configsStr == null) {
                throw new Exception("configsStr not null");
            }
            List<Config> configs = mapper.readValue(configsStr, mapper.getTypeFactory().constructParametricType(List.class, Config.class));
            result = alarmService.testMainConifg(configs);

            // Here success is the string 1. A null result throws at equals, and the catch logs and
            // rethrows that as an exception.
            if(result.equals("1")){
                logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYSTEM_MANAGE.getId(), "邮件服务器-邮件服务器测试成功。");
            }else{
                flag = false;
                logClientSimple.addBusinessLog(LogLevel.ERROR.getId(), BusinessLogType.SYSTEM_MANAGE.getId(), "邮件服务器-邮件服务器测试失败！");
            }
        } catch (Exception e) {
            logClientSimple.addBusinessLog(LogLevel.ERROR.getId(), BusinessLogType.SYSTEM_MANAGE.getId(), "邮件服务器-邮件服务器测试异常！");
            throw e;
        }

        // flag is false only when the test returned something other than 1, and it sets the
        // success field of the built model. For example, a result of 0 is returned with success
        // false.
        WebModel3 webModel3 = WebModel3.build(result);
        webModel3.setSuccess(flag);
        return webModel3;
    }




}
