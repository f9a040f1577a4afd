/*
 * Exposes the manufacturer list over HTTP. Its one handler gets every manufacturer from
 * DictService and returns it wrapped by WebModel2.build as the response body.
 */
package com.valnevo.data.totems.topology.basic.dictionary.controller;

import com.valnevo.data.totems.core.data.domain.WebModel2;
import com.valnevo.data.totems.topology.basic.dictionary.service.DictService;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class DictController {

    @Autowired
    private DictService dictService;

    @Autowired
    private ObjectMapper mapper;


    /**
     * The mapping names no HTTP method, so any method reaches this handler.
     */
    @RequestMapping(value = "/assets/assetsOBJ_queryManufacturer.action")
    @ResponseBody
    public WebModel2 findAllDictAssetManufacturer() {
        return WebModel2.build(dictService.findAllDictAssetManufacturer());
    }

}
