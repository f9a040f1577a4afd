/*
 * Builds the safety-policy rows of a basic report and, on request, fills in each row's hit count,
 * usage label and looseness from HTTP endpoints under a caller-supplied prefix. getPageShowData
 * turns raw rule records into PolicyDetailVO rows. It then calls getHitCounts, which POSTs the
 * rows in pages of 50 and collects the returned hit records, and handleHitResult, which matches
 * those records back onto the rows by vendor-specific keys. getLoosePolicy pages through rows and
 * their uuids the same way and writes a looseness string onto each row. All methods are static,
 * and results are written onto the row objects passed in.
 */
package com.valnevo.data.totems.topology.report.base.utils;

import com.valnevo.data.totems.topology.basic.node.domain.Node;
import com.valnevo.data.totems.topology.common.tool.HttpClientUtils;
import com.valnevo.totems.common.enums.VendorEnum;
import com.valnevo.totems.external.utils.PolicyListCommonUtil;
import com.valnevo.totems.external.vo.PolicyDetailVO;
import com.valnevo.totems.whale.baseapi.ro.DeviceFilterRuleListRO;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 基础报告（安全策略）：封装方法
 */
public class SafePolicyListPackUtil {

    private static final Logger logger = LoggerFactory.getLogger(SafePolicyListPackUtil.class);

    /**
     * 获取展示的列表数据
     * @param list 原始数据
     * @param safeRuleListUuidMap 策略对应的uuid集合
     * @param node 设备信息
     * @param deviceUuid 设备uuid
     * @param combingServerPrefix 地址前缀
     * @return
     * @throws Exception
     */
    public static List<PolicyDetailVO> getPageShowData(List<DeviceFilterRuleListRO> list, Map<String, String> safeRuleListUuidMap, Node node, String deviceUuid, String combingServerPrefix, boolean isQueryhit) throws Exception {
        // The vendor id of the node is used both for row building and for choosing how hit records
        // are matched; with no node it is the empty string.
        String vender = "";
        if(node == null) {
            vender = "";
        } else {
            vender = node.getVendorId();
        }

        // 宽松度列表、命中数列表
        List<String> policyUuidList = new ArrayList<String>();
        String queryDeviceUuid = deviceUuid;
        List<PolicyDetailVO> detailList = PolicyListCommonUtil.getPageShowData(list, safeRuleListUuidMap, vender);
        // 1.判空
        if(detailList==null || detailList.size()==0){
            return detailList;
        }
        // When isQueryhit is false the rows come back without hit counts or usage labels, and no
        // HTTP request is made.
        if (!isQueryhit) {
            return detailList;
        }
        //获取策略uuid
        for(PolicyDetailVO vo:detailList){
            policyUuidList.add(vo.getPolicyUuid());
        }
        PolicyDetailVO detail = detailList.get(0);
        // Only the first row is checked: if it names a root device, hits for every row are queried
        // under that uuid instead of deviceUuid.
        if (StringUtils.isNotBlank( detail.getRootDeviceUuid())) {
            queryDeviceUuid = detail.getRootDeviceUuid();
        }
        // 取得 历史 一周的秒数
        long endTime = System.currentTimeMillis()/1000;
        // Both bounds are epoch seconds; 604800 is 7 × 24 × 3600, so the window covers the seven
        // days before now.
        long startTime = endTime - 604800; // 七天秒数

        // 4.获取命中数
        JSONArray resultArray = null;
        logger.info("请求命中数开始");
        // The array may hold only part of the records if a page's reply lacks data; rows with no
        // matching record keep whatever hit fields they already had.
        resultArray = getHitCounts(detailList,vender,endTime,startTime,combingServerPrefix,queryDeviceUuid);
        logger.info("请求命中数结束");
        //5.1封装命中数
        logger.info("封装命中数开始");
        // handleHitResult sets fields on the same row objects and returns the same list.
        detailList = handleHitResult(resultArray, detailList, vender);
        logger.info("封装命中数结束");
        return detailList;
    }

