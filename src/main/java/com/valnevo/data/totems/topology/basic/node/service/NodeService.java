/*
 * Serves device records and what hangs off them. A manual upload stores the file under the history
 * directory, saves or updates the Node found by management ip, appends a NodeHistory whose version
 * and change flag come from setVersionPathMd5, trims old history and hands the node to
 * CascadeNodeService. An online device gets a Whale gather profile whose uuid becomes its
 * gatherId, and doGather asks Whale to pull its config, marking the node in progress or failed.
 * Revisions pair each successful history version with Whale's revision search, and their changes
 * come from a block diff of two stored config files. captchaRequests carries state between the two
 * captcha calls.
 */
package com.valnevo.data.totems.topology.basic.node.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.valnevo.data.totems.topology.basic.node.dao.EngineDAO;
import com.valnevo.data.totems.topology.basic.node.dao.NodeDAO;
import com.valnevo.data.totems.topology.basic.node.dao.NodeGroupDAO;
import com.valnevo.data.totems.topology.basic.node.dao.NodeHistoryDAO;
import com.valnevo.data.totems.topology.basic.node.dao.NodeHistoryRepository;
import com.valnevo.data.totems.topology.basic.node.dao.NodeHistoryTextDAO;
import com.valnevo.data.totems.topology.basic.node.dao.NodeProbeConfigMapper;
import com.valnevo.data.totems.topology.basic.node.dao.NodeRepository;
import com.valnevo.data.totems.topology.basic.node.dao.RouteTableHistoryDAO;
import com.valnevo.data.totems.topology.basic.node.dao.RouteTableHistoryRepository;
import com.valnevo.data.totems.topology.basic.node.domain.Engine;
import com.valnevo.data.totems.topology.basic.node.domain.Node;
import com.valnevo.data.totems.topology.basic.node.domain.NodeGroup;
import com.valnevo.data.totems.topology.basic.node.domain.NodeHistory;
import com.valnevo.data.totems.topology.basic.node.domain.NodeProbeConfig;
import com.valnevo.data.totems.topology.basic.node.domain.NodeRevision;
import com.valnevo.data.totems.topology.basic.node.domain.RevisionChange;
import com.valnevo.data.totems.topology.basic.node.domain.RouteTableHistory;
import com.valnevo.data.totems.topology.basic.node.dto.BatchImportNodeDTO;
import com.valnevo.data.totems.topology.basic.node.dto.ImportCredentialDTO;
import com.valnevo.data.totems.topology.basic.node.dto.InterfaceLinkMapping;
import com.valnevo.data.totems.topology.basic.node.dto.NodeHistoryDTO;
import com.valnevo.data.totems.topology.basic.node.dto.ProbeLinkResponse;
import com.valnevo.data.totems.topology.basic.node.dto.SessionMonitorContext;
import com.valnevo.data.totems.topology.common.Result;
import com.valnevo.data.totems.topology.common.ReturnT;
import com.valnevo.data.totems.topology.common.tool.FileUtils;
import com.valnevo.data.totems.topology.common.tool.HttpClientUtils;
import com.valnevo.data.totems.topology.common.tool.md5sumUtils;
import com.valnevo.data.totems.topology.constant.Constants;
import com.valnevo.data.totems.topology.relevance.dto.CascadeNodeForUploadDTO;
import com.valnevo.data.totems.topology.relevance.service.CascadeNodeService;
import com.valnevo.totems.common.enums.NodeTypeEnum;
import com.valnevo.totems.common.ro.ResultRO;
import com.valnevo.totems.whale.baseapi.dto.RevisionSearchDTO;
import com.valnevo.totems.whale.baseapi.ro.DeviceDataRO;
import com.valnevo.totems.whale.baseapi.ro.DeviceRO;
import com.valnevo.totems.whale.baseapi.ro.RevisionSearchRO;
import com.valnevo.totems.whale.baseapi.service.WhaleDeviceObjectClient;
import com.valnevo.totems.whale.system.ro.DeviceProfileRO;
import com.valnevo.totems.whale.system.service.WhaleDeviceProfile;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import javax.servlet.http.HttpServletResponse;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * 设备（节点）：手工上传与在线采集的设备、配置与路由表历史、引擎字典、会话监控、配置修订。
 * 配置与路由表文件存放在 ${topology.dir-path}/history 下，历史记录中的 filePath 为该目录下的文件名。
 * 节点状态：0 未采集, 1 成功, 2 失败, -1 采集中, -2 解析中；来源 origin：1 手工, 2 在线。
 */
@Service
public class NodeService {

    private static final Logger logger = LoggerFactory.getLogger(NodeService.class);

    /** 每个设备保留的配置（路由表）历史条数，超出时删除最早的 */
    private static final int MAX_HISTORY_COUNT = 100;

    private static final String HISTORY_DIR = Constants.HISTORY_FOLDER_KEY;

    @Value("${topology.dir-path}")
    protected String dirPath;

    @Autowired
    private NodeDAO nodeDAO;
    @Autowired
    private NodeRepository nodeRepository;
    @Autowired
    private NodeHistoryDAO nodeHistoryDAO;
    @Autowired
    private NodeHistoryRepository nodeHistoryRepository;
    @Autowired
    private NodeHistoryTextDAO nodeHistoryTextDAO;
    @Autowired
    private RouteTableHistoryDAO routeTableHistoryDAO;
    @Autowired
    private RouteTableHistoryRepository routeTableHistoryRepository;
    @Autowired
    private EngineDAO engineDAO;
    @Autowired
    private NodeGroupDAO nodeGroupDAO;
    @Autowired
    private NodeProbeConfigMapper nodeProbeConfigMapper;
    @Autowired
    private WhaleDeviceObjectClient whaleDeviceObjectClient;
    @Autowired
    private WhaleDeviceProfile whaleDeviceProfile;
    @Autowired
    private CascadeNodeService cascadeNodeService;
    @Autowired
    private JdbcTemplate jdbcTemplate;

    /** 验证码图片地址，键为验证码请求 id */
    private final Map<String, String> captchaRequests = new ConcurrentHashMap<>();

    /* ========================= 唯一性校验 ========================= */

    public boolean booleanExist(String ip) {
        // Uniqueness is by management ip alone, whatever the node's origin.
        return nodeDAO.getTheNodeByIP(ip) != null;
    }

    /** ips 以逗号分隔；返回 {result, exists:[已存在的ip]}，result 为 true 表示全部不存在 */
    public String booleanExistIps(String ips) {
        JSONObject result = new JSONObject();
        JSONArray exists = new JSONArray();
        // Blank pieces from doubled or trailing commas are skipped, and a null ips throws. For "a,
        // b" with only b taken, exists is ["b"] and result is false.
        for (String ip : ips.split(",")) {
            String one = ip.trim();
            if (!one.isEmpty() && booleanExist(one)) {
                exists.add(one);
            }
        }
        result.put("result", exists.isEmpty());
        result.put("exists", exists);
        if (!exists.isEmpty()) {
            result.put("msg", "管理ip" + exists.toJSONString() + "已存在");
        }
        return result.toJSONString();
    }

    /** uuids 为逗号分隔的凭据 uuid；返回 {result, used:[被设备使用的uuid]}，result 为 true 表示都未被使用 */
    public String booleanExistCredentialIps(String uuids) {
        JSONObject result = new JSONObject();
        JSONArray used = new JSONArray();
        // Parsed the same way as booleanExistIps. A uuid counts as used when
        // getTheNodeByCredentialUuid finds a node for it.
        for (String uuid : uuids.split(",")) {
            String one = uuid.trim();
            if (!one.isEmpty() && nodeDAO.getTheNodeByCredentialUuid(one) != null) {
                used.add(one);
            }
        }
        result.put("result", used.isEmpty());
        result.put("used", used);
        if (!used.isEmpty()) {
            result.put("msg", "凭据正在被设备使用");
        }
        return result.toJSONString();
    }

    /* ========================= 手工上传 ========================= */

