/*
 * Contract for reading and saving the SMS gateway configuration; @Transactional puts each call
 * inside a transaction.
 */
package com.valnevo.data.totems.topology.message.service;

import com.valnevo.data.totems.topology.message.data.MessageConfig;

import org.springframework.transaction.annotation.Transactional;

@Transactional
public interface MessageService {
	
	public MessageConfig queryYiMeiMessageConfig();
	
	public void saveYiMeiMessageConfig(String value);
	
}
