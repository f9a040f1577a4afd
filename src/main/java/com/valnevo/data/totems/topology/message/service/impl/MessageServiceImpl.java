/*
 * Keeps the SMS gateway configuration as a single MessageConfig row found by the vender key
 * "yimei". It reads and upserts that row through MessageRepository inside Spring transactions.
 */
package com.valnevo.data.totems.topology.message.service.impl;

import com.valnevo.data.totems.topology.message.data.MessageConfig;
import com.valnevo.data.totems.topology.message.data.MessageRepository;
import com.valnevo.data.totems.topology.message.service.MessageService;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component("messageService")
@Transactional
public class MessageServiceImpl implements MessageService{
	
	private static Logger logger = Logger.getLogger(MessageServiceImpl.class);
	
	@Autowired
	private MessageRepository messageRepository;
	
	@Override
	public MessageConfig queryYiMeiMessageConfig() {
		MessageConfig messageConfig = new MessageConfig();
		try {
			// If the lookup throws, the empty placeholder above is returned. If it finds no row,
			// Spring Data returns null, and that null replaces the placeholder.
			messageConfig = messageRepository.findByVender("yimei");
		} catch(Exception e){	
			logger.error("查询短信网关信息出现异常:", e);
		}
		return messageConfig;
	}

	@Override
	public void saveYiMeiMessageConfig(String value) {
		// Upsert: an existing row keeps its id and only its value changes, so save updates it in
		// place; otherwise a new yimei row is inserted. Example: saving "A" first inserts a row,
		// and saving "B" later overwrites "A" in that same row.
		MessageConfig messageConfig = messageRepository.findByVender("yimei");
		if(null == messageConfig){
			messageConfig = new MessageConfig();
			messageConfig.setVender("yimei");
			messageConfig.setValue(value);
		} else {
			messageConfig.setValue(value);
		}
		messageRepository.save(messageConfig);
	}

}