    /**
     * 上传的文件存入 history 目录，返回文件的完整路径；失败返回 null。
     * kind 为 BASIC 时是配置文件，ROUTETABLE 时是路由表。
     */
    public String saveTmpFile(MultipartFile file, String ip, String pluginId, String kind) {
        // A null file or a blank ip gives null at once, before any directory work.
        if (file == null || StringUtils.isBlank(ip)) {
            return null;
        }
        // For a route table, ".rt" is inserted just before CONF_SUFFIX so the suffix stays last.
        // This needs the base name to end with CONF_SUFFIX, since that many characters are cut
        // from the end.
        String fileName = Constants.getDevConfFileName(ip);
        if (Constants.NODE_TYPE_ROUTETABLE.equals(kind)) {
            fileName = fileName.substring(0, fileName.length() - Constants.CONF_SUFFIX.length()) + ".rt" + Constants.CONF_SUFFIX;
        }
        try {
            File dir = new File(historyDir());
            if (!dir.exists()) {
                FileUtils.createDir(dir.getPath());
            }
            // An absolute file is passed to transferTo, because how it treats a relative path
            // depends on the multipart implementation.
            File saved = new File(dir, fileName).getAbsoluteFile();
            file.transferTo(saved);
            return saved.getPath();
        } catch (Exception e) {
            logger.error("保存上传文件失败, ip:{}, pluginId:{}", ip, pluginId, e);
            return null;
        }
    }

    /**
     * 手工上传设备配置：管理ip 的设备不存在时新建，存在时更新其配置；记录一条配置历史。
     * isAddFlag 只用于授权数的检查（NodeServiceAop）。
     */
    public JSONObject upload(String path, String vendorName, String vendorId, String deviceName, String deviceType,
                             String importedName, String ip, String pluginId, Integer nodeGroup, String modelNumber,
                             String description, String branchLevel, Boolean isAddFlag, String nextHopIp) {
        JSONObject result = new JSONObject();
        // The node is found by ip. An existing node is updated in place and keeps its type, origin
        // and createdTime, while only a new node takes deviceType and origin 1.
        Node node = nodeDAO.getTheNodeByIP(ip);
        Date now = new Date();
        if (node == null) {
            node = new Node();
            node.setIp(ip);
            node.setCreatedTime(now);
            node.setType(deviceType);
            node.setOrigin(1);
        } else {
            node.setModifiedTime(now);
        }
        node.setDeviceName(deviceName);
        node.setVendorName(vendorName);
        node.setVendorId(vendorId);
        node.setPluginId(pluginId);
        node.setImportedName(importedName);
        node.setNodeGroup(nodeGroup);
        node.setModelNumber(modelNumber);
        node.setDescription(description);
        node.setBranchLevel(branchLevel);
        node.setNextHopIp(nextHopIp);
        String fullPath = path;
        // The node and the history row keep just the file name, resolved later under the history
        // directory. fullPath is kept for the md5 and the cascade copy.
        path = new File(fullPath).getName();
        node.setFilePath(path);
        // An upload marks the node successful (1) at once, since the file is already stored.
        node.setState(1);
        node = nodeRepository.save(node);

        NodeHistory nodeHistory = new NodeHistory();
        nodeHistory.setIp(ip);
        nodeHistory.setCreatedTime(now);
        nodeHistory.setFilePath(path);
        nodeHistory.setOrigin(1);
        nodeHistory.setState(1);
        // -1 means no text row is linked. The delete paths skip -1 when they clean up text rows.
        nodeHistory.setTextId(-1);
        // The md5 comes from MD5Str applied to the full path, and it decides in setVersionPathMd5
        // whether a new version starts.
        String md5sum = md5sumUtils.MD5Str(fullPath);
        // The current version is read before trimming and saving, so the comparison is against the
        // latest stored version.
        Integer version = nodeHistoryDAO.getCurrentVersionByIP(ip);
        setVersionPathMd5(ip, nodeHistory, md5sum, version);
        // Trimming runs before the save. With 100 rows it removes one, and the new row brings the
        // count back to 100.
        restrictSumHistory(ip);
        nodeHistoryRepository.save(nodeHistory);

        CascadeNodeForUploadDTO cascade = new CascadeNodeForUploadDTO();
        // Copies the same-named properties of the saved node, then sets typeCode to "0" and
        // replaces the stored name with the full path.
        BeanUtils.copyProperties(node, cascade);
        cascade.setTypeCode("0");
        cascade.setFilePath(fullPath);
        cascadeNodeService.uploadCascadeNode(cascade);

        result.put("result", true);
        result.put("msg", "上传成功");
        result.put("data", node.getId());
        return result;
    }

    /** 手工上传路由表：记录一条路由表历史，与上一次成功的 md5 不同则标记变更 */
    public JSONObject uploadRouteTable(RouteTableHistory routeTableHistory) {
        JSONObject result = new JSONObject();
        String fullPath = routeTableHistory.getFilePath();
        routeTableHistory.setFilePath(new File(fullPath).getName());
        routeTableHistory.setMd5sum(md5sumUtils.MD5Str(fullPath));
        // Compares with the last successful route table. The first one stored for an ip has no
        // last row and is never marked changed.
        RouteTableHistory last = routeTableHistoryDAO.getLastCorrectByIP(routeTableHistory.getIp());
        if (last != null && !Objects.equals(routeTableHistory.getMd5sum(), last.getMd5sum())) {
            routeTableHistory.setChangeFlog(Constants.YES_STATUS_NUMBER);
        } else {
            routeTableHistory.setChangeFlog(Constants.NO_STATUS_NUMBER);
        }
        routeTableHistory.setState(Constants.SUCCESS_STATUS_NUMBER);
        // Unlike config history, a route table always gets a new version, even when its md5
        // matches the last one. For example, version 3 is followed by 4.
        Integer lastVersion = routeTableHistoryDAO.getCurrentVersionByIP(routeTableHistory.getIp());
        routeTableHistory.setVersion(lastVersion == null ? 1 : lastVersion + 1);
        routeTableHistory.setCreatedTime(new Date());
        // Trimmed before saving for the same reason as restrictSumHistory in upload.
        restrictRouteTableHistory(routeTableHistory.getIp());
        routeTableHistoryRepository.save(routeTableHistory);
        result.put("result", true);
        return result;
    }

    /* ========================= 在线采集 ========================= */

    public String initCharset(String vendorId, String charset) {
        // A blank or null charset falls back to UTF-8; otherwise the given charset is returned
        // unchanged.
        return StringUtils.isBlank(charset) ? "UTF-8" : charset;
    }

    /**
     * 新增在线采集设备：先在 Whale 上建采集档案，设备的采集 id（gatherId）为档案的 uuid，采集时以它向 Whale 拉取配置。
     */
    public JSONObject addGatherNode(String type, String id, String version1, String customPythonPath, String controllerId,
                                    Integer portNumber, Integer timeout, String credentialUuid, String deviceTemplateId,
                                    String hostAddress, String pluginId, String vendorId, String version2,
                                    String deviceName, String deviceType, String vendorName, String gatherCycle,
                                    String modelNumber, String description, Integer nodeGroup, Boolean includeRouting,
                                    String captchaCode, String branchLevel, Integer isChangeWarn, String webUrl,
                                    String charset, String pushCredentialUuid, String authorizationCode, String webHref) {
        JSONObject result = new JSONObject();
        // The ip check comes before the Whale call, so a duplicate ip never creates a gather
        // profile.
        if (booleanExist(hostAddress)) {
            result.put("result", false);
            result.put("msg", "管理ip[" + hostAddress + "]已存在");
            return result;
        }
        String gatherId = createGatherProfile(hostAddress, deviceName, includeRouting);
        // No node is saved without a gatherId; the reply names the ip whose profile failed.
        if (gatherId == null) {
            result.put("result", false);
            result.put("msg", "设备[" + hostAddress + "]创建采集档案失败");
            return result;
        }
        Node node = new Node();
        node.setIp(hostAddress);
        node.setOrigin(2);
        // New online nodes start at state 0 with origin 2 until doGather runs.
        node.setState(0);
        node.setCreatedTime(new Date());
        node.setGatherId(gatherId);
        // deviceName is set separately after this, because fillGatherFields does not touch it.
        fillGatherFields(node, customPythonPath, controllerId, portNumber, timeout, credentialUuid, deviceTemplateId,
                pluginId, vendorId, version2, deviceType, vendorName, gatherCycle, modelNumber, description, nodeGroup,
                includeRouting, webUrl, branchLevel, isChangeWarn, charset, pushCredentialUuid, webHref);
        node.setDeviceName(deviceName);
        node = nodeRepository.save(node);
        result.put("result", true);
        result.put("msg", "添加成功");
        result.put("data", node.getId());
        return result;
    }

