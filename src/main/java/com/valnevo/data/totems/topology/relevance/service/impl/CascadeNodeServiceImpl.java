/*
 * Pushes a device's data file and attributes to each configured cascade peer over HTTPS.
 * uploadCascadeNode queues work on the cascadeUploadNodeExecutor, stops for virtual-system
 * devices, loads the relation rows of type CASCADE_SYNC, and for each row's IP and token calls
 * uploadNode or uploadRout according to the DTO's type code. Both upload methods build a multipart
 * form, append the token to a fixed port-443 URL and hand it to sendData, which creates a fresh
 * HTTP client per request and closes it afterwards. Upload failures are caught and logged per
 * peer, so they do not reach the caller.
 */
package com.valnevo.data.totems.topology.relevance.service.impl;

import com.valnevo.data.totems.topology.relevance.dao.UsmRelevanceSetMapper;
import com.valnevo.data.totems.topology.relevance.dto.CascadeNodeForUploadDTO;
import com.valnevo.data.totems.topology.relevance.dto.RelevanceSearchPageDTO;
import com.valnevo.data.totems.topology.relevance.entity.UsmRelevanceSetEntity;
import com.valnevo.data.totems.topology.relevance.enums.RelevanceTypeEnum;
import com.valnevo.data.totems.topology.relevance.service.CascadeNodeService;
import com.valnevo.totems.whale.baseapi.ro.DeviceDataRO;
import com.valnevo.totems.whale.baseapi.ro.DeviceRO;
import com.valnevo.totems.whale.baseapi.service.WhaleDeviceObjectClient;
import com.alibaba.fastjson.JSONObject;
import com.nimbusds.oauth2.sdk.util.CollectionUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executor;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.FileSystemResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

@Service
public class CascadeNodeServiceImpl implements CascadeNodeService {


	private static final Logger log = LoggerFactory.getLogger(CascadeNodeServiceImpl.class);

	@Value("${server.port}")
	private String port;

	@Resource
	UsmRelevanceSetMapper usmRelevanceSetMapper;

	@Autowired
	WhaleDeviceObjectClient whaleDeviceObjectClient;

	/**
	 * Qualifier picks the executor bean named cascadeUploadNodeExecutor; uploadCascadeNode returns
	 * as soon as its task is handed over.
	 */
	@Qualifier("cascadeUploadNodeExecutor")
	@Autowired
	Executor cascadeUploadNodeExecutor;

