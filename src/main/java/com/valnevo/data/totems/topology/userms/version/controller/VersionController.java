/*
 * Serves the current build's Version from VersionManager at /ums/getVersionInfo.action. The
 * Version is wrapped by WebModel2.build and written as the response body.
 */
package com.valnevo.data.totems.topology.userms.version.controller;

import com.valnevo.data.totems.core.data.domain.WebModel2;
import com.valnevo.data.totems.topology.userms.version.VersionManager;

import java.io.IOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/ums")
public class VersionController {


    @Autowired
    private VersionManager versionManager;

    /**
     * No HTTP method is restricted, so any method on this path reaches the handler.
     */
    @RequestMapping("/getVersionInfo.action")
    @ResponseBody
    public WebModel2 getVersionInfo() throws IOException {

        return WebModel2.build(versionManager.getVersionInfo());
    }
}