    public JSONObject updateNode(Integer nodeId, String deviceName, Integer origin, String type, String id,
                                 String version1, String customPythonPath, String controllerId, Integer portNumber,
                                 Integer timeout, String credentialUuid, String deviceTemplateId, String hostAddress,
                                 String pluginId, String vendorId, String version2, String deviceType, String vendorName,
                                 String gatherCycle, String gatherId, String modelNumber, String description,
                                 Integer nodeGroup, Boolean includeRouting, String webUrl, String branchLevel,
                                 Integer isChangeWarn, String charset, String pushCredentialUuid,
                                 String authorizationCode, String webHref) {
        JSONObject result = new JSONObject();
        Node node = nodeDAO.getTheNode(nodeId);
        if (node == null) {
            result.put("result", false);
            result.put("msg", "设备不存在");
            return result;
        }
        // A null or negative group is stored as -1.
        if (nodeGroup == null || nodeGroup < 0) {
            nodeGroup = -1;
        }
        // The common fields are written for every origin. The gather fields below are written only
        // when origin is 2.
        nodeDAO.updateNode(nodeId, deviceName, origin, modelNumber, description, nodeGroup, branchLevel, isChangeWarn);
        if (origin != null && origin == 2) {
            // The row is read again so that the save starts from what was just updated, not from
            // the copy read before the update.
            node = nodeDAO.getTheNode(nodeId);
            if (StringUtils.isBlank(node.getGatherId())) {
                // A node without a gatherId takes the caller's id if one is given, or else a new
                // Whale profile. That call gives null if creation fails, and the save below still
                // goes ahead.
                node.setGatherId(StringUtils.isNotBlank(gatherId) ? gatherId
                        : createGatherProfile(node.getIp(), deviceName, includeRouting));
            }
            fillGatherFields(node, customPythonPath, controllerId, portNumber, timeout, credentialUuid,
                    deviceTemplateId, pluginId, vendorId, version2, deviceType, vendorName, gatherCycle, modelNumber,
                    description, nodeGroup, includeRouting, webUrl, branchLevel, isChangeWarn, charset,
                    pushCredentialUuid, webHref);
            node.setModifiedTime(new Date());
            nodeRepository.save(node);
        }
        result.put("result", true);
        result.put("msg", "修改成功");
        return result;
    }

    /** 在 Whale 上为设备建采集档案，返回其 uuid（即设备的 gatherId）；失败为 null */
    private String createGatherProfile(String hostAddress, String deviceName, Boolean includeRouting) {
        ResultRO<List<DeviceProfileRO>> ro = whaleDeviceProfile.createDeviceProfile(hostAddress, deviceName, includeRouting);
        // Success needs a reply, success TRUE and at least one profile. Only the first profile's
        // uuid is used.
        if (ro == null || !Boolean.TRUE.equals(ro.getSuccess()) || ro.getData() == null || ro.getData().isEmpty()) {
            logger.error("设备[{}]创建采集档案失败: {}", hostAddress, ro == null ? "" : ro.getMessage());
            return null;
        }
        return ro.getData().get(0).getUuid();
    }

    private void fillGatherFields(Node node, String customPythonPath, String controllerId, Integer portNumber,
                                  Integer timeout, String credentialUuid, String deviceTemplateId, String pluginId,
                                  String vendorId, String version, String deviceType, String vendorName,
                                  String gatherCycle, String modelNumber, String description, Integer nodeGroup,
                                  Boolean includeRouting, String webUrl, String branchLevel, Integer isChangeWarn,
                                  String charset, String pushCredentialUuid, String webHref) {
        node.setCustomPythonPath(customPythonPath);
        node.setControllerId(controllerId);
        node.setPortNumber(portNumber);
        node.setTimeout(timeout);
        node.setCredentialUuid(credentialUuid);
        node.setDeviceTemplateId(deviceTemplateId);
        node.setPluginId(pluginId);
        node.setVendorId(vendorId);
        // A blank version leaves the stored version as it is. Every other field is overwritten,
        // nulls included, so callers must pass the full set.
        if (StringUtils.isNotBlank(version)) {
            node.setVersion(version);
        }
        node.setType(deviceType);
        node.setVendorName(vendorName);
        node.setGatherCycle(gatherCycle);
        node.setModelNumber(modelNumber);
        node.setDescription(description);
        node.setNodeGroup(nodeGroup);
        node.setIncludeRouting(includeRouting);
        node.setWebUrl(webUrl);
        node.setBranchLevel(branchLevel);
        node.setIsChangeWarn(isChangeWarn);
        node.setCharset(charset);
        node.setPushCredentialUuid(pushCredentialUuid);
        node.setWebHref(webHref);
    }

    /**
     * 删除设备（id 可为逗号分隔的多个）：设备行、配置历史与文件、路由表历史与文件、探针配置。
     * 返回 allDate: [{result, ip}]
     */
    public JSONObject nodeDelete(String id) {
        JSONObject result = new JSONObject();
        JSONArray all = new JSONArray();
        boolean allOk = true;
        // Each id is handled in its own try, so one failure does not stop the rest. An unknown or
        // unparsable id gives result false and ip "".
        if (StringUtils.isNotBlank(id)) {
            for (String one : id.split(",")) {
                if (StringUtils.isBlank(one)) {
                    continue;
                }
                JSONObject item = new JSONObject();
                try {
                    // A non-numeric piece throws NumberFormatException here, which the catch turns
                    // into a failed item.
                    Integer nodeId = Integer.valueOf(one.trim());
                    Node node = nodeDAO.getTheNode(nodeId);
                    if (node == null) {
                        item.put("result", false);
                        item.put("ip", "");
                    } else {
                        String ip = node.getIp();
                        // Files are deleted before the rows, because their names are read from
                        // those rows.
                        for (String path : nodeHistoryDAO.getPathByIP(ip)) {
                            deleteHistoryFile(path);
                        }
                        for (String textId : nodeHistoryDAO.getTextIdByIp(ip)) {
                            // Skips the -1 marker that upload sets when no text row exists.
                            if (textId != null && !"-1".equals(textId)) {
                                nodeHistoryTextDAO.deleteById(textId);
                            }
                        }
                        // Route-table files and rows go next, also files first.
                        nodeHistoryDAO.deleteByIP(ip);
                        for (String path : routeTableHistoryDAO.getPathByIP(ip)) {
                            deleteHistoryFile(path);
                        }
                        routeTableHistoryDAO.deleteByIP(ip);
                        // Probe config rows are keyed by node id rather than ip, so they are
                        // removed through nodeId.
                        nodeProbeConfigMapper.deleteByDeviceId(nodeId);
                        nodeDAO.deleteById(nodeId);
                        item.put("result", true);
                        item.put("ip", ip);
                    }
                } catch (Exception e) {
                    logger.error("删除设备[{}]失败", one, e);
                    item.put("result", false);
                    item.put("ip", "");
                }
                // allOk turns false once any item fails. An empty or blank id gives result true
                // with an empty allDate list.
                allOk &= item.getBooleanValue("result");
                all.add(item);
            }
        }
        result.put("result", allOk);
        result.put("allDate", all);
        return result;
    }

    /**
     * 立即采集：向 Whale 拉取配置，成功时设备进入采集中（-1）并记下任务；失败时设备为失败（2）并记一条失败历史。
     * 之后由 JobGatherThread 查询任务并取回配置。
     */
    public JSONObject doGather(String[] ids, String captchaCode) {
        JSONObject result = new JSONObject();
        // A null or empty selection returns at once, without counts.
        if (ids == null || ids.length == 0) {
            result.put("result", false);
            result.put("msg", "请选择设备");
            return result;
        }
        int success = 0;
        int failure = 0;
        // The ids are turned into gather ids by the DAO, and the counters follow that returned
        // list rather than the ids passed in. A blank gather id counts as a failure without
        // calling Whale.
        for (String gid : nodeDAO.getGatherIdsByIDs(ids)) {
            if (StringUtils.isBlank(gid)) {
                failure++;
                continue;
            }
            ResultRO<List<DeviceProfileRO>> resultRO = whaleDeviceProfile.pullConfigAsync(gid);
            // Accepted only when Whale returns success with data and the first profile's status is
            // not ERROR, in any letter case.
            if (resultRO != null && Boolean.TRUE.equals(resultRO.getSuccess()) && resultRO.getData() != null
                    && !resultRO.getData().isEmpty() && !"ERROR".equalsIgnoreCase(resultRO.getData().get(0).getStatus())) {
                DeviceProfileRO data = resultRO.getData().get(0);
                nodeDAO.updateNodeStateBy(gid, -1);
                // Whale's task type and uuid are stored on the node so that the later poll can
                // find the task.
                nodeDAO.updateNodeTaskTypeUuid(gid, data.getTaskType(), data.getUuid());
                nodeDAO.updateCreateTime(gid);
                success++;
            } else {
                // A failed pull sets state 2 and records a failed history row, so the failure
                // shows in the history list.
                nodeDAO.updateNodeStateBy(gid, 2);
                nodeDAO.updateCreateTime(gid);
                String ip = nodeDAO.getIpByGatherId(gid);
                NodeHistory nodeHistory = new NodeHistory();
                nodeHistory.setIp(ip);
                nodeHistory.setCreatedTime(new Date());
                nodeHistory.setOrigin(2);
                nodeHistory.setState(2);
                String msg = resultRO == null || resultRO.getMessage() == null ? "" : resultRO.getMessage();
                nodeHistory.setMsg("设备采集失败," + msg);
                // The version is raised only when the ip already has history. For a device's first
                // attempt the version stays unset.
                Integer version = nodeHistoryDAO.getCurrentVersionByIP(ip);
                if (version != null) {
                    nodeHistory.setVersion(version + 1);
                }
                // Trimmed before saving, as in upload.
                restrictSumHistory(ip);
                nodeHistoryRepository.save(nodeHistory);
                failure++;
            }
        }
        result.put("result", failure == 0);
        result.put("success", success);
        result.put("failure", failure);
        // For example, 3 accepted and 1 failed gives "开始采集3个设备，失败1个" and result false.
        result.put("msg", "开始采集" + success + "个设备" + (failure > 0 ? "，失败" + failure + "个" : ""));
        return result;
    }

