/*
 * Serves the SMS gateway settings under /message. Saving hands the raw value string to
 * MessageService and writes a business log entry for success or failure. Querying returns the
 * stored MessageConfig wrapped in WebModel2. Service exceptions in both handlers are caught and
 * logged rather than rethrown. The balance and test actions build fixed results without calling
 * the service.
 */
package com.valnevo.data.totems.topology.message.controller;

import com.valnevo.data.totems.core.data.domain.WebModel;
import com.valnevo.data.totems.core.data.domain.WebModel2;
import com.valnevo.data.totems.log.client.LogClientSimple;
import com.valnevo.data.totems.log.common.enums.BusinessLogType;
import com.valnevo.data.totems.log.common.enums.LogLevel;
import com.valnevo.data.totems.topology.message.data.MessageConfig;
import com.valnevo.data.totems.topology.message.service.MessageService;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@RequestMapping(value="/message")
@Controller
public class MessageController {
	private static Logger logger = Logger.getLogger(MessageController.class);
	
	@Autowired
	private MessageService messageService;
	
	@Autowired
	LogClientSimple logClientSimple;
	
	/**
	 * 设置短信网关用户信息
	 * @param authentication
	 * @param value
	 * @return
	 * @throws IOException
	 */
	@RequestMapping(value = "/saveMessageConfig.action")
    @ResponseBody
    public WebModel saveMessageConfig(Authentication authentication, String value) throws IOException {
        // Every exception from the save, including one from the repository, is swallowed here, and
        // the client gets the same empty WebModel either way. Success or failure shows only in the
        // logger and in the business log.
        try {
        	messageService.saveYiMeiMessageConfig(value);
            // The business log type id is turned into a String by concatenating it with an empty
            // string.
            logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYSTEM_MANAGE.getId()+"", "短信网关-配置保存成功。");
        } catch (Exception e) {
        	logger.error("保存短信网关信息时出现异常:", e);
            logClientSimple.addBusinessLog(LogLevel.ERROR.getId(), BusinessLogType.SYSTEM_MANAGE.getId()+"", "短信网关-配置保存失败。");
        }  
        return new WebModel();
    }
	
	/**
	 * 查找短信网关用户信息
	 * @param authentication
	 * @return
	 * @throws IOException
	 */
	@RequestMapping(value = "/queryYiMeiMessageConfig.action")
    @ResponseBody
    public WebModel2 queryYiMeiMessageConfig(Authentication authentication) throws IOException {
		// The empty MessageConfig is the body returned if the query throws. The service may also
		// hand back null when no row exists, and that null is what gets passed to WebModel2.build.
		MessageConfig config = new MessageConfig();
		try {
			config = messageService.queryYiMeiMessageConfig();
		} catch(Exception e){
			logger.error("查询短信网关信息时出现异常:", e);
		}
        return WebModel2.build(config);
    }
	
	/**
	 * 获取短信服务余额（当前固定返回0）
	 * @return
	 * @throws IOException
	 */
	@RequestMapping(value = "/getBalance.action")
    @ResponseBody
    public WebModel getBalance() throws IOException {
		double balance = 0;
        return WebModel.build(balance);
    }
	
	/**
	 * 测试短信接口（当前不实际发送，固定返回"0"）
	 * @param phone
	 * @param content
	 * @param url
	 * @param serialNo
	 * @param key
	 * @return
	 * @throws IOException
	 */
	@RequestMapping(value = "/test.action")
    @ResponseBody
    public WebModel test(String phone, String content, String url, String serialNo, String key) throws IOException {
        String result = "0";
        return WebModel.build(result);
    }
}
