// Stand-in for the maker's shared log client com.valnevo.data.totems.log.client.LogClientSimple
// (not published). Sends each log as JSON text to the JMS queue that the project's LogConsumer
// reads (businessLogQueue / systemLogQueue). It never throws: a failed send is only logged.
package com.valnevo.data.totems.log.client;

import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

import com.fasterxml.jackson.databind.ObjectMapper;

public class LogClientSimple {

    private static final Logger logger = LoggerFactory.getLogger(LogClientSimple.class);

    private static final String BUSINESS_LOG_QUEUE = "businessLogQueue";

    private static final String SYSTEM_LOG_QUEUE = "systemLogQueue";

    private final JmsTemplate jmsTemplate;

    private final ObjectMapper objectMapper;

    public LogClientSimple(JmsTemplate jmsTemplate, ObjectMapper objectMapper) {
        this.jmsTemplate = jmsTemplate;
        this.objectMapper = objectMapper;
    }

    public void addBusinessLog(String level, String logType, String operatorContent) {
        send(BUSINESS_LOG_QUEUE, level, logType, operatorContent);
    }

    public void addSystemLog(String level, String logType, String operatorContent) {
        send(SYSTEM_LOG_QUEUE, level, logType, operatorContent);
    }

    private void send(String queue, String level, String logType, String operatorContent) {
        try {
            Map<String, Object> log = new LinkedHashMap<>();
            log.put("level", level);
            log.put("logType", logType);
            log.put("operatorContent", operatorContent);
            log.put("userName", currentUserName());
            String text = objectMapper.writeValueAsString(log);
            jmsTemplate.convertAndSend(queue, text);
        } catch (Throwable e) {
            logger.error("发送日志到队列{}失败：{}", queue, operatorContent, e);
        }
    }

    private static String currentUserName() {
        try {
            Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
            if (authentication != null && authentication.isAuthenticated() && authentication.getName() != null
                    && !"anonymousUser".equals(authentication.getName())) {
                return authentication.getName();
            }
        } catch (Exception e) {
            logger.debug("读取当前登录用户失败", e);
        }
        return "system";
    }
}