    /* ========================= 查询 ========================= */

    /**
     * 导航：设备类型 -> 品牌 -> 数量。type 为 0 时列出全部类型。
     */
    public JSONObject getNavigation(Integer type, Integer nodeGroup, String branchLike) {
        JSONObject result = new JSONObject();
        List<String> types = new ArrayList<>();
        // A null or 0 type lists the distinct stored types for the group and branch pattern; any
        // other value shows just that type.
        if (type == null || type == 0) {
            types.addAll(nodeDAO.getDistinctType(nodeGroup, branchLike));
        } else {
            types.add(String.valueOf(type));
        }
        JSONArray data = new JSONArray();
        int total = 0;
        for (String t : types) {
            // Null types from the distinct query are skipped.
            if (t == null) {
                continue;
            }
            JSONObject typeJson = new JSONObject();
            typeJson.put("type", t);
            typeJson.put("name", NodeTypeEnum.getNameByCode(t));
            JSONArray vendors = new JSONArray();
            int typeNum = 0;
            for (String vendorName : nodeDAO.getAllVendorNameByType(t, nodeGroup, branchLike)) {
                Integer num = nodeDAO.getNumByVT(vendorName, t, nodeGroup, branchLike);
                JSONObject vendorJson = new JSONObject();
                vendorJson.put("vendorName", vendorName);
                vendorJson.put("num", num);
                vendors.add(vendorJson);
                // Null counts add 0. A type's num is the sum of its vendor counts, and total is
                // the sum over all types; e.g. vendor counts 4 and 2 give 6.
                typeNum += num == null ? 0 : num;
            }
            typeJson.put("num", typeNum);
            typeJson.put("vendors", vendors);
            total += typeNum;
            data.add(typeJson);
        }
        result.put("result", true);
        result.put("total", total);
        result.put("data", data);
        return result;
    }

    public JSONObject findNodeByPage(Integer type, String vendor, String filter, Integer display, Integer origin,
                                     Integer state, String branchLike, String skipAnalysis, String toSameInbound,
                                     String layerTwoDevice, Integer start, Integer limit, String deviceUuid) {
        JSONObject result = new JSONObject();
        // The filter is trimmed and wrapped as %filter%. A blank filter means no filter.
        String like = StringUtils.isBlank(filter) ? null : "%" + filter.trim() + "%";
        int from = start == null ? 0 : start;
        // start defaults to 0 and limit to 100. The list and the total use the same filters, so
        // total matches the unpaged count.
        int size = limit == null ? 100 : limit;
        List<Node> nodes = nodeDAO.findAll(type, null, vendor, like, display, origin, state, branchLike, skipAnalysis,
                toSameInbound, layerTwoDevice, from, size, deviceUuid);
        Integer total = nodeDAO.getTotalNum(type, null, vendor, like, origin, state, display, branchLike, skipAnalysis,
                toSameInbound, layerTwoDevice, deviceUuid);
        // enrich may call Whale once per node, so the page size also limits the number of remote
        // calls.
        for (Node node : nodes) {
            enrich(node);
        }
        result.put("result", true);
        result.put("total", total);
        result.put("data", nodes);
        return result;
    }

    /** 补充最近历史的变更标志、分组名称与 Whale 上的虚墙信息 */
    private void enrich(Node node) {
        // The latest history gives the list view its change flag, history id, error message and
        // gather time. With no history these stay unset.
        NodeHistory current = nodeHistoryDAO.getCurrentHistoryByIP(node.getIp());
        if (current != null) {
            node.setChangeFlog(current.getChangeFlog());
            node.setHistoryId(current.getId());
            node.setErrorMess(current.getMsg());
            node.setGatherTime(current.getCreatedTime());
        }
        // A group id with no matching group leaves the name unset.
        if (node.getNodeGroup() != null) {
            NodeGroup group = nodeGroupDAO.getNodeGroupById(node.getNodeGroup());
            if (group != null) {
                node.setNodeGroupName(group.getName());
            }
        }
        // Only nodes with a Whale uuid are looked up. Errors are logged at warn, and the node is
        // returned without the Whale fields.
        if (StringUtils.isNotEmpty(node.getUuid())) {
            try {
                DeviceRO deviceRO = whaleDeviceObjectClient.getDeviceROByUuid(node.getUuid());
                if (deviceRO != null && Boolean.TRUE.equals(deviceRO.getSuccess()) && deviceRO.getData() != null
                        && !deviceRO.getData().isEmpty()) {
                    DeviceDataRO ro = deviceRO.getData().get(0);
                    String name = ro.getName();
                    if (ro.getIsVsys() != null) {
                        node.setIsVsys(ro.getIsVsys());
                    }
                    // A root device uuid marks a virtual system, whose vsys name replaces the
                    // device name. For example, name "fw1" with vsysName "v2" gives vSysName "v2".
                    if (StringUtils.isNotEmpty(ro.getRootDeviceUuid())) {
                        node.setRootDeviceUuid(ro.getRootDeviceUuid());
                        name = ro.getVsysName();
                    }
                    node.setvSysName(name);
                }
            } catch (Exception e) {
                logger.warn("查询设备[{}]信息失败: {}", node.getUuid(), e.getMessage());
            }
        }
    }

    /** 最近变更（新增或修改）的设备，size 为条数上限 */
    public ResultRO<List<Node>> getChangeDevice(Integer size) {
        List<Node> list = nodeDAO.getChangeDevice();
        // A null or negative size returns everything. With 20 changes and size 5, the first 5 in
        // DAO order are returned and total is 5, not 20.
        if (size != null && size >= 0 && list.size() > size) {
            list = new ArrayList<>(list.subList(0, size));
        }
        // total reports the trimmed list size.
        ResultRO<List<Node>> resultRO = new ResultRO<>(true);
        resultRO.setData(list);
        resultRO.setTotal(list.size());
        return resultRO;
    }

    public JSONObject getTheNode(Integer id) {
        JSONObject result = new JSONObject();
        // A missing node returns result false before any enrich call, so Whale is not contacted.
        Node node = nodeDAO.getTheNode(id);
        if (node == null) {
            result.put("result", false);
            result.put("msg", "设备不存在");
            return result;
        }
        enrich(node);
        result.put("result", true);
        result.put("data", node);
        return result;
    }

    public List<Node> findAll() {
        return nodeDAO.queryNode();
    }

    public List<Node> getNodesByGatherCycle(String gatherCycle) {
        return nodeDAO.getTheNodeByGatherCycle(gatherCycle);
    }

    /* ========================= 历史 ========================= */

    public JSONObject findNodeHistoryByPage(String ip, Integer origin, Integer start, Integer limit) {
        JSONObject result = new JSONObject();
        result.put("result", true);
        // total and data come from two separate queries with the same ip and origin filters.
        result.put("total", nodeHistoryDAO.getTotalNum(ip, origin));
        result.put("data", nodeHistoryDAO.findAll(ip, origin, start, limit));
        return result;
    }

    public PageInfo<NodeHistory> findNodeHistoryByPage(NodeHistoryDTO dto) {
        int pageNum = dto.getPageNum() == null ? 1 : dto.getPageNum();
        int pageSize = dto.getPageSize() == null ? 10 : dto.getPageSize();
        // PageHelper pages the next query run on this thread, so startPage must come right before
        // findBy. pageNum defaults to 1 and pageSize to 10.
        PageHelper.startPage(pageNum, pageSize);
        List<NodeHistory> list = nodeHistoryDAO.findBy(dto);
        return new PageInfo<>(list);
    }

