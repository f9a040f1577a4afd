/*
 * Stand-in for the program's own RabbitMQ sender (package topology.rabbitmq, absent from the first
 * commit), which published alarm and alarm-cancel messages (JSON text) to an outside MQ server of the
 * "Taiji" platform that is not part of this project. Callers use it only when
 * topology.send-taiji-mq=true; this stand-in writes each message to the log instead of publishing it.
 */
package com.valnevo.data.totems.topology.rabbitmq;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MqSend {

	private static final Logger logger = LoggerFactory.getLogger(MqSend.class);

	public static void send(String json) {
		logger.info("MQ message (stand-in, not published): {}", json);
	}
}
