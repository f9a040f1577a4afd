/*
 * Posts JSON over Apache HttpClient. The three-argument method sends the request with a fresh
 * client per call and returns the body text only for 2xx replies. The two-argument method calls it
 * without extra headers and parses that text with fastjson. Every failure is logged and returned
 * as null, so network errors, error statuses and non-JSON replies all look alike to callers.
 */
package com.valnevo.data.totems.topology.common.tool;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * HTTP 请求工具
 */
public class HttpClientUtils {

    private static final Logger logger = LoggerFactory.getLogger(HttpClientUtils.class);

    /**
     * POST 一段 JSON，返回解析后的 JSON 对象；请求失败或响应不是 JSON 对象时返回 null
     */
    public static JSONObject httpPost(String url, String jsonParam) {
        String body = httpPost(url, jsonParam, null);
        // A missing or blank body gives null without attempting to parse.
        if (body == null || body.trim().isEmpty()) {
            return null;
        }
        try {
            // parseObject expects a JSON object; a top-level array or plain text throws, and the
            // result is null.
            return JSON.parseObject(body);
        } catch (Exception e) {
            logger.error("响应不是JSON对象，url:" + url + "，响应：" + body, e);
            return null;
        }
    }

    /**
     * POST 一段 JSON（可带请求头），返回响应体文本；请求失败时返回 null
     */
    public static String httpPost(String url, String jsonParam, Map<String, String> headers) {
        // The client is created and closed within each call, so no connections are kept between
        // calls.
        try (CloseableHttpClient client = HttpClients.createDefault()) {
            HttpPost post = new HttpPost(url);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // setHeader replaces any header of the same name already on the request.
                    post.setHeader(header.getKey(), header.getValue());
                }
            }
            if (jsonParam != null) {
                // ContentType.APPLICATION_JSON sends the text as UTF-8 with that content type. A
                // null jsonParam posts with no body.
                post.setEntity(new StringEntity(jsonParam, ContentType.APPLICATION_JSON));
            }
            try (CloseableHttpResponse response = client.execute(post)) {
                int status = response.getStatusLine().getStatusCode();
                String body = response.getEntity() == null ? null
                        : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
                // Any final status outside 200 to 299 gives null.
                if (status < 200 || status >= 300) {
                    logger.error("POST " + url + " 返回状态 " + status + "：" + body);
                    return null;
                }
                return body;
            }
        } catch (Exception e) {
            logger.error("POST " + url + " 失败", e);
            return null;
        }
    }
}
