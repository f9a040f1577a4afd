/*
 * Static helpers that each send one HTTP request through a fresh RestTemplate, log the method and
 * URL (and the body for writes), and return the reply. doGet, doPut and doPost parse the reply
 * into a JSONObject, while getDetailedPathResult returns the raw text. Only the logger is shared,
 * so the helpers can be called in any order. The write helpers build the same application/json
 * header and differ only in HTTP method and in how the body is returned.
 */
package com.valnevo.data.totems.topology.activiti.util;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;

import org.apache.log4j.Logger;
import org.json.JSONObject;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

public class RestTemplateUtils {
    private static final Logger logger = Logger.getLogger(RestTemplateUtils.class);

    /**
     * The whole reply body is parsed as one JSON object, so a JSON array or other non-object text
     * makes the JSONObject constructor throw. A 4xx or 5xx reply is raised as an exception by
     * RestTemplate's default error handler before any parsing.
     */
    public static JSONObject doGet(String URL) {
        logger.info("GET: " + URL);
        RestTemplate restTemplate = new RestTemplate();
        ResponseEntity<String> forEntity = restTemplate.getForEntity(URL, String.class);
        return new JSONObject(forEntity.getBody());
    }

    /**
     * json must already be serialized JSON text and is sent as the PUT body unchanged. A null json
     * fails at the logging line, through toString().
     */
    public static JSONObject doPut(String URL, String json) {
        logger.info("PUT: " + URL + ":" + json.toString());
        RestTemplate restTemplate = new RestTemplate();
        HttpHeaders headers = new HttpHeaders();
        headers.add("Content-Type", "application/json");
        HttpEntity<String> entity = new HttpEntity<String>(json, headers);
        ResponseEntity<String> resp = restTemplate.exchange(URL, HttpMethod.PUT, entity, String.class);
        resp.getStatusCode();
        return new JSONObject(resp.getBody());
    }

    /**
     * Sends the same PUT as doPut but returns the body unparsed, so callers can handle replies
     * that are not a JSON object.
     */
    public static String getDetailedPathResult(String URL, String json) {
        logger.info("PUT:" + URL + ":" + json.toString());
        RestTemplate restTemplate = new RestTemplate();
        HttpHeaders headers = new HttpHeaders();
        headers.add("Content-Type", "application/json");
        HttpEntity<String> entity = new HttpEntity<String>(json, headers);

        return restTemplate.exchange(URL, HttpMethod.PUT, entity, String.class).getBody();
    }

    /**
     * POST version of doPut: the same header and logging, with the reply parsed into a JSONObject.
     */
    public static JSONObject doPost(String URL, String json) {
        logger.info("POST:" + URL + ":" + json.toString());
        RestTemplate restTemplate = new RestTemplate();

        HttpHeaders headers = new HttpHeaders();
        headers.add("Content-Type", "application/json");
        HttpEntity<String> entity = new HttpEntity<String>(json, headers);

        ResponseEntity<String> resp = restTemplate.exchange(URL, HttpMethod.POST, entity, String.class);
        resp.getStatusCode();
        return new JSONObject(resp.getBody());
    }

    public static void main(String[] args) {
        String json = "{\"ipType\":\"IP4\",\"srcNodeId\":\"59f8a49d383642d1b7330e15575b7f1a\",\"dstNodeId\":\"1f7d7dcc65544299b17d48a7b5c6a85b\"}";

        LocalDateTime now = LocalDateTime.now();
        LocalDateTime lastDay = now.plus(-24, ChronoUnit.HOURS);

        // atZone labels the local wall-clock value with the UTC offset without converting it, so a
        // local 10:00 prints as 10:00Z.
        ZonedDateTime zdt = now.atZone(ZoneOffset.UTC);
        String isoNow = zdt.toString();

        ZonedDateTime zdt1 = lastDay.atZone(ZoneOffset.UTC);
        String isoLastDay = zdt1.toString();

        System.out.println(isoNow);
        System.out.println(isoLastDay);
    }
}
