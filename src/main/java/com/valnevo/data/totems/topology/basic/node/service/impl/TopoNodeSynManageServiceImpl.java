/*
 * Manages rows of a node synchronization table. It lists them a page at a time with credential and
 * cycle names filled in, edits, deletes, assigns credentials and collection cycles, and turns
 * selected rows into managed gather nodes. Taking rows under management runs in two passes that
 * share the static dataMap. First, checkData validates every selected row against the vendor enum
 * and the engine JSON and records, per IP, the vendor, version, template, plugin, controller and
 * port values it resolved. Then manage proceeds only if no error text was produced: it reads those
 * values back by IP, calls NodeService.addGatherNode for each row and marks the row managed.
 */
package com.valnevo.data.totems.topology.basic.node.service.impl;

import com.valnevo.data.totems.log.client.LogClientSimple;
import com.valnevo.data.totems.log.common.enums.BusinessLogType;
import com.valnevo.data.totems.log.common.enums.LogLevel;
import com.valnevo.data.totems.topology.basic.node.dao.CycleDAO;
import com.valnevo.data.totems.topology.basic.node.dao.TopoNodeSynMapper;
import com.valnevo.data.totems.topology.basic.node.domain.Cycle;
import com.valnevo.data.totems.topology.basic.node.domain.TopoNodeSynEntity;
import com.valnevo.data.totems.topology.basic.node.enums.NodeSynStatusEnum;
import com.valnevo.data.totems.topology.basic.node.enums.NodeType;
import com.valnevo.data.totems.topology.basic.node.service.NodeService;
import com.valnevo.data.totems.topology.basic.node.service.TopoNodeSynManageService;
import com.valnevo.data.totems.topology.common.ReturnT;
import com.valnevo.totems.common.enums.VendorEnum;
import com.valnevo.totems.whale.baseapi.ro.CredentialResultDataRO;
import com.valnevo.totems.whale.baseapi.ro.CredentialResultRO;
import com.valnevo.totems.whale.baseapi.service.WhaleCredentialClient;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TopoNodeSynManageServiceImpl implements TopoNodeSynManageService {

    private static final Logger logger = LoggerFactory.getLogger(TopoNodeSynManageServiceImpl.class);
    /**
     * These three constants are passed unchanged to addGatherNode for every node that manage adds;
     * no other method here reads them.
     */
    private static final String VERSION2 = "0";
    private static final Integer NODE_GROUP = -1;
    private static final String BRANCH_LEVEL = "00";

    /**
     * Static, so it is shared by every instance: maps a device IP to the values checkData resolved
     * for it. Entries are keyed by IP, so two selected rows with the same IP both read the entry
     * written last.
     */
    static Map<String,Map<String,String>> dataMap = new HashMap<>();

    @Autowired
    private  TopoNodeSynMapper  topoNodeSynMapper;

    @Autowired
    protected LogClientSimple logClientSimple;

    @Autowired
    protected NodeService nodeService;

    @Autowired
    private WhaleCredentialClient client;

    @Autowired
    CycleDAO cycleDAO;

    /**
     *  @param idList 同步节点原始数据表ID
     */
    @Override
    @Transactional(rollbackFor = {Exception.class})
    public synchronized ReturnT<String> manage(List<Integer> idList) {
        // synchronized locks this bean, so two manage calls on it cannot interleave their use of
        // dataMap; a null or empty list skips all work, clears dataMap and reports success.
        if (CollectionUtils.isNotEmpty(idList)){
            Map<String, com.valnevo.totems.common.enums.VendorEnum> allBrand = getAllVendor();
            JSONObject brandJson = nodeService.getEngineJson();
            // Every id is validated before any node is added; if any row is invalid the whole
            // batch fails with the joined error text (each message ends in <br/>) and nothing is
            // added.
            String errorMsg = checkData(idList, allBrand, brandJson);
            if (StringUtils.isNotBlank(errorMsg)){
                return new ReturnT<>(ReturnT.FAIL_CODE, errorMsg.toString());
            }

            for(Integer id : idList){
                // The values resolved during validation are taken from dataMap by the row's IP and
                // copied onto this entity before the add.
                TopoNodeSynEntity topoNodeSynEntity = topoNodeSynMapper.selectByPrimaryKey(id);
                // A missing includeRouting flag is sent as true.
                if(topoNodeSynEntity.getIncludeRouting() == null){
                    topoNodeSynEntity.setIncludeRouting(true);
                }
                Map<String,String> nodeMap = dataMap.get(topoNodeSynEntity.getIp());
                topoNodeSynEntity.setVendorId(nodeMap.get("vendorId"));
                topoNodeSynEntity.setVendorVersion(nodeMap.get("vendorVersion"));
                topoNodeSynEntity.setVendorType(nodeMap.get("vendorType"));
                topoNodeSynEntity.setVersionId(nodeMap.get("versionId"));
                topoNodeSynEntity.setPluginId(nodeMap.get("pluginId"));
                topoNodeSynEntity.setDeviceTemplateId(nodeMap.get("deviceTemplateId"));
                topoNodeSynEntity.setControllerId(nodeMap.get("controllerId"));
                String collectionPort = nodeMap.get("collectionPort");
                // Only SSH or Telnet rows without a port get a collectionPort entry, e.g. "22"
                // parsed back to 22; other rows keep their stored port, which checkData requires
                // to be non-null.
                topoNodeSynEntity.setCollectionPort(StringUtils.isEmpty(collectionPort)? topoNodeSynEntity.getCollectionPort() : Integer.parseInt(collectionPort));
                JSONObject result = nodeService.addGatherNode(
                        topoNodeSynEntity.getVendorType(),
                        topoNodeSynEntity.getVersionId(),
                        topoNodeSynEntity.getVendorVersion(),
                        null,
                        topoNodeSynEntity.getControllerId(),
                        topoNodeSynEntity.getCollectionPort(),
                        topoNodeSynEntity.getCollectionTimeout(),
                        topoNodeSynEntity.getCredentialUuid(),
                        topoNodeSynEntity.getDeviceTemplateId(),
                        topoNodeSynEntity.getIp(),
                        topoNodeSynEntity.getPluginId(),
                        topoNodeSynEntity.getVendorId(),
                        VERSION2,
                        topoNodeSynEntity.getDeviceName(),
                        topoNodeSynEntity.getDeviceType().toString(),
                        topoNodeSynEntity.getVendorName(),
                        topoNodeSynEntity.getGatherCycle(),
                        topoNodeSynEntity.getModelNumber(),
                        topoNodeSynEntity.getDeviceDesc(),
                        NODE_GROUP,
                        topoNodeSynEntity.getIncludeRouting(),
                        "",
                        BRANCH_LEVEL,
                        topoNodeSynEntity.getIsChangeWarn(), null,topoNodeSynEntity.getCharset(), topoNodeSynEntity.getPushCredentialUuid(), null, null);
                // A failed add stops the loop and returns the engine's msg; rows handled earlier
                // were already added and updated, and because this is a normal return rather than
                // an exception the transaction commits their updates.
                boolean flag = result.getBoolean("result");
                if(!flag){
                    return new ReturnT<String>(ReturnT.FAIL_CODE, result.getString("msg"));
                }
                logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(), "节点配置-添加纳管设备" + topoNodeSynEntity.getDeviceName() + "("+ topoNodeSynEntity.getHostname() +")成功。");

                // 更新纳管状态
                topoNodeSynEntity.setStatus(NodeSynStatusEnum.MANAGED.getCode());
                // With status MANAGED, a later checkData on this row reports it as already
                // managed, since only TO_BE_CONFIRMED passes.
                topoNodeSynEntity.setUpdateDate(new Date());
                topoNodeSynMapper.updateByPrimaryKey(topoNodeSynEntity);

                logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(),
                        "设备：" + topoNodeSynEntity.getIp() + "执行添加纳管");
            }

        }
        // Reached after every row was added, or when the list was null or empty.
        dataMap.clear();
        return ReturnT.SUCCESS;
    }

    @Override
    public PageInfo<TopoNodeSynEntity> findList(TopoNodeSynEntity entity, int pageNum, int pageSize) {
        // PageHelper pages the next query run on this thread, so startPage must directly precede
        // findList; the lookups in the loop below run after that query and are not paged.
        PageHelper.startPage(pageNum, pageSize);
        List<TopoNodeSynEntity> list = topoNodeSynMapper.findList(entity);
        if(CollectionUtils.isNotEmpty(list)){
            for(TopoNodeSynEntity nodeSyn : list){
                // 查询凭据信息
                if(StringUtils.isNotEmpty(nodeSyn.getCredentialUuid())){
                    // The credential name comes from the first element of the lookup's data list;
                    // when the lookup returns nothing the name stays unset.
                    CredentialResultRO credential = client.get(nodeSyn.getCredentialUuid());
                    if(null != credential && CollectionUtils.isNotEmpty(credential.getData())){
                        nodeSyn.setCredentialName(((CredentialResultDataRO) credential.getData().get(0)).getName());
                    }
                }

                // The push credential is resolved the same way but independently, so a row may end
                // up with one name and not the other.
                if(StringUtils.isNotEmpty(nodeSyn.getPushCredentialUuid())){
                    CredentialResultRO pushCredential = client.get(nodeSyn.getPushCredentialUuid());
                    if(null != pushCredential && CollectionUtils.isNotEmpty(pushCredential.getData())){
                        nodeSyn.setPushCredentialName(((CredentialResultDataRO) pushCredential.getData().get(0)).getName());
                    }
                }

                if(StringUtils.isNotEmpty(nodeSyn.getGatherCycle())){
                    // The stored gatherCycle is a cycle id; its name is copied only when the cycle
                    // exists and has a non-empty name.
                    Cycle cycleById = cycleDAO.getCycleById(nodeSyn.getGatherCycle());
                    if(null != cycleById && StringUtils.isNotEmpty(cycleById.getCycleName())){
                        nodeSyn.setGatherCycleName(cycleById.getCycleName());
                    }
                }
            }
        }

        // Wrapping the list PageHelper returned lets PageInfo report the total and page counts of
        // the whole query, not only this page.
        return new PageInfo<TopoNodeSynEntity>(list);
    }

    @Override
    @Transactional(rollbackFor = {Exception.class})
    public ReturnT<String> edit(TopoNodeSynEntity entity) {
        // Success needs at least one affected row, so an entity whose id matches no row yields
        // FAIL.
        int num = topoNodeSynMapper.updateByPrimaryKey(entity);
        return (num > 0) ? ReturnT.SUCCESS : ReturnT.FAIL;
    }

    @Override
    @Transactional(rollbackFor = {Exception.class})
    public ReturnT<String> addCredential(List<Integer> idList, String credentialUuid, String pushCredentialUuid){
        // Rows are checked one at a time; the first id with no row stops the loop with an error,
        // while updates already made for earlier ids remain and commit, since returning is not an
        // exception.
        for(Integer id : idList){
            TopoNodeSynEntity synEntity = topoNodeSynMapper.selectByPrimaryKey(id);
            if(null == synEntity){
                return new ReturnT<>(ReturnT.FAIL_CODE, "id: "+ id +"未找到对应记录");
            }
            logger.info("开始给ip:{}, 设备名称：{}分配采集凭据：{}，下发凭据：{}", synEntity.getIp(), synEntity.getDeviceName(), credentialUuid, pushCredentialUuid);
            // The collection credential is always replaced, even by an empty value; the push
            // credential is replaced only when a non-empty one is given, so passing empty keeps
            // the row's existing one.
            synEntity.setCredentialUuid(credentialUuid);
            if(StringUtils.isNotEmpty(pushCredentialUuid)) {
                synEntity.setPushCredentialUuid(pushCredentialUuid);
            }
            topoNodeSynMapper.updateByPrimaryKey(synEntity);
        }
        return ReturnT.SUCCESS;
    }

    @Override
    @Transactional(rollbackFor = {Exception.class})
    public ReturnT<String> addGatherCycle(List<Integer> idList, String gatherCycle){
        // Same stop-at-first-missing-row rule as addCredential; the cycle id is written as given,
        // including null.
        for(Integer id : idList){
            TopoNodeSynEntity synEntity = topoNodeSynMapper.selectByPrimaryKey(id);
            if(null == synEntity){
                return new ReturnT<>(ReturnT.FAIL_CODE, "id: "+ id +"未找到对应记录");
            }
            logger.info("开始给ip:{}, 设备名称：{}分配周期：{}", synEntity.getIp(), synEntity.getDeviceName(), gatherCycle);
            synEntity.setGatherCycle(gatherCycle);
            topoNodeSynMapper.updateByPrimaryKey(synEntity);
        }
        return ReturnT.SUCCESS;
    }

    @Override
    @Transactional(rollbackFor = {Exception.class})
    public ReturnT<String> delete(List<Integer> idList){
        // Each id is looked up before deletion so a missing row is reported by id; deletes already
        // done for earlier ids are not undone by that failure return.
        for(Integer id : idList){
            TopoNodeSynEntity synEntity = topoNodeSynMapper.selectByPrimaryKey(id);
            if(null == synEntity){
                return new ReturnT<>(ReturnT.FAIL_CODE, "id: "+ id +"未找到对应记录");
            }
            topoNodeSynMapper.deleteByPrimaryKey(id);
        }
        return ReturnT.SUCCESS;
    }

    /**
     * Appends one message per problem, each ending in <br/>, so one row can add several; the text
     * is empty only when every row passed. For each existing row it builds a map of resolved
     * values and stores it in dataMap under the row's IP, even when that row had errors. Each
     * error also clears dataMap, dropping the maps of rows checked earlier in this call.
     */
    private String checkData(List<Integer> idList, Map<String, com.valnevo.totems.common.enums.VendorEnum> allBrand, JSONObject brandJson) {
        StringBuilder errorMsg = new StringBuilder();
        for (Integer id : idList) {
            //将所有需要的数据先存储起来，确保后续步骤不会出问题
            Map<String, String> map = new HashMap<>();
            TopoNodeSynEntity topoNodeSynEntity = topoNodeSynMapper.selectByPrimaryKey(id);
            // A missing row adds an error and is skipped, so no map is stored for it.
            if (null == topoNodeSynEntity) {
                errorMsg.append("id:" + id + "未找到对应的同步数据").append("<br/>");
                dataMap.clear();
                continue;
            }
            // Any status other than TO_BE_CONFIRMED is reported as already managed.
            if (topoNodeSynEntity.getStatus() != NodeSynStatusEnum.TO_BE_CONFIRMED.getCode().intValue()) {
                errorMsg.append(topoNodeSynEntity.getIp() + "设备已纳管").append("<br/>");
                dataMap.clear();
            }
            if (StringUtils.isEmpty(topoNodeSynEntity.getCredentialUuid())) {
                errorMsg.append(topoNodeSynEntity.getIp() + "未分配凭据").append("<br/>");
                dataMap.clear();
            }

            // A port is required here only for types other than SSH and Telnet; those two get a
            // default port further down.
            if (topoNodeSynEntity.getCollectionPort() == null && !("SSH".equalsIgnoreCase(topoNodeSynEntity.getCollectionType()) || "Telnet".equalsIgnoreCase(topoNodeSynEntity.getCollectionType()))) {
                errorMsg.append("ip: " + topoNodeSynEntity.getIp() + "端口不存在").append("<br/>");
                dataMap.clear();
            }


            // Brand names match case-insensitively against the lowercase keys from getAllVendor;
            // an unknown brand adds an error but checking of the row continues.
            com.valnevo.totems.common.enums.VendorEnum vendorEnum = allBrand.get(topoNodeSynEntity.getVendorName().toLowerCase());
            if (vendorEnum == null) {
                errorMsg.append("ip:" + topoNodeSynEntity.getIp() + " 品牌错误").append("<br/>");
                dataMap.clear();
            } else {
                topoNodeSynEntity.setVendorId(vendorEnum.getCode());
                map.put("vendorId",vendorEnum.getCode());
            }

            //"fireWall","router","controller"
            if (StringUtils.isNotBlank(topoNodeSynEntity.getVendorId())) {
                JSONObject vendorOKInfo = getVendorOkInfo(brandJson, topoNodeSynEntity.getDeviceType().toString(), topoNodeSynEntity.getVendorId());
                if (vendorOKInfo != null) {
                    // The version object supplies the engine version string, its type and its id,
                    // later sent as vendorVersion, vendorType and versionId.
                    JSONObject vendorVersion = vendorOKInfo.getJSONObject("version");
                    map.put("vendorVersion",vendorVersion.getString("version")) ;
                    map.put("vendorType",vendorVersion.getString("type")) ;
                    map.put("versionId",vendorVersion.getString("id")) ;

                    boolean modelFlag = false;
                    String templatesName = "";
                    JSONArray modelsArr = vendorOKInfo.getJSONArray("models");
                    // Finds the first model whose modelNumbers list contains the row's model
                    // number ignoring case; that model's templatesName selects the template below.
                    // With no match templatesName stays empty and a model error is added.
                    for (int i = 0; i < modelsArr.size(); i++) {
                        JSONObject modelJsonObject = modelsArr.getJSONObject(i);
                        JSONArray modelNumbers = modelJsonObject.getJSONArray("modelNumbers");
                        for (int j = 0; j < modelNumbers.size(); j++) {
                            if (modelNumbers.getString(j).equalsIgnoreCase(topoNodeSynEntity.getModelNumber())) {
                                modelFlag = true;
                                break;
                            }
                        }
                        if (modelFlag) {
                            templatesName = modelJsonObject.getString("templatesName");
                            break;
                        }
                    }
                    if (!modelFlag) {
                        errorMsg.append("ip:" + topoNodeSynEntity.getIp() + " 型号错误").append("<br/>");
                        dataMap.clear();
                    }

                    // Templates match on exact, case-sensitive name. Each match overwrites
                    // pluginId and deviceTemplateId, so the last match wins, and adds its
                    // controllerIds to one list that limits which controllers may be chosen below.
                    JSONArray templatesArr = vendorOKInfo.getJSONArray("templates");
                    List<String> controllerIds = new ArrayList<>();
                    if (templatesArr != null) {
                        for (int i = 0; i < templatesArr.size(); i++) {
                            JSONObject template = templatesArr.getJSONObject(i);
                            String name = template.getString("name");
                            if (name.equals(templatesName)) {
                                String pluginId = template.getString("pluginId");
                                String templateId = template.getString("id");
                                topoNodeSynEntity.setPluginId(pluginId);
                                map.put("pluginId",pluginId) ;
                                map.put("deviceTemplateId",templateId) ;

                                JSONArray controllerIdsArr = template.getJSONArray("controllerIds");
                                for (int m = 0; m < controllerIdsArr.size(); m++) {
                                    controllerIds.add(controllerIdsArr.getString(m));
                                }
                            }
                        }
                    }
                    // Reads the entity field, which keeps the value loaded with the row when no
                    // template matched; a blank plugin id is logged and clears dataMap but adds no
                    // error message.
                    if (StringUtils.isBlank(topoNodeSynEntity.getPluginId())) {
                        logger.error("插件ID获取失败,vendorName:{}, templatesName:{}", topoNodeSynEntity.getVendorName(), templatesName);
                        dataMap.clear();
                    }
                    //校验controller
                    String gatherType = StringUtils.defaultString(topoNodeSynEntity.getCollectionType()).toUpperCase();
                    boolean controllerFlag = false;
                    JSONArray controllerArr = vendorOKInfo.getJSONArray("controllers");
                    if (controllerArr == null) {
                        errorMsg.append("ip:" + topoNodeSynEntity.getIp() + " 品牌:" + topoNodeSynEntity.getVendorName() + " 不支持在线采集").append("<br/>");
                        dataMap.clear();
                        logger.error("从厂商信息中，未获取到controllers信息，无法识别模板和controllerID，当前厂商vendorName:{}", topoNodeSynEntity.getVendorName());
                    } else {
                        //针对深信服做特殊处理，深信服有两个模板，都是使用web方式，根据型号确定controllerId
                        if (vendorEnum != null && vendorEnum.getCode().equals(com.valnevo.totems.common.enums.VendorEnum.SHENXINFU.getCode())
                                && (topoNodeSynEntity.getModelNumber().equalsIgnoreCase("Firewall(with captcha image)") || topoNodeSynEntity.getModelNumber().equalsIgnoreCase("Firewall v7.1"))) {
                            // For the SHENXINFU vendor with either of these two models the
                            // controller id is fixed by model instead of looked up, and the
                            // collection type must be WEB; for the v7.1 model only the map, which
                            // manage reads, receives the id.
                            if (topoNodeSynEntity.getModelNumber().equalsIgnoreCase("Firewall(with captcha image)")) {
                                controllerFlag = true;
                                topoNodeSynEntity.setControllerId("shenxinfu-firewall-webpull");
                                map.put("controllerId","shenxinfu-firewall-webpull");
                            } else if (topoNodeSynEntity.getModelNumber().equalsIgnoreCase("Firewall v7.1")) {
                                controllerFlag = true;
                                map.put("controllerId","shenxinfu-firewall-webpull-v7.1");
                            } else {
                                logger.error("深信服，型号未定义，无法获取controllerID");
                                dataMap.clear();
                            }

                            if (!"WEB".equalsIgnoreCase(topoNodeSynEntity.getCollectionType())) {
                                errorMsg.append("ip:" + topoNodeSynEntity.getIp() + " 采集类型错误，深信服仅支持Web采集").append("<br/>");
                                dataMap.clear();
                            }
                        } else {
                            // Takes the first controller whose commType equals the collection type
                            // ignoring case and whose id is among the matched template's
                            // controllerIds; e.g. SSH with template controllerIds [a, b] skips an
                            // SSH controller with id c and takes one with id b.
                            for (int i = 0; i < controllerArr.size(); i++) {
                                JSONObject ctrObject = controllerArr.getJSONObject(i);
                                String ctl = ctrObject.getString("commType").toUpperCase();
                                if (ctl.equals(gatherType)) {
                                    String controllerId = ctrObject.getString("id");
                                    if (controllerIds.contains(controllerId)) {
                                        logger.info("从厂商配置中获取的插件信息, ctl:{}", ctrObject.toJSONString());
                                        controllerFlag = true;
                                        map.put("controllerId",controllerId);
                                        break;
                                    }
                                }
                            }
                        }
                        // No controller was chosen in either branch, so an
                        // unsupported-collection-type error is added.
                        if (!controllerFlag) {
                            errorMsg.append("ip:" + topoNodeSynEntity.getIp() + " 采集类型：" + topoNodeSynEntity.getCollectionType() + " 不支持").append("<br/>");
                            dataMap.clear();
                        }
                    }
                } else {
                    // No engine entry for this device type and vendor id, so no version, template,
                    // plugin or controller is resolved for the row.
                    logger.error("从字典表查找厂商信息，返回空, typeCode:{}, vendorId:{},vendorName:{}", topoNodeSynEntity.getDeviceType(), topoNodeSynEntity.getVendorId(), topoNodeSynEntity.getVendorName());
                    errorMsg.append("ip:" + topoNodeSynEntity.getIp() + " 设备类型、品牌不匹配").append("<br/>");
                    dataMap.clear();
                }
            }

            // The pattern matches only digit strings, so a negative port such as -1, whose text
            // starts with '-', gives the format error, while 70000 passes the pattern and gives
            // the range error.
            Pattern numPattern = Pattern.compile("[0-9]*");
            if (StringUtils.isNotBlank(topoNodeSynEntity.getCollectionType())
                    && (topoNodeSynEntity.getCollectionType().equalsIgnoreCase("SSH") || topoNodeSynEntity.getCollectionType().equalsIgnoreCase("Telnet"))) {

                // SSH and Telnet rows without a port get 22 and 23, stored in the map as text for
                // manage to parse.
                if (ObjectUtils.isEmpty(topoNodeSynEntity.getCollectionPort())) {
                    if (topoNodeSynEntity.getCollectionType().equalsIgnoreCase("SSH")) {
                        topoNodeSynEntity.setCollectionPort(22);
                        map.put("collectionPort",22+"");
                    } else {
                        topoNodeSynEntity.setCollectionPort(23);
                        map.put("collectionPort",23+"");
                    }
                } else if (ObjectUtils.isNotEmpty(topoNodeSynEntity.getCollectionPort())) {
                    if (!numPattern.matcher(topoNodeSynEntity.getCollectionPort().toString()).matches()) {
                        errorMsg.append("ip:" + topoNodeSynEntity.getIp() + " 端口格式错误，必须为数字且范围在0-65535").append("<br/>");
                        dataMap.clear();
                    } else if (numPattern.matcher(topoNodeSynEntity.getCollectionPort().toString()).matches()) {
                        if (topoNodeSynEntity.getCollectionPort() < 0 || topoNodeSynEntity.getCollectionPort() > 65535) {
                            errorMsg.append("ip:" + topoNodeSynEntity.getIp() + " 端口必须为数字且范围在0-65535").append("<br/>");
                            dataMap.clear();
                        }
                    }
                }
            }

            // Stored even when the row had errors; any error makes manage reject the whole batch,
            // so the map is then not used.
            dataMap.put(topoNodeSynEntity.getIp(),map);


        }
        // Empty text means every row passed.
        return errorMsg.toString();
    }

    /**
     * Keys each vendor enum constant by its name in lower case; two names differing only in case
     * would keep the later constant.
     */
    private Map<String, com.valnevo.totems.common.enums.VendorEnum> getAllVendor() {
        Map<String, com.valnevo.totems.common.enums.VendorEnum> map = new HashMap<>();
        for (com.valnevo.totems.common.enums.VendorEnum vendorEnum : com.valnevo.totems.common.enums.VendorEnum.values()) {
            map.put(vendorEnum.getName().toLowerCase(), vendorEnum);
        }
        return map;
    }

    /**
     * Returns the engine entry for a device type and vendor id, or null when either is blank, when
     * the type is none of firewall, route or load balance, or when no entry matches. Firewall
     * reads the fireWall array, route the router array and load balance the controller array.
     */
    private JSONObject getVendorOkInfo(JSONObject brandJson, String typeCode, String vendorId) {
        JSONObject result = null;
        if (StringUtils.isBlank(vendorId) || StringUtils.isBlank(typeCode)) {
            return result;
        }
        JSONArray fireWalls = brandJson.getJSONArray("fireWall");
        JSONArray routers = brandJson.getJSONArray("router");
        JSONArray controllers = brandJson.getJSONArray("controller");
        JSONArray currentJsonArray = null;
        if (typeCode.equals(NodeType.FIREWALL.getCode())) {
            currentJsonArray = fireWalls;
        } else if (typeCode.equals(NodeType.ROUTE.getCode())) {
            currentJsonArray = routers;
        } else if (typeCode.equals(NodeType.LOAD_BALANCE.getCode())) {
            currentJsonArray = controllers;
        }
        if (currentJsonArray == null) return result;
        for (int i = 0; i < currentJsonArray.size(); i++) {
            JSONObject object = currentJsonArray.getJSONObject(i);
            JSONObject vendor = object.getJSONObject("vendor");
            // The first element whose vendor.vendorId equals the id ignoring case wins.
            if (vendor.getString("vendorId").equalsIgnoreCase(vendorId)) {
                result = object;
                break;
            }
        }
        return result;
    }

}
