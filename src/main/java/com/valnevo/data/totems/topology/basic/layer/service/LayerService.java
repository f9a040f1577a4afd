/*
 * Declares a transactional Spring service bean for layers whose only member is a class logger.
 */
package com.valnevo.data.totems.topology.basic.layer.service;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class LayerService {

	private static Logger logger = Logger.getLogger(LayerService.class);
	
}