    public JSONObject findRouteTableHistoryByPage(String ip, Integer origin, Integer start, Integer limit) {
        JSONObject result = new JSONObject();
        result.put("result", true);
        result.put("total", routeTableHistoryDAO.getTotalNum(ip, origin));
        result.put("data", routeTableHistoryDAO.findAll(ip, origin, start, limit));
        return result;
    }

    public void downloadHistory(Integer id, HttpServletResponse response) {
        // The stored name is resolved under the history directory. A missing file is only logged
        // and nothing is written to the response.
        File file = historyFile(nodeHistoryDAO.getPathById(id));
        if (file != null && file.exists()) {
            FileUtils.downloadOverView(file, response);
        } else {
            logger.error("历史配置[{}]的文件不存在", id);
        }
    }

    public void downloadRouteTableHistory(Integer id, HttpServletResponse response) {
        RouteTableHistory history = routeTableHistoryDAO.getRouteTableHistoryById(id);
        // An unknown id is handled like a missing file.
        File file = history == null ? null : historyFile(history.getFilePath());
        if (file != null && file.exists()) {
            FileUtils.downloadOverView(file, response);
        } else {
            logger.error("历史路由表[{}]的文件不存在", id);
        }
    }

    /**
     * 配置内容：id 的内容；id2 给出时同时返回 id2 的内容，否则 change 为 1 时返回上一个成功版本的内容，用于对比。
     */
    public JSONObject showConfig(Integer id, Integer id2, Integer change) {
        JSONObject result = new JSONObject();
        NodeHistory history = nodeHistoryDAO.getNodeHistoryById(id);
        if (history == null) {
            result.put("result", false);
            result.put("msg", "历史记录不存在");
            return result;
        }
        NodeHistory other = null;
        // id2 takes precedence over change. With change 1 the other side is version - 1 of the
        // same ip, e.g. version 7 is compared with 6. If no such row exists, only data is
        // returned.
        if (id2 != null) {
            other = nodeHistoryDAO.getNodeHistoryById(id2);
        } else if (change != null && change == 1 && history.getVersion() != null) {
            other = nodeHistoryDAO.getNodeHistoryByIpAndVersion(history.getIp(), history.getVersion() - 1);
        }
        result.put("result", true);
        result.put("version", history.getVersion());
        // Missing or unreadable files read as "", so data can be empty while result is true.
        result.put("data", readHistoryText(history.getFilePath()));
        if (other != null) {
            result.put("version2", other.getVersion());
            result.put("data2", readHistoryText(other.getFilePath()));
        }
        return result;
    }

    public JSONObject showRouteTableConfig(Integer id, Integer id2, Integer change) {
        JSONObject result = new JSONObject();
        RouteTableHistory history = routeTableHistoryDAO.getRouteTableHistoryById(id);
        if (history == null) {
            result.put("result", false);
            result.put("msg", "历史记录不存在");
            return result;
        }
        RouteTableHistory other = null;
        // Same selection rules as showConfig, applied to route-table history.
        if (id2 != null) {
            other = routeTableHistoryDAO.getRouteTableHistoryById(id2);
        } else if (change != null && change == 1 && history.getVersion() != null) {
            other = routeTableHistoryDAO.getRouteTableHistoryByIpAndVersion(history.getIp(), history.getVersion() - 1);
        }
        result.put("result", true);
        result.put("version", history.getVersion());
        result.put("data", readHistoryText(history.getFilePath()));
        if (other != null) {
            result.put("version2", other.getVersion());
            result.put("data2", readHistoryText(other.getFilePath()));
        }
        return result;
    }

    /** 配置历史超出条数上限时删除最早的记录、文本与文件 */
    public void restrictSumHistory(String ip) {
        Integer count = nodeHistoryDAO.getCount(ip);
        // Below 100 rows nothing is removed. Otherwise the count - 100 + 1 oldest rows go, which
        // leaves room for the row about to be saved; e.g. 103 rows lose 4.
        if (count == null || count < MAX_HISTORY_COUNT) {
            return;
        }
        for (NodeHistory old : nodeHistoryDAO.getQualifierRecord(ip, count - MAX_HISTORY_COUNT + 1)) {
            deleteHistoryFile(old.getFilePath());
            // A text row exists only when textId is set and is not -1.
            if (old.getTextId() != null && old.getTextId() != -1) {
                nodeHistoryTextDAO.deleteById(String.valueOf(old.getTextId()));
            }
            nodeHistoryDAO.deleteById(old.getId());
        }
    }

    public void restrictRouteTableHistory(String ip) {
        Integer count = routeTableHistoryDAO.getCount(ip);
        if (count == null || count < MAX_HISTORY_COUNT) {
            return;
        }
        // Same limit and arithmetic as restrictSumHistory. Route tables have no text rows to
        // remove.
        for (RouteTableHistory old : routeTableHistoryDAO.getQualifierRecord(ip, count - MAX_HISTORY_COUNT + 1)) {
            deleteHistoryFile(old.getFilePath());
            routeTableHistoryDAO.deleteById(old.getId());
        }
    }

    /**
     * 设置新配置历史的版本、md5 与变更标志：与最近一个成功版本的 md5 相同则沿用其版本（无新版本），
     * 否则版本加一，且有上一版本时标记为变更。
     */
    public void setVersionPathMd5(String ip, NodeHistory nodeHistory, String md5, Integer curVersion) {
        nodeHistory.setMd5sum(md5);
        // With no prior version the history becomes version 1 and is not marked changed.
        if (curVersion == null) {
            nodeHistory.setVersion(1);
            nodeHistory.setChangeFlog(Constants.NO_STATUS_NUMBER);
            return;
        }
        NodeHistory last = nodeHistoryDAO.getNodeHistoryByIpAndVersion(ip, curVersion);
        // A matching md5 reuses the last version number, so identical collections share one
        // version. A null md5 never matches. For example, current version 4 with a different md5
        // gives version 5, marked changed.
        if (last != null && md5 != null && md5.equals(last.getMd5sum())) {
            nodeHistory.setVersion(last.getVersion());
            nodeHistory.setChangeFlog(Constants.NO_STATUS_NUMBER);
        } else {
            nodeHistory.setVersion(curVersion + 1);
            // If no row exists for curVersion, the new version is still curVersion + 1 but is not
            // marked changed.
            nodeHistory.setChangeFlog(last != null ? Constants.YES_STATUS_NUMBER : Constants.NO_STATUS_NUMBER);
        }
    }

    /* ========================= 引擎字典 ========================= */

    /**
     * 引擎字典：{fireWall:[...], router:[...], controller:[...], gap:[...], host:[...], edr:[...]}，每项为
     * {type, vendor{vendorId, vendorName}, version{version, type, id}, models, templates, controllers, plugins}。
     */
    public JSONObject getEngineJson() {
        JSONObject result = new JSONObject();
        // Each category comes from its own DAO query and is mapped the same way.
        result.put("fireWall", toEngineArray(engineDAO.getAllFireWall()));
        result.put("router", toEngineArray(engineDAO.getAllRouter()));
        result.put("controller", toEngineArray(engineDAO.getAllController()));
        result.put("gap", toEngineArray(engineDAO.getAllGap()));
        result.put("host", toEngineArray(engineDAO.getAllHost()));
        result.put("edr", toEngineArray(engineDAO.getAllEdr()));
        return result;
    }

    private JSONArray toEngineArray(List<Engine> engines) {
        JSONArray array = new JSONArray();
        for (Engine engine : engines) {
            // The true flag makes fastjson keep keys in insertion order, so each item serializes
            // in the order written here.
            JSONObject item = new JSONObject(true);
            item.put("type", engine.getType());
            JSONObject vendor = new JSONObject(true);
            vendor.put("vendorId", engine.getVendorId());
            vendor.put("vendorName", engine.getVendorName());
            item.put("vendor", vendor);
            JSONObject version = new JSONObject(true);
            version.put("version", engine.getVersion());
            version.put("type", engine.getVersionType());
            version.put("id", engine.getVersionId());
            item.put("version", version);
            // These columns hold JSON array text. Blank text becomes an empty array, and malformed
            // text makes fastjson throw, which fails the whole dictionary.
            item.put("models", parseArray(engine.getModels()));
            item.put("templates", parseArray(engine.getTemplates()));
            item.put("controllers", parseArray(engine.getControllers()));
            item.put("plugins", parseArray(engine.getPlugins()));
            array.add(item);
        }
        return array;
    }

    private static JSONArray parseArray(String text) {
        // Null and whitespace-only text both count as blank.
        return StringUtils.isBlank(text) ? new JSONArray() : JSON.parseArray(text);
    }

    /* ========================= 会话监控 ========================= */

