/*
 * Fetches the folder list from a remote service by appending "folders" to a base URL, then turns
 * the JSON reply's "data" array into FolderObj objects and an id-keyed map. Calls run
 * getIdFolderObjMap → findAllFolder → findAllFolderJson → queryRestApi → getRestApiPath. Each
 * layer logs and swallows its own errors, returning null or an empty list, so callers see missing
 * data instead of exceptions. HTTPS URLs go through HttpsURLConnection with POST, and all other
 * URLs go through RestTemplate with GET. main runs the same parse against a fixed URL and prints
 * each folder and its children.
 */
package com.valnevo.data.totems.topology.alarm.schedule.util;

import com.valnevo.data.totems.topology.alarm.schedule.util.domain.Children;
import com.valnevo.data.totems.topology.alarm.schedule.util.domain.FolderObj;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;

/**
 * 查询通路(folders)接口的工具类
 */
public class WhaleSecQueryUtils {
	private static final Logger logger = LoggerFactory.getLogger(WhaleSecQueryUtils.class);
	
	private static String getRestApiPath(String whaleServerPrefix) {
		if(whaleServerPrefix.endsWith("/") || whaleServerPrefix.endsWith("\\")) {
			whaleServerPrefix += "folders";
		} else {
			whaleServerPrefix += "/" + "folders";
		}
		return whaleServerPrefix;
	}
	
	/**
	 * Returns the raw response body, or null when the prefix is blank or the request fails in any
	 * way.
	 */
	public static String queryRestApi(String whaleServerPrefix) {
		String result = null;
		// A null or blank prefix returns here, before getRestApiPath can throw on null.
		if(!StringUtils.isNotBlank(whaleServerPrefix)) {
			logger.warn("whaleServerPrefix is not null! "+whaleServerPrefix);
			return null;
		}
		whaleServerPrefix = getRestApiPath(whaleServerPrefix);
		// 判断是http还是https
		if(whaleServerPrefix.startsWith("https")) {
			try {
	            URL url = new URL(whaleServerPrefix);
	            HttpsURLConnection httpsCon = (HttpsURLConnection) url.openConnection();
	            // 设置通用的请求属性
	            httpsCon.setRequestProperty("Content-type", "application/json; charset=UTF-8"); // 内容类型
	            httpsCon.setDoOutput(true); // 输出
	            httpsCon.setDoInput(true); // 输入
	            httpsCon.setUseCaches(false);
	            // This branch sends POST with no body written, while the HTTP branch sends GET, so
	            // the server must answer the folder list on both methods.
	            httpsCon.setRequestMethod("POST");// 设置请求方式
	            httpsCon.setConnectTimeout(30 * 1000); // 30秒超时
	            httpsCon.setReadTimeout(30 * 1000); // 30秒超时
	            // 开始连接
	            try {
	            httpsCon.connect();
	            // 获取输入流
	            try (InputStream is = httpsCon.getInputStream()) {
	            // Copies the stream in 1024-byte chunks into memory and decodes the whole body as
	            // UTF-8 only at the end, so a multibyte character split across two chunks still
	            // decodes correctly.
	            int nread = 0;
                byte[] buf = new byte[1024];
                ByteArrayOutputStream sb = new ByteArrayOutputStream();
                while ((nread = is.read(buf)) != -1) {
                    sb.write(buf, 0, nread);
                }
                // 返回结果
                result = sb.toString("UTF-8");
	            }
	            } finally {
	                // disconnect runs in finally, so the connection is released even when reading
	                // throws; the outer catch then logs the error and result stays null.
	                httpsCon.disconnect();
	            }
            } catch (Exception e) {
            	logger.error("queryRestApi by https error: " + e.getMessage(),e);
            }
		} else {// http
			try {
				RestTemplate restTemplate = new RestTemplate();
				result = restTemplate.getForObject(whaleServerPrefix, String.class);
			} catch (Exception e) {
				logger.error("queryRestApi by http error: " + e.getMessage(),e);
			}
		}
		return result;
	}
	
	/**
	 * Returns the "data" array of the reply object. It returns null when the prefix is blank, the
	 * request fails, the body is not a JSON object, or "data" is absent or JSON null.
	 */
	public static JSONArray findAllFolderJson(String whaleServerPrefix) {
		if(!StringUtils.isNotBlank(whaleServerPrefix)) {
			logger.warn("whaleServerPrefix is not null! "+whaleServerPrefix);
			return null;
		}
		String result = queryRestApi(whaleServerPrefix);
		if(null != result) {
			try {
				JSONTokener jsonTokener = new JSONTokener(result);
				// The cast throws ClassCastException when the top-level value is an array or
				// scalar; the catch below turns that into a null result.
				JSONObject json = (JSONObject) jsonTokener.nextValue();
				if(json.isNull("data")) {
					return null;
				}
				return json.getJSONArray("data");
			} catch (Exception e) {
				logger.error("parse data for json error: " + e.getMessage(), e);
			}
		}
		return null;
	}
	
	/**
	 * Never returns null: a failed fetch or parse gives an empty list, so callers cannot tell "no
	 * folders" apart from an error.
	 */
	public static List<FolderObj> findAllFolder(String whaleServerPrefix) {
		JSONArray json = findAllFolderJson(whaleServerPrefix);
		if(null != json) {
			ObjectMapper mapper = new ObjectMapper();
			try {
				// Serialises the org.json array back to text so Jackson can bind it into a typed
				// List<FolderObj>.
				List<FolderObj> list = mapper.readValue(json.toString(), new TypeReference<List<FolderObj>>() { });
				if(logger.isDebugEnabled()) {
					logger.debug("解析为通路对象: " + json.toString());
					for (FolderObj obj : list) {
						logger.debug("通路: " + obj.toString());
					}
				}
				return list;
			} catch (Exception e) {
				logger.error("解析为通路对象异常:" + e.getMessage() + "\n" + json.toString(), e);
			}
		}
		return new ArrayList<FolderObj>();
	}
	
	/**
	 * An empty folder list yields an empty map. Two folders with the same id make Collectors.toMap
	 * throw IllegalStateException.
	 */
	public static Map<String,FolderObj> getIdFolderObjMap(String whaleServerPrefix) {
		List<FolderObj> folderObjs = findAllFolder(whaleServerPrefix);
		// FolderObj::getId 相当于 obj -> obj.getId()
		return folderObjs.stream().collect(Collectors.toMap(FolderObj::getId, Function.identity()));
	}
	
	/**
	 * Manual run: any failure, including a folder whose getChildren returns null, ends in the
	 * catch, which only prints the stack trace.
	 */
	public static void main(String[] args) {
		try {

			RestTemplate restTemplate = new RestTemplate();
			String str = restTemplate.getForObject("http://203.0.113.10:54201/v0/folders", String.class);
			System.out.println(str);
			JSONTokener jsonTokener = new JSONTokener(str);
			JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();

			JSONArray jsonArray = jsonObj.getJSONArray("data");
			String json = jsonArray.toString();
			
			ObjectMapper mapper = new ObjectMapper();
			
			List<FolderObj> list = mapper.readValue(json, new TypeReference<List<FolderObj>>() { });
		
			for (FolderObj obj : list) {
				System.out.println(obj.toString());
				
				Children[] children = obj.getChildren();
				for(Children c : children) {
					System.out.println("\t" + c.getNodeType() + " " + c.toString());
				}
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
