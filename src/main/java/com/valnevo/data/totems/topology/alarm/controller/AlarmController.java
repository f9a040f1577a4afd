/*
 * Exposes three HTTP endpoints. Two of them read alarm details and alarm configuration from
 * AlarmService and wrap the lists in response models. The third posts a folder-to-folder access
 * query to a remote server and passes its reply text straight back. The remote base address comes
 * from the topology.whale-server-prefix property, and access/query is appended to it directly, so
 * the property must already end in a separator.
 */
package com.valnevo.data.totems.topology.alarm.controller;

import com.valnevo.data.totems.core.data.domain.WebModel2;
import com.valnevo.data.totems.core.data.domain.WebModel3;
import com.valnevo.data.totems.log.client.LogClientSimple;
import com.valnevo.data.totems.topology.alarm.domain.AlarmDetail;
import com.valnevo.data.totems.topology.alarm.domain.Config;
import com.valnevo.data.totems.topology.alarm.service.AlarmService;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

@Controller
public class AlarmController {

    @Autowired
    private AlarmService alarmService;

    @Autowired
    private ObjectMapper mapper;

    @Autowired
    private LogClientSimple logClientSimple;

    @Value("${topology.whale-server-prefix}")
    private String whaleServerPrefix;

    private static final Logger logger = LoggerFactory.getLogger(AlarmController.class);


    @RequestMapping("/queryNewAlarm.action")
    @ResponseBody
    public WebModel2 findNewAlarm() {
        // The list from the service is wrapped in a WebModel2 without further filtering.
        List<AlarmDetail> alarmDetails = alarmService.findNewAlarmDetail();
        return WebModel2.build(alarmDetails);
    }

    @RequestMapping("/queryAlarmConifg.action")
    @ResponseBody
    public WebModel3 findAlarmConifg() {
        // The configuration list is returned in the WebModel3 shape, unlike the WebModel2 used for
        // alarm details.
        List<Config> configs = alarmService.findAlarmConifg();
       return WebModel3.build(configs);
    }


    /**
     * Posts an IPv4 folder-to-folder access query to Whale (topology.whale-server-prefix) and
     * returns the response body as-is.
     */
    @RequestMapping("/testal.action")
    @ResponseBody
    public String test(String srcFolderUuid, String dstFolderUuid) {

        RestTemplate restTemplate = new RestTemplate();
        HttpHeaders headers = new HttpHeaders();
        // Declares the body as UTF-8 JSON and asks for JSON back through Accept.
        headers.setContentType(MediaType.parseMediaType("application/json; charset=UTF-8"));
        headers.add("Accept", MediaType.APPLICATION_JSON.toString());

        // Builds the body by string concatenation. JSONObject.quote escapes each id, and
        // String.valueOf turns a missing id into the text null, so srcFolderUuid=null is sent as
        // itemId "null".
        String json = "{\"ipType\":\"IP4\",\"srcItem\":{\"type\":\"TOPO_FOLDER\",\"itemId\":" + JSONObject.quote(String.valueOf(srcFolderUuid)) + "},\"dstItem\":{\"type\":\"TOPO_FOLDER\",\"itemId\":" + JSONObject.quote(String.valueOf(dstFolderUuid)) + "}}";

        HttpEntity<String> formEntity = new HttpEntity<String>(json, headers);

        String ss = "";

        // Any RestClientException, such as an unreachable host or a non-2xx status from the
        // default error handler, is printed and swallowed. The caller then gets the empty string
        // instead of an error.
        try {
            ss = restTemplate.postForEntity(whaleServerPrefix + "access/query", formEntity, String.class).getBody();
        } catch (RestClientException e) {
            e.printStackTrace();
        }

        return ss;
    }

}