    public SessionMonitorContext getSessionMonitorByNodeId(Integer nodeId) {
        Node node = nodeDAO.getTheNode(nodeId);
        // An unknown node gives null rather than an empty context, so callers must check.
        if (node == null) {
            return null;
        }
        SessionMonitorContext context = new SessionMonitorContext();
        context.setNodeId(nodeId);
        context.setProbeIp(node.getProbeIp());
        context.setProbeToken(node.getProbeToken());
        List<InterfaceLinkMapping> mappings = new ArrayList<>();
        // Builds one mapping for each stored probe config row of the node, copying the interface
        // and link fields.
        for (NodeProbeConfig config : nodeProbeConfigMapper.listByDeviceId(nodeId)) {
            InterfaceLinkMapping mapping = new InterfaceLinkMapping();
            mapping.setInterfaceUuid(config.getInterfaceUuid());
            mapping.setInterfaceName(config.getInterfaceName());
            mapping.setLinkId(config.getLinkId());
            mapping.setLinkName(config.getLinkName());
            mapping.setVlinkId(config.getVlinkId());
            mapping.setVlinkName(config.getVlinkName());
            mappings.add(mapping);
        }
        context.setInterfaceLinkMappings(mappings);
        return context;
    }

    /** 保存设备的探针地址、令牌与接口链路映射（映射整体替换） */
    public void updateSessionMonitor(SessionMonitorContext context) {
        Integer nodeId = context.getNodeId();
        // The probe ip and token are saved first. The mappings are then deleted and inserted
        // again, so a null or empty list clears them all.
        nodeDAO.updateNodeProbeIdById(nodeId, context.getProbeIp(), context.getProbeToken());
        // Deleting every row of the node first means duplicates from earlier saves cannot build
        // up.
        nodeProbeConfigMapper.deleteByDeviceId(nodeId);
        List<NodeProbeConfig> configs = new ArrayList<>();
        if (context.getInterfaceLinkMappings() != null) {
            for (InterfaceLinkMapping mapping : context.getInterfaceLinkMappings()) {
                NodeProbeConfig config = new NodeProbeConfig();
                config.setDeviceId(nodeId);
                config.setInterfaceUuid(mapping.getInterfaceUuid());
                config.setInterfaceName(mapping.getInterfaceName());
                config.setLinkId(mapping.getLinkId());
                config.setLinkName(mapping.getLinkName());
                config.setVlinkId(mapping.getVlinkId());
                config.setVlinkName(mapping.getVlinkName());
                configs.add(config);
            }
        }
        // insertList is skipped when there is nothing to insert.
        if (!configs.isEmpty()) {
            nodeProbeConfigMapper.insertList(configs);
        }
    }

    public void deleteSessionMonitor(Integer nodeId) {
        // Clears the probe ip and token by writing nulls, then removes all mappings of the node.
        nodeDAO.updateNodeProbeIdById(nodeId, null, null);
        nodeProbeConfigMapper.deleteByDeviceId(nodeId);
    }

    /**
     * 探针的链路列表：POST http://{ip}/api/init.html/recall/link/list，头 token_key/token_state 与会话查询相同。
     */
    public List<ProbeLinkResponse> listProbeLinks(String ip, String token) {
        List<ProbeLinkResponse> list = new ArrayList<>();
        // The ip is put into the URL as given, so a value like host:port also works.
        String url = String.format("http://%s/api/init.html/recall/link/list", ip);
        String param = "{}";
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Content-Type", "application/json");
        headerMap.put("token_key", token);
        // token_state is the MD5 of the exact body bytes "{}", so the body and its hash must
        // change together.
        headerMap.put("token_state", md5sumUtils.md5(param.getBytes()));
        String result = HttpClientUtils.httpPost(url, param, headerMap);
        // An empty reply, or one without "code", returns the empty list without parsing.
        if (StringUtils.isEmpty(result) || !result.contains("code")) {
            return list;
        }
        try {
            JSONObject object = JSON.parseObject(result);
            // Only code 1 counts as success. Any other code, or a parse error, gives an empty
            // list.
            if (object.getIntValue("code") != 1) {
                return list;
            }
            JSONArray data = object.getJSONArray("data");
            if (data != null) {
                // Each element is mapped through the JSONField names on ProbeLinkResponse.
                list.addAll(data.toJavaList(ProbeLinkResponse.class));
            }
        } catch (Exception e) {
            logger.error("解析探针链路失败, ip:{}", ip, e);
        }
        return list;
    }

    /* ========================= 修订（变更） ========================= */

    /**
     * 设备的配置修订：每个成功的配置历史版本为一次修订（id 为历史 id），修订类型与变更数来自 Whale 在
     * 上一版本与该版本之间的修订记录。start/limit 为历史的分页。
     */
    public List<NodeRevision> listNodeRevision(String ip, String deviceUuid, int page, int psize, Integer start, Integer limit) {
        // Either ip or deviceUuid may be given, and the missing one is looked up from the other.
        // With no ip at all the result is empty.
        if (StringUtils.isBlank(ip) && StringUtils.isNotBlank(deviceUuid)) {
            Node node = nodeDAO.getTheNodeByUuid(deviceUuid);
            ip = node == null ? null : node.getIp();
        }
        if (StringUtils.isBlank(ip)) {
            return new ArrayList<>();
        }
        // A device uuid found here lets toRevisions ask Whale; without one, revisions carry only
        // local data.
        if (StringUtils.isBlank(deviceUuid)) {
            Node node = nodeDAO.getTheNodeByIP(ip);
            deviceUuid = node == null ? null : node.getUuid();
        }
        // origin 0 is passed to the history query. start defaults to 0 and limit to 100.
        List<NodeHistory> histories = nodeHistoryDAO.findAll(ip, 0, start == null ? 0 : start, limit == null ? 100 : limit);
        return toRevisions(histories, deviceUuid, ip);
    }

    /** 多个设备在时间段内的修订；begin/end 为 yyyy-MM-dd HH:mm:ss */
    public List<NodeRevision> listDeviceChange(List<String> uuidList, String begin, String end) {
        List<NodeRevision> revisions = new ArrayList<>();
        // Both bounds are inclusive. A null or malformed time throws IllegalArgumentException
        // before any lookup.
        Date beginDate = parseTime(begin);
        Date endDate = parseTime(end);
        for (String uuid : uuidList) {
            Node node = nodeDAO.getTheNodeByUuid(uuid);
            // Unknown uuids are skipped without an error.
            if (node == null) {
                continue;
            }
            List<NodeHistory> histories = new ArrayList<>();
            // Online (2) histories are added before manual (1) ones, so each device's list is
            // grouped by origin rather than merged by time.
            for (NodeHistory h : nodeHistoryDAO.getAllByIPAndOrigin(node.getIp(), 2)) {
                Date t = h.getCreatedTime();
                if (t != null && !t.before(beginDate) && !t.after(endDate)) {
                    histories.add(h);
                }
            }
            for (NodeHistory h : nodeHistoryDAO.getAllByIPAndOrigin(node.getIp(), 1)) {
                Date t = h.getCreatedTime();
                if (t != null && !t.before(beginDate) && !t.after(endDate)) {
                    histories.add(h);
                }
            }
            revisions.addAll(toRevisions(histories, uuid, node.getIp()));
        }
        return revisions;
    }

    private List<NodeRevision> toRevisions(List<NodeHistory> histories, String deviceUuid, String ip) {
        List<NodeRevision> revisions = new ArrayList<>();
        for (NodeHistory history : histories) {
            // Only successful (state 1) histories that have a time become revisions. Others are
            // dropped without notice.
            if (history.getState() == null || history.getState() != 1 || history.getCreatedTime() == null) {
                continue;
            }
            NodeRevision revision = new NodeRevision();
            revision.setId(history.getId());
            revision.setTime(history.getCreatedTime().getTime());
            NodeHistory previous = history.getVersion() == null ? null
                    : nodeHistoryDAO.getNodeHistoryByIpAndVersion(ip, history.getVersion() - 1);
            revision.setType(previous == null ? "NEW_DEVICE" : "UPDATE");
            if (StringUtils.isNotBlank(deviceUuid)) {
                RevisionSearchDTO searchDTO = new RevisionSearchDTO();
                searchDTO.setDeviceUuid(deviceUuid);
                // 历史时间只存到秒：窗口到本版本那一秒结束，窗口内取最新的一次修订
                Date from = previous == null || previous.getCreatedTime() == null ? new Date(0) : previous.getCreatedTime();
                // For example, a history at 10:00:05.000 searches up to 10:00:05.999.
                Date to = new Date(history.getCreatedTime().getTime() + 999);
                // Both bounds are sent as ISO date-time strings in UTC ending in Z.
                searchDTO.setStartTime(from.toInstant().atZone(ZoneOffset.UTC).toString());
                searchDTO.setEndTime(to.toInstant().atZone(ZoneOffset.UTC).toString());
                try {
                    ResultRO<List<RevisionSearchRO>> ro = whaleDeviceObjectClient.getRevisionSearch(searchDTO);
                    if (ro != null && Boolean.TRUE.equals(ro.getSuccess()) && ro.getData() != null && !ro.getData().isEmpty()) {
                        // Type and changeCounts are replaced only when Whale gives non-null
                        // values; changeCounts are kept as JSON text.
                        RevisionSearchRO last = ro.getData().get(0);
                        if (last.getType() != null) {
                            revision.setType(last.getType());
                        }
                        if (last.getChangeCounts() != null) {
                            revision.setChangeCounts(JSON.toJSONString(last.getChangeCounts()));
                        }
                    }
                } catch (Exception e) {
                    // On a Whale error the local type stays and changeCounts stay unset, and the
                    // revision is still added.
                    logger.warn("查询设备[{}]修订失败: {}", deviceUuid, e.getMessage());
                }
            }
            // One revision is added per kept history even when Whale returns nothing.
            revisions.add(revision);
        }
        return revisions;
    }

