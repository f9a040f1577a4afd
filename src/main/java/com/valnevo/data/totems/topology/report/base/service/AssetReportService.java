/*
 * Spring service bean that holds only a class logger and has no methods or other state.
 */
package com.valnevo.data.totems.topology.report.base.service;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class AssetReportService {
    private static Logger logger = LoggerFactory.getLogger(AssetReportService.class);

}