    /**
     * 封装命中数
     */
    public static List<PolicyDetailVO> handleHitResult(JSONArray resultArray, List<PolicyDetailVO> detailList, String vender) {
        // Null or empty hit results leave the rows untouched.
        if(resultArray == null || resultArray.size() == 0){
            return detailList;
        }
        JSONObject hitCount = null;
        for(int i=0;i<resultArray.size();i++){
            hitCount = resultArray.getJSONObject(i);
            // A record without a policyId key is read as a map from row keys to counts. The key is
            // "@" plus the policy id (or the name when the id is blank), then "@" and the vsys
            // name when present; for example, id 12 in vsys v1 gives "@12@v1".
            if(!hitCount.containsKey("policyId")){
                for(PolicyDetailVO vo:detailList){
                    String policyIdKey = "@";
                    policyIdKey += StringUtils.isNotBlank(vo.getPolicyId()) ?  vo.getPolicyId() : vo.getPolicyName();
                    if (StringUtils.isNotBlank(vo.getVsysName())) {
                        policyIdKey += "@" + vo.getVsysName();
                    }
                    if(hitCount.containsKey(policyIdKey)){
                        // 设置命中数
                        String rate = hitCount.getString(policyIdKey);
                        vo.setPolicyHit(rate);
                        // 计算出来使用状态
                        String userRate = calcUserRate(rate);
                        vo.setPolicyUseRate( userRate );
                        // Matching stops at the first row with that key, so one record sets at
                        // most one row; this key lookup is case-sensitive.
                        break;
                    }
                }
            } else {
                // A record with a policyId carries one policy's count. How that id is compared
                // with rows depends on the vendor, and vendors outside the three branches below
                // leave the rows unchanged.
                String countCombing = hitCount.getString("count");
                String hitPolicyId = hitCount.getString("policyId");
                // For Huawei the row key adds the vsys name to the id (or name), e.g. "12@v1", and
                // is compared with the record id ignoring case.
                if (vender.equalsIgnoreCase(VendorEnum.HUAWEI.getCode())) {
                    for(PolicyDetailVO vo:detailList){
                        String policyId = StringUtils.isNotBlank(vo.getPolicyId()) ? vo.getPolicyId() : vo.getPolicyName();
                        if (StringUtils.isNotBlank(vo.getVsysName())) {
                            policyId += "@" + vo.getVsysName();
                        }
                        // 如果策略id等于华为对应的命中数策略id
                        if(hitPolicyId.equalsIgnoreCase(policyId)){
                            // 设置命中数
                            vo.setPolicyHit( countCombing );
                            // 计算出来使用状态
                            String userRate = calcUserRate(countCombing);
                            vo.setPolicyUseRate( userRate );
                            break;
                        }
                    }
                } else if(vender.equalsIgnoreCase(VendorEnum.ABTNETWORK.getCode())
                        || vender.equalsIgnoreCase(VendorEnum.SAPLING.getCode())
                        || vender.equalsIgnoreCase(VendorEnum.JUNIPER.getCode())
                        || vender.equalsIgnoreCase(VendorEnum.CISCO.getCode())
                        || vender.equalsIgnoreCase(VendorEnum.TOPSEC.getCode())
                        ){

                    // For these five vendors the record id is compared, ignoring case, with the
                    // row's policy id, or with its name when the id is blank; vsys is not part of
                    // the key.
                    for(PolicyDetailVO vo:detailList){
                        String policyId = StringUtils.isNotBlank(vo.getPolicyId()) ? vo.getPolicyId() : vo.getPolicyName();
                        // 如果策略id等于命中数对应的策略id
                        if(hitPolicyId.equalsIgnoreCase(policyId)){
                            // 设置命中数
                            vo.setPolicyHit( countCombing );
                            // 计算出来使用状态
                            String userRate = calcUserRate(countCombing);
                            vo.setPolicyUseRate( userRate );
                            break;
                        }
                    }
                } else if(vender.equalsIgnoreCase(VendorEnum.LEADSEC.getCode())){
                    // Records from this vendor are matched against the policy name only, ignoring
                    // case.
                    for (PolicyDetailVO vo : detailList){
                        String policyId = vo.getPolicyName();
                        if (hitPolicyId.equalsIgnoreCase(policyId)) {
                            // 设置命中数
                            vo.setPolicyHit( countCombing );
                            // 计算出来使用状态
                            String userRate = calcUserRate(countCombing);
                            vo.setPolicyUseRate( userRate );
                            break;
                        }
                    }
                }
            }
        }
        return detailList;
    }

