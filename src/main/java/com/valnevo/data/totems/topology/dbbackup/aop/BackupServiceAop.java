/*
 * Runs after the backup service's dbRestore method returns normally. When the return value is the
 * string OK, it sends OK to the dbRestoreQueue JMS destination so that listeners can clear cached
 * topology data. Any other return value, or a thrown exception, sends nothing.
 */
package com.valnevo.data.totems.topology.dbbackup.aop;

import javax.annotation.Resource;

import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jms.core.JmsMessagingTemplate;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class BackupServiceAop {
	private static Logger logger = LoggerFactory.getLogger(BackupServiceAop.class);
	private static String DB_RESTORE_QUEUE = "dbRestoreQueue";

	@Resource
    private JmsMessagingTemplate jmsMessagingTemplate;

	
	@AfterReturning(
			pointcut="execution(* com.valnevo.data.totems.topology.dbbackup.service.impl.BackupServiceImpl.dbRestore(..))",
			returning="returning"
	)
	public void dbRestoreProducer(Object returning) {
        // The cast expects dbRestore to return a String. A null return passes the cast and then
        // fails the OK check.
        String result = (String) returning;
        if ("OK".equals(result)) {
            logger.info("数据库恢复成功，清除topology-layer中的缓存");
            sendMsgProducer(DB_RESTORE_QUEUE, result);
        }
	}
	

	
	
	public void sendMsgProducer(String destinationName, String msg) {
		logger.info("发送消息{},到队列{}", msg, destinationName );
        jmsMessagingTemplate.convertAndSend(destinationName, msg);
    }



}
