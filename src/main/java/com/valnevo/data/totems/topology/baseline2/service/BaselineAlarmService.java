/*
 * Marks domain-to-domain check results with alarm and trust flags, and queries the whale service
 * for subnet lookup and for reachability between two domains. initAlarmState and initTrustState
 * each load a list from a DAO and set a flag on each result whose source and destination uuids
 * both match an entry. querySubnetUuidByIp delegates to the whale subnet client. compareSrcAndDst
 * posts a JSON link query and reports whether any data came back.
 */
package com.valnevo.data.totems.topology.baseline2.service;

import com.valnevo.data.totems.topology.baseline2.dao.BaselineAlarmDetailDao;
import com.valnevo.data.totems.topology.baseline2.dao.BaselineTrustDao;
import com.valnevo.data.totems.topology.baseline2.domain.BaselineTrust;
import com.valnevo.data.totems.topology.baseline2.dto.BaselineAlarmStatsResponse;
import com.valnevo.data.totems.topology.baseline2.dto.DomainDomainCheckResult;
import com.valnevo.data.totems.topology.common.tool.HttpClientUtils;
import com.valnevo.totems.whale.baseapi.ro.SubnetUuidListRO;
import com.valnevo.totems.whale.baseapi.service.WhaleSubnetObjectClient;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 基线异常检查业务类
 */
@Service
public class BaselineAlarmService {

    /**
     * 日志组件
     */
    private static Logger logger = LoggerFactory.getLogger(BaselineAlarmService.class);

    @Autowired
    private BaselineAlarmDetailDao baselineAlarmDetailDao;
    @Autowired
    private BaselineTrustDao baselineTrustDao;
    @Autowired
    private WhaleSubnetObjectClient whaleSubnetObjectClient;
    /**
     * 初始化域域互访的告警状态
     * 
     * @param checkResults
     */
    private void initAlarmState(List<DomainDomainCheckResult> checkResults,String ymdDate) {
        // The statistics are looked up for the given day string, in whatever format the DAO
        // expects. A null list leaves every flag untouched, and an empty list has the same effect
        // through the loop.
        List<BaselineAlarmStatsResponse> alarmStatsResponseList = baselineAlarmDetailDao.findBaselineAlramStats(ymdDate);
        if (alarmStatsResponseList != null) {
            // equals is called on the check result's uuids, so they must be non-null; null uuids
            // on the stats side simply fail to match. The inner break stops at the first match
            // because one match is enough to set the flag.
            for (DomainDomainCheckResult checkResult : checkResults) {
                for (BaselineAlarmStatsResponse alarmStats : alarmStatsResponseList) {
                    if (checkResult.getSrcDomainUuid().equals(alarmStats.getSrcDomainUuid())
                            && checkResult.getDstDomainUuid().equals(alarmStats.getDstDomainUuid())) {
                        checkResult.setAlarm(true);
                        break;
                    }
                }
            }
        }

        logger.info("完成初始化告警状态。。。。。。。");
    }

    /**
     * 初始化域域互访的信任状态
     *
     * @param checkResults
     */
    private void initTrustState(List<DomainDomainCheckResult> checkResults) {
        // Assumes findAll returns a list, possibly empty but not null. Only domain uuids are
        // compared, so a trust on any subnet, IP or port between domains A and B marks the pair A
        // to B as trusted.
        List<BaselineTrust> trustList = baselineTrustDao.findAll();
        if(!trustList.isEmpty()){
            for (DomainDomainCheckResult checkResult:checkResults){
                for(BaselineTrust baselineTrust:trustList){
                    if(checkResult.getSrcDomainUuid().equals(baselineTrust.getSrcDomainUuid())
                            &&checkResult.getDstDomainUuid().equals(baselineTrust.getDstDomainUuid())){
                        checkResult.setConfigTrust(true);
                        break;
                    }
                }
            }
        }

        logger.info("完成初始化基线信任状态。。。。。。。。。。。");
    }

    /**
     * 通过ip查找子网id
     * @param ip
     * @return
     */
    public List<String> querySubnetUuidByIp(String ip) {
        SubnetUuidListRO resultRO = whaleSubnetObjectClient.getSubnetUuidList(ip);
        // Returns null rather than an empty list when the client gives no response or reports
        // failure, so callers must check for null.
        if(resultRO!=null && resultRO.getSuccess()){
            return resultRO.getData();
        }
        return null;
    }

    /**
     * 比较o1和o2域
     *
     * @param whaleServerPrefix whale前置地址
     * @param srcId  域id
     * @param dstId  域id
     * @return
     */
    private boolean compareSrcAndDst(String whaleServerPrefix, String srcId, String dstId) {

        // The prefix is concatenated directly, so it must end with a path separator; for example,
        // a prefix ending in "/api/" yields ".../api/access/query/link".
        String url = whaleServerPrefix + "access/query/link";

        JSONObject json = new JSONObject();
        // Only IPv4 is queried, and both ends are TOPO_FOLDER items identified by the given domain
        // ids.
        json.put("ipType", "IP4");
        JSONObject srcItem = new JSONObject();
        srcItem.put("type", "TOPO_FOLDER");
        srcItem.put("itemId", srcId);
        JSONObject dstItem = new JSONObject();
        dstItem.put("type", "TOPO_FOLDER");
        dstItem.put("itemId", dstId);
        json.put("srcItem", srcItem);
        json.put("dstItem", dstItem);

        JSONObject filter = new JSONObject();

        // start goes into srcPorts and end into dstPorts. Each holds a single span from 0 to
        // 65535, so no port is filtered out.
        JSONObject start = new JSONObject();
        List<JSONObject> startList = new ArrayList<>();
        start.put("start", 0);
        start.put("end", 65535);
        startList.add(start);

        JSONObject end = new JSONObject();
        List<JSONObject> endList = new ArrayList<>();
        end.put("start", 0);
        end.put("end", 65535);
        endList.add(end);

        filter.put("srcPorts", startList);
        filter.put("dstPorts", endList);

        json.put("filter", filter);


        String strParam = json.toString();
        // The result is used without a null check, so this relies on httpPost returning a JSON
        // object.
        JSONObject result = HttpClientUtils.httpPost(url, strParam);
        JSONArray jsonArray = result.getJSONArray("data");
        // Any non-empty data array counts as a link; its contents are not inspected.
        if(jsonArray != null && jsonArray.size()>0){
            return true;
        }

        return false;

    }
}