    /**
     * 获取宽松度
     */
    public static void getLoosePolicy(String vender, String deviceUuid, List<String> policyUuidList, List<PolicyDetailVO> safeDetailList, long endTime, long startTime, String combingServerPrefix) {
        // Nothing is done when either list is null or empty. safeDetailList must be at least as
        // long as policyUuidList and in the same order, because each page takes the same index
        // range from both lists and pairs entry j of one with entry j of the other.
        if(policyUuidList == null || policyUuidList.size() == 0 || safeDetailList == null || safeDetailList.size() == 0){
            return;
        }

        String convergentRate = "";

        //宽松度百分比请求接口
        Integer size = policyUuidList.size();//总记录条数
        int partEnd=0;//最后一页的记录条数
        int pointDataLimit = 50; //单页记录条数
        int part = 0;//总页数
        // Pages hold 50 entries. 30 uuids give one page of 30. 120 give part 2, then a remainder
        // of 20 sets partEnd to 20 and part to 3, so the ranges are 0-49, 50-99 and 100-119.
        // Exactly 100 give two full pages, with partEnd left at 0.
        if(size<pointDataLimit){//1页
            part = 1;
            partEnd = size;
        } else {//2页及至多页
            part = size / pointDataLimit;
            if ((size % pointDataLimit) > 0) {
                partEnd = size - part * pointDataLimit;
                part++;
            }
        }
        int start = 0;//每一页开始记录对位上的下标
        logger.info("总记录条数size:"+size+"总页数part:"+part+"最后一页的记录条数partEnd:"+partEnd);
        for (int i = 0; i < part; i++) {
            // Only the last page shrinks to the remainder; when the size is a multiple of 50,
            // partEnd is 0 and the last page stays full.
            if (i == part - 1) {
                if (partEnd > 0) {
                    pointDataLimit = partEnd;
                }
            }
            logger.info("宽松度请求，当前请求页"+i);
            // subList returns views, so setPolicyLoose on listPage entries changes the caller's
            // rows.
            List<PolicyDetailVO> listPage = safeDetailList.subList(start, start + pointDataLimit);
            List<String> policyUuidPage = policyUuidList.subList(start, start + pointDataLimit);
            String policyIds = "";
            String uuids = "";
            for(int j = 0; j < listPage.size(); j++){
                // Each descriptor is vendor, id, source domain, destination domain, name and
                // isVsys joined by "@@"; a blank name or isVsys is written as the literal "null"
                // so the fields keep their positions.
                PolicyDetailVO policy = listPage.get(j);
                // 把策略信息拼成字符串 一页策略只需一次请求
                String _strUrl = vender + "@@" + policy.getPolicyId() + "@@" + policy.getSrcDomain() + "@@" + policy.getDstDomain() + "@@" + returnNull(policy.getPolicyName())+"@@"+returnNull(policy.getIsVsys());
                // Descriptors and uuids are comma-joined in the same order with no trailing comma,
                // so the nth descriptor and the nth uuid belong to the same row.
                if(j != listPage.size() - 1){
                    policyIds += _strUrl + ",";
                    uuids += policyUuidPage.get(j) + ",";
                } else {
                    policyIds += _strUrl;
                    uuids += policyUuidPage.get(j);
                }
            }

            // 拼接url
            String hitRateUrl = combingServerPrefix + "api/hit/count/histogram2?devId=" + deviceUuid + "&policyId=" + encodeParam(policyIds.replaceAll(",,",","))+ "&policyUuid=" + uuids + "&startTime=" + startTime
                    + "&endTime=" + endTime + "&timeType=3";
            // policyId was already URL-encoded, which turns its commas into %2C, so this second
            // ",," merge only affects the unencoded parts, such as the uuid list.
            String fomatUrl = hitRateUrl.replaceAll(",,",",");
            logger.debug("当前请求url:{}",fomatUrl);
            // 请求宽松度接口
            JSONObject hitRateJSON = HttpClientUtils.httpPost(fomatUrl, "{}");
            convergentRate = "";
            logger.debug("-宽松度百分比请求接口URL -: " + fomatUrl);
            logger.debug("-宽松度百分比响应结果JSON-: " + hitRateJSON);
            // 5.把宽松度封装到 表格里面 "源IP命中率:50%;目的IP命中率:50%;端口命中率:50%";
            if(hitRateJSON == null) {
                // A null reply only logs an error and leaves this page's rows unchanged; the loop
                // still goes on to the next page, as it also does when the data object is missing
                // or empty.
                logger.error("宽松度百分比响应JSONObject为空");
            } else{
                JSONObject hitRateData = hitRateJSON.getJSONObject("data");
                if(hitRateData == null || hitRateData.size() == 0){
                    logger.error("宽松度百分比响应data为空");
                } else {
                    for(int j = 0; j<policyUuidPage.size(); j++){
                        String uuid = policyUuidPage.get(j);
                        // 如果返回的结果json里面不包含表格数据的uuid 说明这个uuid没有获取到宽松程度
                        if(!hitRateData.containsKey(uuid)){
                            // A uuid absent from data gets all three rates written as 0 rather
                            // than being skipped.
                            logger.warn("宽松度响应，没有包含该策略，uuid:{}",uuid);
                            convergentRate = "源IP命中率:0;目的IP命中率:0;端口命中率:0";
                            listPage.get(j).setPolicyLoose(convergentRate);
                            continue;
                        }

                        // data is keyed by row uuid, and each entry holds srcIp, dstIp and dstPort
                        // values that calcRate turns into percentages; a missing value makes
                        // calcRate throw, which ends the whole call.
                        JSONObject policyUuid = hitRateData.getJSONObject(uuid);
                        String srcIp = policyUuid.getString("srcIp");
                        String srcIpRate = calcRate(srcIp);
                        String dstIp = policyUuid.getString("dstIp");
                        String dstIpRate = calcRate(dstIp);
                        String dstPort = policyUuid.getString("dstPort");
                        String portRate = calcRate(dstPort);

                        // For example, values 0.5, 1 and 0.25 give
                        // "源IP命中率:50.00%;目的IP命中率:100%;端口命中率:25.00%".
                        convergentRate = "源IP命中率:" + srcIpRate + ";目的IP命中率:" + dstIpRate + ";端口命中率:" + portRate;
                        listPage.get(j).setPolicyLoose(convergentRate);
                    }
                }
            }
            // The next page starts after this one whatever this page's reply was.
            start = pointDataLimit * (i+1);

        }
    }