    public List<RevisionChange> listChangeByReversionListId(List<NodeRevision> nodeRevisions) {
        List<RevisionChange> changes = new ArrayList<>();
        for (NodeRevision revision : nodeRevisions) {
            // Each revision id must be a numeric history id; otherwise parseInt throws and the
            // whole call fails.
            changes.addAll(listChangeByReversionId(Integer.parseInt(revision.getId())));
        }
        return changes;
    }

    /**
     * 一次修订（配置历史 id）的变更：与上一成功版本的配置按顶层配置块比较，每个新增、删除或更新的块为一项。
     */
    public List<RevisionChange> listChangeByReversionId(int revisionId) {
        NodeHistory history = nodeHistoryDAO.getNodeHistoryById(revisionId);
        if (history == null) {
            return new ArrayList<>();
        }
        // Compares with version - 1. For a first version the before text is "", so every block
        // shows as ADDED.
        NodeHistory previous = history.getVersion() == null ? null
                : nodeHistoryDAO.getNodeHistoryByIpAndVersion(history.getIp(), history.getVersion() - 1);
        String current = readHistoryText(history.getFilePath());
        // A missing file on either side reads as "", which turns its blocks into all-added or
        // all-deleted.
        String before = previous == null ? "" : readHistoryText(previous.getFilePath());
        // A missing time gives 0 as the revision time.
        long time = history.getCreatedTime() == null ? 0L : history.getCreatedTime().getTime();
        return diffConfig(before, current, time);
    }

    /** 设备的某个子版本（配置历史的 sub_version）的变更 */
    public List<RevisionChange> listChangeBySubVersion(String deviceUuid, Long subDeviceVersion) {
        Node node = nodeDAO.getTheNodeByUuid(deviceUuid);
        if (node == null || subDeviceVersion == null) {
            return new ArrayList<>();
        }
        NodeHistoryDTO dto = new NodeHistoryDTO();
        dto.setIp(node.getIp());
        for (NodeHistory history : nodeHistoryDAO.findBy(dto)) {
            // Scans every history of the ip and uses the first whose subVersion equals the given
            // value. No match gives an empty list.
            if (history.getSubVersion() != null && history.getSubVersion().longValue() == subDeviceVersion) {
                return listChangeByReversionId(Integer.parseInt(history.getId()));
            }
        }
        return new ArrayList<>();
    }

    private List<RevisionChange> diffConfig(String before, String current, long time) {
        // Both texts are split into blocks keyed by header; lines inside a block are compared
        // exactly, indentation included.
        Map<String, List<String>> oldBlocks = splitBlocks(before);
        Map<String, List<String>> newBlocks = splitBlocks(current);
        List<RevisionChange> changes = new ArrayList<>();
        // New-side blocks come first in file order, then deleted blocks in old order. Blocks whose
        // lines are all equal are not reported.
        for (Map.Entry<String, List<String>> entry : newBlocks.entrySet()) {
            List<String> old = oldBlocks.get(entry.getKey());
            if (old == null) {
                changes.add(change("ADDED", entry.getKey(), null, entry.getValue(), time));
            } else if (!old.equals(entry.getValue())) {
                changes.add(change("UPDATED", entry.getKey(), old, entry.getValue(), time));
            }
        }
        // Any key only on the old side is reported as DELETED with no after text.
        for (Map.Entry<String, List<String>> entry : oldBlocks.entrySet()) {
            if (!newBlocks.containsKey(entry.getKey())) {
                changes.add(change("DELETED", entry.getKey(), entry.getValue(), null, time));
            }
        }
        return changes;
    }

    private RevisionChange change(String changeType, String header, List<String> before, List<String> after, long time) {
        RevisionChange change = new RevisionChange();
        change.setParent(true);
        change.setRevisionChanges(new ArrayList<>());
        change.setChangeType(changeType);
        // The first word of the header is the object type and the rest is the name. For example,
        // "interface Gi0/1" gives type interface and name Gi0/1, and a one-word header uses that
        // word for both.
        String[] words = header.trim().split("\\s+", 2);
        change.setObjectType(words[0]);
        change.setObjectName(words.length > 1 ? words[1] : words[0]);
        // A missing side becomes an empty array, never null. Each change is a parent with an empty
        // child list.
        change.setPreConfigText(before == null ? new String[0] : before.toArray(new String[0]));
        change.setConfigText(after == null ? new String[0] : after.toArray(new String[0]));
        change.setRevisionTime(time);
        return change;
    }

    /** 顶层行（不缩进）开始一个块，缩进行属于前一个块；键为顶层行，重复的顶层行加序号区分 */
    private static Map<String, List<String>> splitBlocks(String text) {
        // LinkedHashMap keeps blocks in file order, which sets the order of the reported changes.
        Map<String, List<String>> blocks = new LinkedHashMap<>();
        List<String> currentBlock = null;
        // Splits on LF or CRLF, so files from either line-ending style give the same blocks.
        for (String line : text.split("\\r?\\n")) {
            // Blank lines and lines holding only ! or # are dropped as separators.
            if (line.trim().isEmpty() || line.trim().equals("!") || line.trim().equals("#")) {
                continue;
            }
            // Indented lines that come before any header still start a block, keyed by their
            // trimmed text.
            if (!Character.isWhitespace(line.charAt(0)) || currentBlock == null) {
                String key = line.trim();
                int n = 1;
                // Repeated headers get " #2", " #3" and so on in order, so repeats are matched by
                // position between the two files.
                while (blocks.containsKey(key)) {
                    key = line.trim() + " #" + (++n);
                }
                currentBlock = new ArrayList<>();
                blocks.put(key, currentBlock);
            }
            // The header is the block's first line, so a changed header changes the key and shows
            // as one delete plus one add.
            currentBlock.add(line);
        }
        return blocks;
    }

    /* ========================= 深信服验证码 ========================= */

    /**
     * 取设备 Web 登录页的验证码图片（webUrl 为验证码图片地址，须在设备 hostAddress 上），返回 Base64 图片；msg 为该图片地址对应的请求 id，
     * 供刷新验证码（getCaptchaImmediate）使用，图片地址按该 id 暂存。
     */
    public Result<String> getCaptchaImageEncode(String hostAddress, String webUrl, String credentialUuid,
                                                String vendorId, String deviceTemplateId, String pluginId,
                                                String controllerId, String deviceType, String id, String version,
                                                String description, String deviceName, Boolean includeRouting,
                                                String version2, String modelNumber, Integer nodeGroup, String type,
                                                String charset) {
        // A blank webUrl is refused before any parsing.
        if (StringUtils.isBlank(webUrl)) {
            return new Result<>(false, "webUrl不能为空");
        }
        // The host of webUrl must equal hostAddress, ignoring case, before anything is fetched.
        if (!StringUtils.equalsIgnoreCase(hostAddress, UriComponentsBuilder.fromUriString(webUrl).build().getHost())) {
            return new Result<>(false, "webUrl须指向设备地址");
        }
        // The id is a name-based UUID of the URL, so the same webUrl always maps to the same id
        // and map entry.
        String requestId = UUID.nameUUIDFromBytes(webUrl.getBytes(StandardCharsets.UTF_8)).toString();
        captchaRequests.put(requestId, webUrl);
        try {
            return new Result<>(true, requestId, fetchImageBase64(webUrl));
        } catch (IOException e) {
            logger.error("获取验证码图片失败, webUrl:{}", webUrl, e);
            return new Result<>(false, "获取验证码失败:" + e.getMessage());
        }
    }

