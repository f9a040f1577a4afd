/*
 * Listens on the businessLogQueue and systemLogQueue JMS destinations. It parses each JSON text
 * message into the matching log entity with the shared ObjectMapper and stores it through
 * LogService. Messages that cannot be parsed are logged and dropped. Any other failure is logged
 * and rethrown so that the listener container sees it.
 */
package com.valnevo.data.totems.topology.userms.log.server;

import com.valnevo.data.totems.topology.userms.log.data.domain.BusinessLog;
import com.valnevo.data.totems.topology.userms.log.data.domain.SystemLog;
import com.valnevo.data.totems.topology.userms.log.service.LogService;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jms.annotation.JmsListener;
import org.springframework.stereotype.Component;

@Component
public class LogConsumer {

	private static Logger logger = Logger.getLogger(LogConsumer.class);

	@Autowired
	private LogService logService;

	@Autowired
	private ObjectMapper mapper;

	@JmsListener(destination = "businessLogQueue")
	public void receiveBusinessQueue(String text) {
		logger.info("收到日志:" + text);
		try {
			// Jackson reports bad JSON as an IOException subtype, and the check below uses that to
			// tell bad input apart from storage errors.
			BusinessLog log = mapper.readValue(text, BusinessLog.class);
			logService.add(log);
		} catch (Exception e) {
			logger.error("插入日志出现异常：" + text, e);
			// An unparseable message is only logged, so the listener returns normally; other
			// exceptions, such as persistence errors, propagate to the container.
			if (!(e instanceof IOException)) {
				throw new IllegalStateException(e);
			}
		}
	}

	@JmsListener(destination = "systemLogQueue")
	public void receiveSystemQueue(String text) {
		logger.info("收到日志:" + text);
		try {
			SystemLog log = mapper.readValue(text, SystemLog.class);
			logService.add(log);
		} catch (Exception e) {
			logger.error("插入日志出现异常：" + text, e);
			// Same rule as the business queue: parse errors are swallowed, and all other errors
			// are rethrown.
			if (!(e instanceof IOException)) {
				throw new IllegalStateException(e);
			}
		}

	}

}
