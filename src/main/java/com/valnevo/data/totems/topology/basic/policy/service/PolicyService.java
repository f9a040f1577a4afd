/*
 * Spring service for policy notes, recent policy flow statistics, and queries sent to a probe
 * device for policy sessions and per-session hit counts. For both probe queries, the node is
 * loaded by device uuid and the device's rule usage is fetched from WhalePolicyClient. The chosen
 * policy's effective flows then become ProbeFlow entries: in-interface uuids are mapped to probe
 * link ids, and each flow's range lists are expanded into ParamFlow combinations. That request is
 * posted as JSON to the node's probe IP, with the node token and an MD5 of the body as headers,
 * and the reply is converted into page objects. The injected DAOs and clients, and the minute
 * window policyFlowQueryCycle, are shared by all methods.
 */
package com.valnevo.data.totems.topology.basic.policy.service;

import com.valnevo.data.totems.topology.basic.node.dao.NodeDAO;
import com.valnevo.data.totems.topology.basic.node.dao.NodeProbeConfigMapper;
import com.valnevo.data.totems.topology.basic.node.domain.Node;
import com.valnevo.data.totems.topology.basic.node.domain.NodeProbeConfig;
import com.valnevo.data.totems.topology.basic.policy.dao.PolicyDAO;
import com.valnevo.data.totems.topology.basic.policy.dao.PolicyFlowStatisMapper;
import com.valnevo.data.totems.topology.basic.policy.dao.PolicySessionHitStatisMapper;
import com.valnevo.data.totems.topology.basic.policy.domain.PolicyExtend;
import com.valnevo.data.totems.topology.basic.policy.domain.PolicyFlowStatis;
import com.valnevo.data.totems.topology.basic.policy.dto.LinkIdVlinkId;
import com.valnevo.data.totems.topology.basic.policy.dto.ParamFlow;
import com.valnevo.data.totems.topology.basic.policy.dto.PolicyAtomHitResponse;
import com.valnevo.data.totems.topology.basic.policy.dto.PolicySession;
import com.valnevo.data.totems.topology.basic.policy.dto.PolicySessionQueryRequest;
import com.valnevo.data.totems.topology.basic.policy.dto.PolicySessionResponse;
import com.valnevo.data.totems.topology.basic.policy.dto.ProbeFlow;
import com.valnevo.data.totems.topology.basic.policy.dto.ProbePageResult;
import com.valnevo.data.totems.topology.basic.policy.dto.ProbePolicySessionResponse;
import com.valnevo.data.totems.topology.basic.policy.dto.ProbeSessionHitResponse;
import com.valnevo.data.totems.topology.basic.policy.dto.ProbeSessionQueryRequest;
import com.valnevo.data.totems.topology.basic.policy.dto.whale.EffectiveFlow;
import com.valnevo.data.totems.topology.basic.policy.dto.whale.Flow;
import com.valnevo.data.totems.topology.basic.policy.dto.whale.Range;
import com.valnevo.data.totems.topology.common.PageBean;
import com.valnevo.data.totems.topology.common.tool.Descartes;
import com.valnevo.data.totems.topology.common.tool.HttpClientUtils;
import com.valnevo.data.totems.topology.common.tool.IpAddress;
import com.valnevo.data.totems.topology.common.tool.StringUtils;
import com.valnevo.data.totems.topology.common.tool.md5sumUtils;
import com.valnevo.totems.common.ro.ResultRO;
import com.valnevo.totems.whale.baseapi.service.WhaleDeviceObjectClient;
import com.valnevo.totems.whale.baseapi.service.WhaleDevicePolicyClient;
import com.valnevo.totems.whale.common.CommonRangeStringDTO;
import com.valnevo.totems.whale.policy.ro.EffectiveFlowRO;
import com.valnevo.totems.whale.policy.ro.FlowRO;
import com.valnevo.totems.whale.policy.ro.RuleFlowMapRO;
import com.valnevo.totems.whale.policy.ro.RuleUsageRO;
import com.valnevo.totems.whale.policy.service.WhalePolicyClient;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.common.collect.Maps;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class PolicyService {

    @Autowired
    PolicyDAO policyDAO;

    @Autowired
    PolicyFlowStatisMapper policyFlowStatisMapper;

    @Autowired
    private NodeProbeConfigMapper nodeProbeConfigMapper;

    /**
     * Length in minutes of the look-back window. With 5, listPolicyFlowStatis reads now minus 5
     * minutes up to now; listPolicyAtomHitDetail uses the same window when the caller gives no
     * times.
     */
    @Value("${topology.policy-flow-query-cycle}")
    protected Integer policyFlowQueryCycle;

    @Autowired
    NodeDAO nodeDAO;

    @Autowired
    private PolicySessionHitStatisMapper policySessionHitStatisMapper;

    private static final Logger logger = LoggerFactory.getLogger(PolicyService.class);

    @Autowired
    WhaleDevicePolicyClient whaleDevicePolicyClient;

    @Autowired
    WhaleDeviceObjectClient whaleDeviceObjectClient;

    @Autowired
    WhalePolicyClient whalePolicyClient;

    /**
     * Deletes one note per comma-separated uuid, in order, so "a,b" makes two DAO calls. An empty
     * string still makes one call with an empty uuid. Any exception, including a null argument,
     * stops the remaining deletes and returns success false with a generic message.
     */
    public JSONObject deletePolicyExtend(String policyUuids) {
        JSONObject resultJson = new JSONObject();
        try {
            String[] split = policyUuids.split(",");
            for (int i = 0; i < split.length; i++) {
                String s = split[i];
                policyDAO.deletePolicyExtend(s);
            }
            resultJson.put("success", true);
            resultJson.put("result", "ok");
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            resultJson.put("success", false);
            resultJson.put("result", "发生未知错误。");
        }
        return resultJson;
    }

    /**
     * Both outcomes report success true: a found record goes under "data", and a missing one puts
     * a text note under "result" instead. Only DAO exceptions give success false.
     */
    public JSONObject getPolicyExtend(String deviceUuid, String policyUuid) {
        JSONObject resultJson = null;
        try {
            resultJson = new JSONObject();
            PolicyExtend policyExtend = policyDAO.getPolicyExtend(deviceUuid, policyUuid);
            if (policyExtend != null) {
                resultJson.put("success", true);
                resultJson.put("data", policyExtend);
            } else {
                resultJson.put("success", true);
                resultJson.put("result", "无备注");
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            resultJson.put("success", false);
            resultJson.put("result", "发生未知错误。");
        }
        return resultJson;
    }

    /**
     * 策略流量统计
     * @param uuid
     * @return
     */
    public List<PolicyFlowStatis> listPolicyFlowStatis(String uuid) {
        // The window is [now - policyFlowQueryCycle minutes, now], computed from one Date so both
        // ends share the same instant.
        Date endCreateTime = new Date();
        //统计最近policyFlowQueryCycle分钟的数据
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(endCreateTime);
        calendar.add(Calendar.MINUTE, -this.policyFlowQueryCycle);
        Date startCreateTime = calendar.getTime();
        return policyFlowStatisMapper.listPolicyFlowStatis(uuid, startCreateTime, endCreateTime);
    }

    /**
     * Pages sessions from the probe. The node lookup and request building run outside the try, so
     * their exceptions reach the caller. A failed or unexpected reply yields an empty
     * PolicySessionResponse rather than an error.
     */
    public PolicySessionResponse pagePolicySessions(PolicySessionQueryRequest policySessionQueryRequest) {
        Node node = nodeDAO.getTheNodeByUuid(policySessionQueryRequest.getDeviceUuid());
        ProbeSessionQueryRequest probeSessionQueryRequest =  createProbeSessionQueryRequest(node, policySessionQueryRequest);
        String url = String.format("http://%s/api/init.html/recall/sess/list", node.getProbeIp());
        String param = JSONObject.toJSONString(probeSessionQueryRequest);
        Map<String, String> headerMap = Maps.newHashMap();
        headerMap.put("Content-Type",  "application/json");
        headerMap.put("token_key",  node.getProbeToken());
        // token_state is the MD5 of the exact serialized body bytes, so param is built once and
        // sent unchanged; re-serializing the request would make the hash differ from the body.
        headerMap.put("token_state",  md5sumUtils.md5(param.getBytes()));
        String result = HttpClientUtils.httpPost(url, param, headerMap);
        PolicySessionResponse policySessionResponse = new PolicySessionResponse();
        String code = "code";
        // A cheap substring check that skips parsing when the reply is empty or has no "code" key
        // at all.
        if(StringUtils.isEmpty(result) || !result.contains(code)){
            return policySessionResponse;
        }
        try {
            JSONObject resultObject = JSONObject.parseObject(result);
            int successCode = 1;
            // Only code 1 counts as success; any other value returns the empty response without
            // total or items.
            if(resultObject.getIntValue(code) != successCode){
                return policySessionResponse;
            }
            ProbePolicySessionResponse probePolicySessionResponse = JSONObject.parseObject(result, ProbePolicySessionResponse.class);
            policySessionResponse.setTotal(probePolicySessionResponse.getTotal());
            policySessionResponse.setItems(probePolicySessionResponse.getData());
            // The probe sends addresses as decimal strings of a long, and they are rewritten in
            // place to dotted form. A parse failure here is only printed, so the response keeps
            // its total and any items already converted.
            for(PolicySession item : policySessionResponse.getItems()){
                String srcIp = IpAddress.longToIP(Long.parseLong(item.getSrcIp()));
                String dstIp = IpAddress.longToIP(Long.parseLong(item.getDstIp()));
                item.setSrcIp(srcIp);
                item.setDstIp(dstIp);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return policySessionResponse;
    }

    /**
     * 查询策略原子命中数
     * @param request
     * @return
     */
    public PageBean<PolicyAtomHitResponse> listPolicyAtomHitDetail(PolicySessionQueryRequest
                                                                            request) {
        // A default window is filled in only when both ends are null; a request with just one end
        // set is sent as is. The caller's request object is modified.
        if(request.getStartTime() == null && request.getEndTime() == null){
            Date endCreateTime = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(endCreateTime);
            calendar.add(Calendar.MINUTE, -this.policyFlowQueryCycle);
            Date startTime = calendar.getTime();
            request.setStartTime(startTime);
            request.setEndTime(endCreateTime);
        }
        Node node = nodeDAO.getTheNodeByUuid(request.getDeviceUuid());
        ProbeSessionQueryRequest queryRequest =  createProbeSessionQueryRequest(node, request);
        String url = String.format("http://%s/api/init.html/recall/session/info", node.getProbeIp());
        String param = JSONObject.toJSONString(queryRequest);
        Map<String, String> headerMap = Maps.newHashMap();
        headerMap.put("Content-Type",  "application/json");
        headerMap.put("token_key",  node.getProbeToken());
        headerMap.put("token_state",  md5sumUtils.md5(param.getBytes()));
        logger.info("atom hit url:"+url);
        logger.info("atom hit param:"+param);
        String result = HttpClientUtils.httpPost(url, param, headerMap);
        logger.info("atom hit result:"+result);
        PageBean<PolicyAtomHitResponse> pageBean = new PageBean<>();
        if (StringUtils.isEmpty(result)) {
            return pageBean;
        }
        // The parse is outside any try, so a malformed reply throws to the caller. A code other
        // than 1 returns an empty PageBean with no total.
        ProbePageResult<ProbeSessionHitResponse> pageResult = JSON.parseObject(result,
                new TypeReference<ProbePageResult<ProbeSessionHitResponse>>(){});
        if(pageResult.getCode() == 1){
            pageBean.setTotal(pageResult.getTotal());
            // The probe configs are read again here (createProbeSessionQueryRequest read them too)
            // to label each hit with its interface.
            List<NodeProbeConfig> nodeProbeConfigs = nodeProbeConfigMapper.listByDeviceId(Integer.parseInt(node.getId()));
            List<PolicyAtomHitResponse> items = new ArrayList<PolicyAtomHitResponse>();
            for (ProbeSessionHitResponse probeSessionHit : pageResult.getData()) {
                PolicyAtomHitResponse item = new PolicyAtomHitResponse();
                String interfaceUuid = null;
                String interfaceName = null;
                //按vlinkId查找命中所在的接口，无vlinkId时取当前配置
                for (NodeProbeConfig npc : nodeProbeConfigs) {
                    // The configs are scanned in order, and the first one that either has a null
                    // vlinkId or matches the hit's vlinkId wins; a hit with a null vlinkId takes
                    // the first config. With configs [vlink 3 -> A, vlink null -> B] and a hit on
                    // vlink 5, B is chosen. With no match, the interface fields stay null.
                    if(npc.getVlinkId() == null || probeSessionHit.getVlinkId() == null){
                        interfaceUuid = npc.getInterfaceUuid();
                        interfaceName = npc.getInterfaceName();
                        break;
                    }
                    if (npc.getVlinkId().equals(probeSessionHit.getVlinkId())) {
                        interfaceUuid = npc.getInterfaceUuid();
                        interfaceName = npc.getInterfaceName();
                        break;
                    }
                }
                item.setInterfaceUuid(interfaceUuid);
                item.setInterfaceName(interfaceName);
                item.setSrcIp(IpAddress.longToIP(probeSessionHit.getSrcIp()));
                item.setSrcPort(probeSessionHit.getSrcPort());
                item.setDstIp(IpAddress.longToIP(probeSessionHit.getDstIp()));
                item.setDstPort(probeSessionHit.getDstPort());
                item.setProtocol(probeSessionHit.getProtocol());
                item.setHitCount(probeSessionHit.getNum());
                items.add(item);
            }
            pageBean.setItems(items);
        }
        return pageBean;
    }

    /**
     * Finds the interface whose "uuid" equals interfaceUuid and joins name, description and
     * ip4Address with no separator, writing a null description or address as empty. Returns null
     * for a null info object or no match.
     */
    private String getInterfaceName(String interfaceUuid, JSONObject deviceAnalyzeInfo) {
        if(deviceAnalyzeInfo == null){
            return null;
        }
        JSONArray interfaceArray = deviceAnalyzeInfo.getJSONArray("interfaces");
        for(Object object : interfaceArray){
            JSONObject jsonObject = (JSONObject) object;
            String uuid = jsonObject.getString("uuid");
            if(uuid.equals(interfaceUuid)){
                String ip = jsonObject.getString("ip4Address");
                String desc = jsonObject.getString("description");
                String name = jsonObject.getString("name");
                return name + (desc == null ? "" : desc) + (ip == null ? "":ip);
            }
        }
        return null;
    }

    /**
     * Atom count is the number of in-interfaces times the sum of the flows' atom counts: 2
     * interfaces with flows of 6 and 4 atoms give 2 × 10 = 20.
     */
    private long getEffectiveFlowAtomCount(EffectiveFlow effectiveFlow) {
        int interfaceSize = effectiveFlow.getInInterfaceUuids().size();
        long atomFlowCount = 0;
        for(Flow flow : effectiveFlow.getFlow()){
            atomFlowCount += this.getAtomFlowCount(flow);
        }
        return interfaceSize * atomFlowCount;
    }

    private long getAtomFlowCount(Flow flow) {
        try {
            long atomFlowCount = 1;
            Field[] declaredFields = Flow.class.getDeclaredFields();
            for (Field field : declaredFields) {
                field.setAccessible(true);
                List<Range> fieldRanges = (List<Range>) field.get(flow);
                if(fieldRanges == null){
                    continue;
                }
                long fieldCount = 0;
                for(Range fieldRange : fieldRanges){
                    String s = fieldRange.getStart();
                    String e = fieldRange.getEnd();
                    // A dot in the start string picks IP arithmetic; otherwise both ends are
                    // parsed as longs. The +1 makes ranges inclusive, so 80-80 counts 1.
                    fieldCount += (s.contains(".") ?
                            (IpAddress.ipToLong(e) - IpAddress.ipToLong(s)) : (Long.parseLong(e) - Long.parseLong(s))) + 1;
                }
                atomFlowCount *= fieldCount;
            }
            return atomFlowCount;
        } catch (IllegalAccessException e) {
            return 0;
        }

    }

    /**
     * Builds the probe request: the effective flow comes from the device's rule usage for the
     * requested policy, and time, paging and sort fields are copied straight from the caller's
     * request.
     */
    private ProbeSessionQueryRequest createProbeSessionQueryRequest(Node node,PolicySessionQueryRequest policySessionQueryRequest){
        List<NodeProbeConfig> nodeProbeConfigs = nodeProbeConfigMapper.listByDeviceId(Integer.parseInt(node.getId()));

        RuleUsageRO ruleUsageRO = getDeviceUsageRuleContext(node.getUuid());
        List<ProbeFlow> probeFlows = getProbeFlow(ruleUsageRO, policySessionQueryRequest.getPolicyUuid(), nodeProbeConfigs);
        ProbeSessionQueryRequest sessionQueryRequest = new ProbeSessionQueryRequest();
        sessionQueryRequest.setStartTime(policySessionQueryRequest.getStartTime());
        sessionQueryRequest.setEndTime(policySessionQueryRequest.getEndTime());
        sessionQueryRequest.setPageSize(policySessionQueryRequest.getPageSize());
        sessionQueryRequest.setPageNumber(policySessionQueryRequest.getPageNumber());
        sessionQueryRequest.setEffectiveflow(probeFlows);
        sessionQueryRequest.setSortType(policySessionQueryRequest.getSortType());
        sessionQueryRequest.setDescSorted(policySessionQueryRequest.getDescSorted());
        return  sessionQueryRequest;
    }

    /**
     * 格式化探针流量
     * @param ruleUsageRO 策略生效范围
     * @param policyId 策略id
     * @return
     */
    public List<ProbeFlow> getProbeFlow(RuleUsageRO ruleUsageRO, String policyId, List<NodeProbeConfig> nodeProbeConfigs){
        List<ProbeFlow> probeFlows = new ArrayList<>();
        // The rule flow map is keyed by policy id; a missing usage, map or entry at any level ends
        // with an empty list, so the probe receives no effective flow.
        RuleFlowMapRO ruleFlowMap = (ruleUsageRO == null || ruleUsageRO.getRuleFlowMap() == null) ? null : (RuleFlowMapRO) ruleUsageRO.getRuleFlowMap().get(policyId);
        List<EffectiveFlowRO> effectiveFlows = ruleFlowMap == null ? null : ruleFlowMap.getEffectiveFlow();
        logger.info("策略["+policyId+"]有效范围 -> "+JSON.toJSONString(effectiveFlows));
        if(effectiveFlows == null){
            return probeFlows;
        }
        for(EffectiveFlowRO effectiveFlow : effectiveFlows){
            // Each effective flow keeps its own link list, so its expanded ParamFlows are sent
            // only with the links of its own in-interfaces.
            List<LinkIdVlinkId> linkIdVlinkIds = getMappingLinkIds(effectiveFlow.getInInterfaceUuids(), nodeProbeConfigs);
            List<ParamFlow> paramFlows = new ArrayList<>();
            for(FlowRO flow : effectiveFlow.getFlow()){
                if(flow == null){
                    continue;
                }
                // A flow with all five lists null is skipped; otherwise even one list makes it
                // expand, with missing protocol and ports filled with full ranges.
                if((flow.getProtocols() == null && flow.getSrcPorts() == null && flow.getDstPorts() == null &&
                        flow.getIp4SrcAddresses() == null && flow.getIp4DstAddresses() == null)){
                    continue;
                }
                logger.info("策略["+policyId+"] flow -> "+JSON.toJSONString(flow));
                paramFlows.addAll(descartesFlowNew(flow));
            }
            logger.info("策略["+policyId+"] link size -> "+linkIdVlinkIds.size()+",paramFlows size -> "+paramFlows.size());
            // An effective flow whose interfaces map to no probe link is dropped along with its
            // ParamFlows.
            if(linkIdVlinkIds.size() > 0){
                ProbeFlow probeFlow = new ProbeFlow(linkIdVlinkIds, paramFlows);
                probeFlows.add(probeFlow);
            }
        }
        //原子命中数查询不用传源端口
        for(ProbeFlow probeFlow : probeFlows){
            // The clearing runs after expansion, so a flow with two source-port ranges still
            // yields two ParamFlow entries that are otherwise identical.
            for(ParamFlow paramFlow : probeFlow.getFlow()){
                paramFlow.setSrcPort(null);
            }
        }
        return probeFlows;
    }
    /**
     * 根据在接口uuids获取linkId列表
     * @param interfaceUuids 接口uuid列表
     * @param nodeProbeConfigs 接口对应的linkId列表
     * @return
     */
    public List<LinkIdVlinkId> getMappingLinkIds(List<String> interfaceUuids, List<NodeProbeConfig> nodeProbeConfigs){
        // Emits one LinkIdVlinkId per (uuid, config) match, ordered by interfaceUuids and then by
        // configs. An interface with two configs yields two entries, a repeated uuid repeats its
        // entries, and an unmatched uuid adds none.
        List<LinkIdVlinkId> linkIds = new ArrayList<>();
        for(String interfaceUuid : interfaceUuids){
            for(NodeProbeConfig nodeProbeConfig : nodeProbeConfigs){
                if(interfaceUuid.equals(nodeProbeConfig.getInterfaceUuid())){
                    LinkIdVlinkId item = new LinkIdVlinkId();
                    item.setId(nodeProbeConfig.getLinkId());
                    item.setVlinkId(nodeProbeConfig.getVlinkId());
                    linkIds.add(item);
                }
            }
        }
        return linkIds;
    }

    /**
     * Groups are added in the fixed order protocol, srcIp, dstIp, srcPort, dstPort, and
     * Descartes.recursive starts at index 0 with an empty prefix. Each resulting list of JSON
     * fragments is joined into one object and mapped onto a ParamFlow.
     */
    public List<ParamFlow> descartesFlowNew(FlowRO flow) {
        List<List<String>> flowElementGroupList = new ArrayList<>();
        addFlowElementGroupNew(flowElementGroupList, "protocol", flow.getProtocols());
        addFlowElementGroupNew(flowElementGroupList, "srcIp", flow.getIp4SrcAddresses());
        addFlowElementGroupNew(flowElementGroupList, "dstIp", flow.getIp4DstAddresses());
        addFlowElementGroupNew(flowElementGroupList, "srcPort", flow.getSrcPorts());
        addFlowElementGroupNew(flowElementGroupList, "dstPort", flow.getDstPorts());

        logger.debug("flowElementGroupList -> "+JSON.toJSONString(flowElementGroupList));

        List<List<String>> recursiveResult = new ArrayList<>();

        Descartes.recursive(flowElementGroupList, recursiveResult, 0, new ArrayList<>());
        logger.debug("recursiveResult -> "+JSON.toJSONString(recursiveResult));

        List<ParamFlow> paramFlows = new ArrayList<>();
        for(List<String> list : recursiveResult){
            String jsonStr = "";
            for(String string : list){
                // The comma goes only before the second and later fragments, so
                // ["\"protocol\":{...}", "\"dstPort\":{...}"] becomes
                // "\"protocol\":{...},\"dstPort\":{...}" before the braces are added.
                jsonStr += jsonStr.equals("") ? string : ","+string;
            }
            jsonStr = "{"+jsonStr+"}";
            // fastjson binds each fragment key (protocol, srcIp, dstIp, srcPort, dstPort) to the
            // ParamFlow property of that name, with start and end as strings.
            ParamFlow paramFlow = JSONObject.parseObject(jsonStr, ParamFlow.class);
            paramFlows.add(paramFlow);
        }
        return paramFlows;
    }
    /**
     * 格式化笛卡尔积入参
     * @param flow Flow对象
     * @return List[字段配置Map]
     */
    public List<ParamFlow> descartesFlow(Flow flow){
        List<List<String>> flowElementGroupList = new ArrayList<>();
        addFlowElementGroup(flowElementGroupList, "protocol", flow.getProtocols());
        addFlowElementGroup(flowElementGroupList, "srcIp", flow.getIp4SrcAddresses());
        addFlowElementGroup(flowElementGroupList, "dstIp", flow.getIp4DstAddresses());
        addFlowElementGroup(flowElementGroupList, "srcPort", flow.getSrcPorts());
        addFlowElementGroup(flowElementGroupList, "dstPort", flow.getDstPorts());

        logger.debug("flowElementGroupList -> "+JSON.toJSONString(flowElementGroupList));

        List<List<String>> recursiveResult = new ArrayList<>();

        Descartes.recursive(flowElementGroupList, recursiveResult, 0, new ArrayList<>());
        logger.debug("recursiveResult -> "+JSON.toJSONString(recursiveResult));

        List<ParamFlow> paramFlows = new ArrayList<>();
        for(List<String> list : recursiveResult){
            String jsonStr = "";
            for(String string : list){
                jsonStr += jsonStr.equals("") ? string : ","+string;
            }
            jsonStr = "{"+jsonStr+"}";
            ParamFlow paramFlow = JSONObject.parseObject(jsonStr, ParamFlow.class);
            paramFlows.add(paramFlow);
        }
        return paramFlows;
    }

    /**
     * A null list for protocol defaults to 1–255, and for either port to 0–65535; a null address
     * list adds no group, and every other case adds one fragment per range. A non-null empty list
     * adds an empty group. Start and end are
     * always written as JSON strings.
     */
    private void addFlowElementGroupNew(List<List<String>> flowElementGroupList, String elementKey, List<CommonRangeStringDTO> elementRanges) {
        // A null group list or key makes the call a no-op, so nothing is appended and the key
        // order of later groups is unchanged.
        if(flowElementGroupList == null || elementKey == null){
            return;
        }
        List<String> flowElementList = new ArrayList<>();
        if(elementRanges == null && "protocol".equals(elementKey)){
            flowElementList.add("\""+elementKey+"\":{\"start\":\""+1+"\",\"end\":\""+255+"\"}");
        }else if(elementRanges == null && ("srcPort".equals(elementKey))){
            flowElementList.add("\""+elementKey+"\":{\"start\":\""+0+"\",\"end\":\""+65535+"\"}");
        }else if(elementRanges == null && ("dstPort".equals(elementKey))){
            flowElementList.add("\""+elementKey+"\":{\"start\":\""+0+"\",\"end\":\""+65535+"\"}");
        }else if(elementRanges == null){
            return;
        }else{
            for(CommonRangeStringDTO range : elementRanges){
                flowElementList.add("\""+elementKey+"\":{\"start\":\""+range.getStart()+"\",\"end\":\""+range.getEnd()+"\"}");
            }
        }
        // The group's position in the list fixes where its key appears in every joined JSON
        // object.
        flowElementGroupList.add(flowElementList);
    }

    /**
     * 把对象元素放入笛卡尔积入参列表
     * @param flowElementGroupList 笛卡尔积入参列表
     * @param elementKey 对象元素key
     * @param elementRanges 对象元素value
     */
    private void addFlowElementGroup(List<List<String>> flowElementGroupList, String elementKey, List<Range> elementRanges){
        // Unlike addFlowElementGroupNew, a null list for any key other than protocol, srcPort or
        // dstPort reaches the loop below. Callers therefore need non-null srcIp and dstIp lists.
        if(flowElementGroupList == null || elementKey == null){
            return;
        }
        List<String> flowElementGroup = new ArrayList<>();
        if(elementRanges == null && "protocol".equals(elementKey)){
            // The defaults are full ranges: protocol 1–255 and both ports 0–65535, written with
            // start and end quoted as strings.
            flowElementGroup.add("\""+elementKey+"\":{\"start\":\""+1+"\",\"end\":\""+255+"\"}");
        }else if(elementRanges == null && ("srcPort".equals(elementKey))){
            flowElementGroup.add("\""+elementKey+"\":{\"start\":\""+0+"\",\"end\":\""+65535+"\"}");
        }else if(elementRanges == null && ("dstPort".equals(elementKey))){
            flowElementGroup.add("\""+elementKey+"\":{\"start\":\""+0+"\",\"end\":\""+65535+"\"}");
        }else{
            for(Range range : elementRanges){
                flowElementGroup.add("\""+elementKey+"\":{\"start\":\""+range.getStart()+"\",\"end\":\""+range.getEnd()+"\"}");
            }
        }
        flowElementGroupList.add(flowElementGroup);
    }

    /**
     * Returns only the first rule usage the Whale client reports for the device. An empty uuid
     * (logged), a null or unsuccessful result, or empty data all return null, which getProbeFlow
     * turns into an empty flow list.
     */
    public RuleUsageRO getDeviceUsageRuleContext(String deviceUuid) {
        if (StringUtils.isEmpty(deviceUuid)) {
            logger.error("查询设备策略有效范围时，参数uuid为空");
            return null;
        }
        ResultRO<List<RuleUsageRO>> resultRO = whalePolicyClient.ruleUsage(deviceUuid);
        if (resultRO == null || !resultRO.getSuccess()) {
            return null;
        }
        if(resultRO.getData() == null || resultRO.getData().isEmpty()){
            return null;
        }
        return resultRO.getData().get(0);
    }

}