    public Result<String> getCaptchaImmediate(String id) {
        // Only ids stored by getCaptchaImageEncode resolve. A null or unknown id fails without a
        // network call.
        String webUrl = id == null ? null : captchaRequests.get(id);
        if (webUrl == null) {
            return new Result<>(false, "验证码请求不存在");
        }
        try {
            return new Result<>(true, id, fetchImageBase64(webUrl));
        } catch (IOException e) {
            logger.error("刷新验证码图片失败, webUrl:{}", webUrl, e);
            return new Result<>(false, "获取验证码失败:" + e.getMessage());
        }
    }

    private static String fetchImageBase64(String webUrl) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(webUrl).openConnection();
        // Connect and read each time out after 10 seconds. An HTTP error status makes
        // getInputStream throw IOException, which callers report as a failure.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // The whole body is buffered in memory, 4096 bytes per read.
        try (InputStream in = connection.getInputStream(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Encoded with the basic encoder as one Base64 string without line breaks.
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } finally {
            // disconnect runs after the streams close, on success and on error.
            connection.disconnect();
        }
    }

    /* ========================= 批量修改 ========================= */

    public Map<String, Object> updateNodeSkipAnalysis(Integer[] ids, Boolean skipAnalysis) {
        int count = 0;
        for (Integer id : ids) {
            // Flags are stored as the strings "true" or "false", and a null flag stores "false".
            // count adds up the rows changed for each id, and a null ids array throws.
            count += nodeDAO.updateNodeSkipAnalysis(id, String.valueOf(Boolean.TRUE.equals(skipAnalysis)));
        }
        return flagResult(count);
    }

    /**
     * Same pattern as updateNodeSkipAnalysis, applied to the to-same-inbound flag.
     */
    public Map<String, Object> updateNodeToSameInbound(Integer[] ids, Boolean toSameInbound) {
        int count = 0;
        for (Integer id : ids) {
            count += nodeDAO.updateNodeToSameInbound(id, String.valueOf(Boolean.TRUE.equals(toSameInbound)));
        }
        return flagResult(count);
    }

    public Map<String, Object> updateNodeLayerTwoDevice(Integer[] ids, Boolean layerTwoDevice) {
        int count = 0;
        for (Integer id : ids) {
            count += nodeDAO.updateNodeLayerTwoDevice(id, String.valueOf(Boolean.TRUE.equals(layerTwoDevice)));
        }
        return flagResult(count);
    }

    /**
     * result is always true; callers read count to see how many rows actually changed.
     */
    private static Map<String, Object> flagResult(int count) {
        Map<String, Object> map = new HashMap<>();
        map.put("result", true);
        map.put("count", count);
        map.put("msg", "修改成功");
        return map;
    }

    public int updateNodeBranchLevel(Integer[] ids, String branchLevel) {
        // One repository update covers all ids, and its return value is passed back as is.
        return nodeRepository.updateNodeBranchLevel(branchLevel, ids);
    }

    public ReturnT<String> updateCredential(String credentialUuid, String pushCredentialUuid, Integer[] ids) {
        // The reply is always SUCCESS, whatever the update did.
        nodeRepository.updateCredential(credentialUuid, pushCredentialUuid, ids);
        return ReturnT.SUCCESS;
    }

    public ReturnT<String> updateGatherCycle(String gatherCycle, Integer[] ids) {
        nodeRepository.updateGatherCycle(gatherCycle, ids);
        return ReturnT.SUCCESS;
    }

    /* ========================= 批量导入 ========================= */

    /**
     * 批量导入在线采集设备：先保存模板中的凭据（topo_credential），再保存设备；
     * 设备的凭据取已有凭据的 uuid，或按名称取本次保存的凭据。
     */
    public JSONObject batchImportNode(List<BatchImportNodeDTO> nodes, List<ImportCredentialDTO> credentials, String userName) {
        JSONObject result = new JSONObject();
        // Credentials are saved before devices, so device rows can use uuids created in the same
        // import.
        Map<String, String> credentialUuidByName = new HashMap<>();
        if (credentials != null) {
            for (ImportCredentialDTO credential : credentials) {
                // A random UUID with dashes removed, 32 hex characters. Every credential row gets
                // branch level "00".
                String uuid = UUID.randomUUID().toString().replace("-", "");
                jdbcTemplate.update("insert into topo_credential(uuid, name, login_name, login_password, enable_user_name, "
                                + "enable_password, branch_level) values (?, ?, ?, ?, ?, ?, ?)",
                        uuid, credential.getName(), credential.getLoginName(), credential.getLoginPassword(),
                        credential.getEnableUserName(), credential.getEnablePassword(), "00");
                // Duplicate names keep the last uuid in the map, though every row is still
                // inserted.
                credentialUuidByName.put(credential.getName(), uuid);
            }
        }
        int count = 0;
        for (BatchImportNodeDTO dto : nodes) {
            String credentialUuid = dto.getCredentialUuid();
            // The named credential from this import replaces the given uuid when none was given or
            // the row asks for the sheet's credential. An unmatched name keeps the original value.
            if (StringUtils.isBlank(credentialUuid) || Boolean.TRUE.equals(dto.getCredentialRefExcel())) {
                String fromExcel = credentialUuidByName.get(dto.getCredentialName());
                if (fromExcel != null) {
                    credentialUuid = fromExcel;
                }
            }
            Node node = new Node();
            node.setIp(dto.getIp());
            node.setOrigin(2);
            node.setState(0);
            node.setCreatedTime(new Date());
            node.setCreatedUser(userName);
            // Each row makes a Whale call. A failed profile leaves gatherId null, and the node is
            // still saved.
            node.setGatherId(createGatherProfile(dto.getIp(), dto.getDeviceName(), true));
            node.setDeviceName(dto.getDeviceName());
            // Defaults: timeout 180 when missing or non-numeric, group -1, includeRouting true,
            // branch "00", isChangeWarn 0, and charset from initCharset, which is UTF-8.
            fillGatherFields(node, null, dto.getControllerId(), toInteger(dto.getPortNumber()),
                    toInteger(dto.getTimeout()) == null ? 180 : toInteger(dto.getTimeout()), credentialUuid,
                    dto.getDeviceTemplateId(), dto.getPluginId(), dto.getVendorId(), dto.getVendorVersion(),
                    dto.getTypeCode(), dto.getVendorName(), null, dto.getModelNumber(), dto.getDescription(), -1, true,
                    dto.getWebUrl(), StringUtils.isBlank(dto.getBranchLevel()) ? "00" : dto.getBranchLevel(), 0,
                    StringUtils.isBlank(dto.getCharset()) ? initCharset(dto.getVendorId(), null) : dto.getCharset(),
                    null, null);
            // No duplicate ip check is made here, and any save error ends the import with earlier
            // rows already stored.
            nodeRepository.save(node);
            count++;
        }
        // data is the number of devices saved.
        result.put("result", true);
        result.put("msg", "导入成功" + count + "个设备");
        result.put("data", count);
        return result;
    }

    private static Integer toInteger(String text) {
        // isNumeric accepts digits only, so "-5" or "1.5" give null. A digit string too large for
        // int throws NumberFormatException.
        if (StringUtils.isBlank(text) || !StringUtils.isNumeric(text.trim())) {
            return null;
        }
        return Integer.valueOf(text.trim());
    }

    /* ========================= 文件 ========================= */

    private String historyDir() {
        // Built from the dirPath property on each call.
        return dirPath + File.separator + HISTORY_DIR;
    }

    /** history 目录下的文件 */
    private File historyFile(String fileName) {
        // A blank name gives null, and callers treat null like a missing file.
        return StringUtils.isBlank(fileName) ? null : new File(historyDir(), fileName);
    }

    private String readHistoryText(String fileName) {
        File file = historyFile(fileName);
        if (file == null || !file.exists()) {
            return "";
        }
        try {
            // Read whole as UTF-8. A read failure gives "", the same as a missing file.
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            logger.error("读取文件[{}]失败", fileName, e);
            return "";
        }
    }

    private void deleteHistoryFile(String fileName) {
        File file = historyFile(fileName);
        // A failed delete is only logged, so the row removal that follows still runs.
        if (file != null && file.exists() && !file.delete()) {
            logger.warn("删除文件[{}]失败", file.getPath());
        }
    }

    private static Date parseTime(String text) {
        try {
            // A new formatter is made per call because SimpleDateFormat is not thread-safe. The
            // text is parsed in the JVM's default time zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
        } catch (Exception e) {
            throw new IllegalArgumentException("时间格式错误:" + text);
        }
    }
}
