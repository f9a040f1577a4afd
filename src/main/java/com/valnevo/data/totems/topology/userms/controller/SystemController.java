/*
 * Serves the single read-only endpoint /ums/getSystemInfo.action, which fetches a SysStatus from
 * SystemService and returns it wrapped in WebModel2 as the response body.
 */
package com.valnevo.data.totems.topology.userms.controller;

import com.valnevo.data.totems.core.data.domain.WebModel2;
import com.valnevo.data.totems.topology.userms.data.domain.SysStatus;
import com.valnevo.data.totems.topology.userms.service.SystemService;

import java.io.IOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @description: 系统管理
 */
@Controller
@RequestMapping("/ums")
public class SystemController {

    @Autowired
    private SystemService systemService;

    /**
     <p>Description: 获得系统信息 </p>
     @return
     @throws IOException
     **/
    @RequestMapping(value = "/getSystemInfo.action")
    @ResponseBody
    public WebModel2 getSystemInfo() throws IOException {
        // Nothing is caught or logged here, so any exception from the service leaves the handler
        // unchanged.
        SysStatus sysStatus = systemService.getSystemInfo();
        return WebModel2.build(sysStatus);
    }

}