	@Override
	public void uploadCascadeNode(CascadeNodeForUploadDTO cascadeNodeForUploadDTO) {
		// The Thread object is passed only as a Runnable: the executor runs it, and the caller
		// gets no result or exception back.
		cascadeUploadNodeExecutor.execute(new Thread(() -> {
			String deviceUuid = cascadeNodeForUploadDTO.getDeviceUuid();
			// Without a device UUID the virtual-system check is skipped and the upload proceeds.
			if(StringUtils.isNotEmpty(deviceUuid)) {
				DeviceRO deviceRO = whaleDeviceObjectClient.getDeviceROByUuid(cascadeNodeForUploadDTO.getDeviceUuid());
				// Only the first data entry is inspected; an empty or missing lookup result is
				// logged but does not stop the upload.
				if(deviceRO!=null && deviceRO.getData()!=null && deviceRO.getData().size() != 0) {
					DeviceDataRO deviceData = deviceRO.getData().get(0);
					 // An isVsys of true ends the task before any peer is contacted; null counts
					 // as not virtual.
					 if(deviceData.getIsVsys() != null && deviceData.getIsVsys()) {
						 log.info("设备为虚墙不进行级联上传");
						 return;
					 }
				}else {
					log.error("设备信息为空，不查询是否为虚设备");
				}
			}

			// Sets cascade type code 1 (CASCADE_SYNC) as the filter passed to listAll.
			RelevanceSearchPageDTO relevanceSearchPageDTO = new RelevanceSearchPageDTO();
			relevanceSearchPageDTO.setCascadeType(RelevanceTypeEnum.CASCADE_SYNC.getCode());
			List<UsmRelevanceSetEntity> usmRelevanceSetEntities = usmRelevanceSetMapper.listAll(relevanceSearchPageDTO);
			if(CollectionUtils.isNotEmpty(usmRelevanceSetEntities)){
				// Every matching row receives the same DTO; since each upload method catches its
				// own exceptions, one unreachable peer does not stop the rest.
				for (UsmRelevanceSetEntity relevance : usmRelevanceSetEntities) {
					String ip = relevance.getCascadeIp();
					String  cascadeToken = relevance.getCascadeToken();
					// 类型为防火墙
					if("0".equalsIgnoreCase(cascadeNodeForUploadDTO.getTypeCode())) {
						// Type code "0" goes to the form-based node upload and "1" to the
						// route-table upload; any other code is logged once per peer row.
						uploadNode(cascadeNodeForUploadDTO, ip, cascadeToken);
					} else if("1".equalsIgnoreCase(cascadeNodeForUploadDTO.getTypeCode())) {
						// 类型为路由交换
						uploadRout(cascadeNodeForUploadDTO,ip, cascadeToken);
					} else {
						log.error("暂不支持除防火墙和路由交换之外的设备上传");
					}
				}
			} else {
				log.info("未配置级联关系ip");
			}
		}));

	}

	/**
	 * 同步防火墙和路由数据
	 *
	 * @param cascadeNodeForUploadDTO
	 */
	@Override
	public void uploadNode(CascadeNodeForUploadDTO cascadeNodeForUploadDTO,String cascadeIp,String cascadeToken) {
		try {
			log.info("上传级联设备{}调用了执行{}数据方法START", cascadeIp, ("0".equals(cascadeNodeForUploadDTO.getType())) ? "防火墙" : "路由交换");
			// LinkedMultiValueMap keeps insertion order, so the form parts are written in the
			// order they are added.
			MultiValueMap<String, Object> map = new LinkedMultiValueMap<>();
			map.add("cmbDeviceVendor", cascadeNodeForUploadDTO.getVendorName());

			map.add("cmbDeviceType", cascadeNodeForUploadDTO.getVendorId());

			map.add("deviceName", cascadeNodeForUploadDTO.getDeviceName());

			map.add("deviceType", cascadeNodeForUploadDTO.getType());

			map.add("ip", cascadeNodeForUploadDTO.getIp());

			map.add("pluginId", cascadeNodeForUploadDTO.getPluginId());

			map.add("nodeGroup", cascadeNodeForUploadDTO.getNodeGroup());

			map.add("modelNumber", cascadeNodeForUploadDTO.getModelNumber());

			map.add("description", cascadeNodeForUploadDTO.getDescription());

			log.info("上传策略传递的参数,map:{}", JSONObject.toJSONString(map));

			// The file part comes from a local path in the DTO; FileSystemResource reads it only
			// when the request body is written, so a missing file fails during sending, and the
			// catch below logs it.
			File file = new File(cascadeNodeForUploadDTO.getFilePath());
			FileSystemResource fileResource = new FileSystemResource(file);

			map.add("file", fileResource);
			map.add("name", file.getName());

			HttpHeaders headers = new HttpHeaders();
			MediaType type = MediaType.parseMediaType("multipart/form-data");
			headers.setContentType(type);
			HttpEntity<MultiValueMap<String, Object>> files = new HttpEntity<MultiValueMap<String, Object>>(map, headers);

			StringBuffer uRLStringBuffer = new StringBuffer().append("https://").append(cascadeIp);

			String TotemsPort = "443";

			uRLStringBuffer.append(":").append(TotemsPort).append("/topology/node/upload.action?")
					.append("access_token=").append(cascadeToken);

			String result = sendData(uRLStringBuffer.toString(), files);
			log.info("上传级联设备{}策略成功{}END", cascadeIp, result);
		} catch (Exception e) {
			// Catching Exception keeps a failure at one peer from aborting the loop in
			// uploadCascadeNode.
			log.error("上传级联设备{}策略失败,可能token过期或者设备ip和端口不可访问END", cascadeIp, e);
		}
	}