    /**
     * Parses the value as a double: 1 or more yields "100%", and anything lower is formatted with
     * two decimals, e.g. 0.5 gives "50.00%" and 0.123 gives "12.30%". A null or non-numeric value
     * throws.
     */
    private static String calcRate(String num){
        String portRate = "";
        double reDsPort = Double.parseDouble(num);
        if(reDsPort > 1 || reDsPort == 1){
            portRate = "100%";
        } else {
            DecimalFormat dfDstPort = new DecimalFormat("0.00%");
            portRate = dfDstPort.format(reDsPort);
        }
        return portRate;
    }

    /**
     * UTF-8 is a charset every Java runtime must support, so the checked exception is rethrown
     * unchecked.
     */
    private static String encodeParam(String param) {
        try {
            return URLEncoder.encode(param, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A blank value (null, empty or whitespace) becomes the literal text "null", so the "@@"
     * fields of a descriptor keep their positions.
     */
    private static String returnNull(String param) {
        String returnStr = "null";
        if (StringUtils.isNotBlank(param)) {
            returnStr = param;
        }
        return returnStr;
    }

    /**
     * 请求命中数相关信息
     *
     * @param detailList
     * @param vender
     * @param endTime
     * @param startTime
     * @param combingServerPrefix
     * @return
     */
    public static JSONArray getHitCounts(List<PolicyDetailVO> detailList, String vender, long endTime, long startTime, String combingServerPrefix, String deviceUuid) throws Exception {
        // The result is never null: it is empty for an empty row list, and on a failed page it
        // holds only what earlier pages returned.
        JSONArray resultArray = new JSONArray();
        if(detailList==null || detailList.size()==0){
            return resultArray;
        }
        // 3.请求命中数
        // 拼接路径
        String urlPre = combingServerPrefix + "api/hit/count/hitCountList?timeType=3&startTime=" + startTime + "&endTime=" + endTime+"&devId="+deviceUuid+"&policyIds=";
        // devId and the time window go into the fixed prefix; each page appends its own encoded
        // policyIds.
        List<String> parList = new ArrayList<String>();
        for(int i=0;i<detailList.size();i++){
            // Descriptors here end with the vsys name rather than isVsys as in getLoosePolicy, and
            // each already carries a trailing comma.
            PolicyDetailVO policy = detailList.get(i);
            // 把策略信息拼成字符串 一页策略只需一次请求
            String _strUrl = vender + "@@" + policy.getPolicyId() + "@@" + policy.getSrcDomain() + "@@" + policy.getDstDomain() + "@@" + returnNull(policy.getPolicyName())+"@@"+returnNull(policy.getVsysName())+",";
            parList.add(_strUrl);
        }

        //命中数请求接口
        Integer size = parList.size();//总记录条数
        int partEnd=0;//最后一页的记录条数
        int pointDataLimit = 50; //单页记录条数
        int part = 0;//总页数
        // Paging follows the same 50-entry scheme as getLoosePolicy.
        if(size<pointDataLimit){//1页
            part = 1;
            partEnd = size;
        } else {//2页及至多页
            part = size / pointDataLimit;
            if ((size % pointDataLimit) > 0) {
                partEnd = size - part * pointDataLimit;
                part++;
            }
        }
        int start = 0;//每一页开始记录对位上的下标
        logger.info("总记录条数size:"+size+"总页数part:"+part+"最后一页的记录条数partEnd:"+partEnd);
        for (int i = 0; i < part; i++) {
            if (i == part - 1) {
                if (partEnd > 0) {
                    pointDataLimit = partEnd;
                }
            }
            List<String> listPage = parList.subList(start, start + pointDataLimit);
            // 拼接url
            String postStr = "";
            for (int j = 0; j < listPage.size(); j++) {
                // Each descriptor already ends in a comma, so this doubles them: "a," and "b,"
                // become "a,,b,," and then "a,b," after the merge below, keeping one trailing
                // comma.
                postStr += listPage.get(j) + ",";
            }
            // The doubled commas are merged before the joined ids are URL-encoded as UTF-8 for the
            // query string.
            postStr= URLEncoder.encode(postStr.replaceAll(",,",","),"UTF-8");
            String fomatUrl = urlPre + postStr;
            logger.debug("请求策略命中数的url：======》》》"+fomatUrl);
            // The POST body is an empty JSON object; every parameter travels in the query string.
            JSONObject combingData = HttpClientUtils.httpPost(fomatUrl, "{}");
            if(combingData == null){
                // A null reply, missing or empty data, or no hitCountList stops paging at once:
                // records from earlier pages are returned and later pages are never requested.
                return resultArray;
            }
            JSONObject jsonObject = combingData.getJSONObject("data");
            if (jsonObject == null || jsonObject.size() == 0) {
                return resultArray;
            }
            // 解析命中数
            if (!jsonObject.containsKey("hitCountList")) {
                return resultArray;
            }
            JSONArray hitCountList = jsonObject.getJSONArray("hitCountList");
            if (hitCountList != null && hitCountList.size() > 0) {
                // Records from each page are appended in page order, which is the order
                // handleHitResult walks them.
                resultArray.addAll(hitCountList);//取到命中数的结果集
            }
            start = pointDataLimit * (i+1);
        }
        return resultArray;
    }

    /**
     * 根据命中数计算规则使用率
     *
     * @param countCombing
     * @return
     */
    private static String calcUserRate(String countCombing) {
        // 计算出来使用状态：经常使用、偶尔使用、从未使用
        String desc = "从未使用";
        // The count must be an integer string, or parseInt throws. Counts from 1 to 999 give
        // "偶尔使用", 1000 and above give "经常使用", and 0 or less gives "从未使用". For example, 999 lands
        // in the first branch, while 1000 fails both tests and falls to the last.
        Integer userRate = Integer.parseInt(countCombing);
        if (userRate > 0 && userRate < 1000){
            desc = "偶尔使用";
        } else if (userRate <= 1000 && userRate != 1000) {
            desc = "从未使用";
        } else {
            desc = "经常使用";
        }
        return desc;
    }
}
