/*
 * Spring REST controller that holds a static logger and field-injected baseline trust and baseline
 * alarm services; the class declares no request mappings of its own.
 */
package com.valnevo.data.totems.topology.api.controller;

import com.valnevo.data.totems.topology.baseline2.service.BaselineAlarmService;
import com.valnevo.data.totems.topology.baseline2.service.BaselineTrustService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class Baseline2ApiController {

    private static Logger logger = LoggerFactory.getLogger(Baseline2ApiController.class);


    @Autowired
    private BaselineTrustService baselineTrustService;

    @Autowired
    private BaselineAlarmService baselineAlarmService;
}