	/**
	 * Builds a one-off RestTemplate over a new Apache client for each call, posts the multipart
	 * entity and returns the response body as a String; exceptions propagate to the upload
	 * methods.
	 */
	public String sendData(String url, HttpEntity<MultiValueMap<String, Object>> files) throws Exception {
		RestTemplate restTemplate = null;
		CloseableHttpClient httpClient = null;
		String result;
		try {
			restTemplate = new RestTemplate();
			httpClient = createSSLClientDefault();
			HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory();
			requestFactory.setHttpClient(httpClient);
			// Read timeout is 720000 ms (12 minutes); connect timeout is 10000 ms (10 seconds).
			requestFactory.setReadTimeout(720000);
			requestFactory.setConnectTimeout(10000);
			restTemplate.setRequestFactory(requestFactory);
			result = restTemplate.postForObject(url, files, String.class);
		} finally {
			// The client is closed in finally even when the post throws, since every call creates
			// its own.
			if (httpClient != null) {
				httpClient.close();
			}
		}
		return result;
	}

	/**
	 * 级联同步路由数据
	 * 
	 * @param cascadeNodeForUploadDTO
	 */
	@Override
	public void uploadRout(CascadeNodeForUploadDTO cascadeNodeForUploadDTO,String cascadeIp,String cascadeToken) {
		try {
			log.info("上传级联设备{}调用了执行同步路由数据方法START", cascadeIp);
			MultiValueMap<String, Object> map = new LinkedMultiValueMap<>();

			map.add("deviceIp", cascadeNodeForUploadDTO.getIp());

			map.add("deviceName", cascadeNodeForUploadDTO.getDeviceName());

			map.add("pluginId", cascadeNodeForUploadDTO.getPluginId());

			log.info("上传路由传递的参数,map:{}", JSONObject.toJSONString(map));

			// Unlike uploadNode, no separate name field is added; the endpoint receives only IP,
			// name, plugin ID and the file.
			File file = new File(cascadeNodeForUploadDTO.getFilePath());
			FileSystemResource fileResource = new FileSystemResource(file);
			map.add("file", fileResource);

			HttpHeaders headers = new HttpHeaders();
			MediaType type = MediaType.parseMediaType("multipart/form-data");
			headers.setContentType(type);
			HttpEntity<MultiValueMap<String, Object>> files = new HttpEntity<MultiValueMap<String, Object>>(map, headers);

			StringBuffer uRLStringBuffer = new StringBuffer().append("https://").append(cascadeIp);

			String TotemsPort = "443";

			uRLStringBuffer.append(":").append(TotemsPort).append("/topology/node/uploadRouteTable.action?")
					.append("access_token=").append(cascadeToken);
			String result = sendData(uRLStringBuffer.toString(), files);

			log.info("上传级联设备{}路由成功返回{}END", cascadeIp, result);
		} catch (Exception e) {
			log.error("上传联设备{}路由失败，可能token过期或者设备ip和端口不可访问END", cascadeIp, e);
		}
	}

	/**
	 * 获取httpclient
	 */
	public CloseableHttpClient createSSLClientDefault() throws Exception {
		// Uses HttpClient's default SSL socket factory, which relies on the JVM's default trust
		// material and standard hostname verification.
		SSLConnectionSocketFactory sslConnectionSocketFactory = SSLConnectionSocketFactory.getSocketFactory();
		return HttpClients.custom().setSSLSocketFactory(sslConnectionSocketFactory).build();
	}

}
