/*
 * Polls devices that have a collection task running in the whale service, moves each one through
 * its state codes, and, once a collection finishes, stores the resulting configuration or
 * routing-table files plus the database, history, alarm and cascade records. execute runs in two
 * phases. First, nodes in state -1 have their task status checked and are moved to failure state 2
 * or to state -2 along with a device log uuid. Second, nodes in state -2 have their gather result
 * fetched, and each import result is written to disk through syncDeviceConfig or syncRoutConfig,
 * which use syncConfig and names built by changeFileName. The static isRunning flag lets only one
 * run proceed at a time across all instances.
 */
package com.valnevo.data.totems.topology.basic.node.schedule.job;

import com.valnevo.data.totems.log.client.LogClientSimple;
import com.valnevo.data.totems.log.common.enums.BusinessLogType;
import com.valnevo.data.totems.log.common.enums.LogLevel;
import com.valnevo.data.totems.topology.alarm.service.AlarmService;
import com.valnevo.data.totems.topology.basic.node.dao.CycleDAO;
import com.valnevo.data.totems.topology.basic.node.dao.NodeDAO;
import com.valnevo.data.totems.topology.basic.node.dao.NodeHistoryDAO;
import com.valnevo.data.totems.topology.basic.node.dao.NodeHistoryRepository;
import com.valnevo.data.totems.topology.basic.node.dao.NodeHistoryTextDAO;
import com.valnevo.data.totems.topology.basic.node.dao.NodeRepository;
import com.valnevo.data.totems.topology.basic.node.dao.RouteTableHistoryDAO;
import com.valnevo.data.totems.topology.basic.node.dao.RouteTableHistoryRepository;
import com.valnevo.data.totems.topology.basic.node.domain.Node;
import com.valnevo.data.totems.topology.basic.node.domain.NodeHistory;
import com.valnevo.data.totems.topology.basic.node.domain.RouteTableHistory;
import com.valnevo.data.totems.topology.basic.node.service.NodeExcelService;
import com.valnevo.data.totems.topology.basic.node.service.NodeService;
import com.valnevo.data.totems.topology.common.tool.FileUtils;
import com.valnevo.data.totems.topology.common.tool.StringUtils;
import com.valnevo.data.totems.topology.common.tool.md5sumUtils;
import com.valnevo.data.totems.topology.constant.Constants;
import com.valnevo.data.totems.topology.relevance.dto.CascadeNodeForUploadDTO;
import com.valnevo.data.totems.topology.relevance.service.CascadeNodeService;
import com.valnevo.totems.common.ro.ResultRO;
import com.valnevo.totems.common.utils.DateUtil;
import com.valnevo.totems.whale.baseapi.ro.DeviceDataRO;
import com.valnevo.totems.whale.baseapi.ro.DeviceRO;
import com.valnevo.totems.whale.baseapi.ro.DeviceRawTextsRO;
import com.valnevo.totems.whale.baseapi.ro.ImportedRoutingTableDataVersionRO;
import com.valnevo.totems.whale.baseapi.ro.ImportedRoutingTableRO;
import com.valnevo.totems.whale.baseapi.service.WhaleDeviceObjectClient;
import com.valnevo.totems.whale.baseapi.service.WhaleDevicePolicyClient;
import com.valnevo.totems.whale.policyoptimize.ro.SubDeviceVersionIdRO;
import com.valnevo.totems.whale.system.ro.DeviceOpResultsRO;
import com.valnevo.totems.whale.system.ro.GatherResultRO;
import com.valnevo.totems.whale.system.ro.ImportResultsRO;
import com.valnevo.totems.whale.system.ro.TaskStatusDataRO;
import com.valnevo.totems.whale.system.ro.TaskStatusRO;
import com.valnevo.totems.whale.system.service.WhaleDeviceProfile;
import com.valnevo.totems.whale.system.service.WhaleTask;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

/**
 * Quartz job whose fields are filled by Spring injection; the two phases in execute depend on the
 * node state codes -1, -2, 1 and 2 that the DAO calls read and write.
 */
public class JobGatherThread implements Job {
    private static final Logger logger = LoggerFactory.getLogger(JobGatherThread.class);
    /**
     * Shared by every instance because it is static; execute sets it inside a class-level lock and
     * clears it in finally, and volatile makes that unlocked reset visible to the next trigger's
     * thread.
     */
    public static volatile boolean isRunning = false;
    /**
     * Only getCurrentDateTime uses this formatter, and its pattern gives millisecond precision.
     */
    protected final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    /**
     * Root folder; every collected file is written under dirPath + "/history/", which execute
     * creates when it is missing.
     */
    @Value("${topology.dir-path}")
    protected String dirPath;

    @Value("${topology.whale-server-prefix}")
    protected String whaleServerPrefix;

    @Autowired
    private NodeDAO nodeDAO;

    @Autowired
    private NodeHistoryDAO nodeHistoryDAO;

    @Autowired
    private NodeHistoryRepository nodeHistoryRepository;

    @Autowired
    private NodeRepository nodeRepository;

    @Autowired
    private NodeService nodeService;

    @Autowired
    private LogClientSimple logClientSimple;

    @Autowired
    private AlarmService alarmService;

    @Autowired
    private CycleDAO cycleDAO;

    @Autowired
    private RouteTableHistoryDAO routeTableHistoryDAO;

    @Autowired
    private RouteTableHistoryRepository routeTableHistoryRepository;

    @Autowired
    private WhaleDeviceObjectClient whaleDeviceObjectClient;

    @Autowired
    WhaleDevicePolicyClient whaleDevicePolicyClient;

    @Autowired
    WhaleTask whaleTask;

    @Autowired
    WhaleDeviceProfile whaleDeviceProfile;

    @Autowired
    private NodeExcelService nodeExcelService;

    @Autowired
    private NodeHistoryTextDAO nodeHistoryTextDAO;

    @Autowired
    CascadeNodeService cascadeNodeService;

    @Override
    public void execute(JobExecutionContext jobExecutionContext) throws JobExecutionException {
        // Checking and setting the flag together under the class monitor keeps two overlapping
        // triggers from both passing the check; the losing trigger logs and returns without doing
        // any work.
        synchronized (JobGatherThread.class) {
            if (isRunning) {
                logger.info("sorry GatherJob not work");
                return;
            }
            isRunning = true;
        }
        try {
            logger.info("GatherJob is working");
            // Phase one covers nodes in state -1; any node skipped below keeps state -1, so the
            // next trigger queries it again.
            List<Integer> Ids = nodeDAO.getAllIdsByState(-1);
            for (Integer id : Ids) {
                logger.info("记录ID(" + id + ")正在采集中，请等待...");
                Node theNode = nodeDAO.getTheNode(id);

                // The task status query needs both the task type and the task uuid, so a node
                // missing either is never advanced by this loop.
                if (StringUtils.isEmpty(theNode.getTaskType()) || StringUtils.isEmpty(theNode.getTaskUuid())) {
                    logger.error("任务类型或uuid为空，跳过查询");
                    continue;
                }
                TaskStatusRO taskStatusRO = whaleTask.getTaskStatus(theNode.getTaskType(), theNode.getTaskUuid());
                // A failed or unsuccessful status call leaves the node untouched; only an explicit
                // ERROR entry marks it as failed.
                if (taskStatusRO == null || !taskStatusRO.getSuccess()) {
                    logger.error("获取运行情况，返回空");
                    continue;
                }
                List<TaskStatusDataRO> list = taskStatusRO.getData();
                if (list == null || list.isEmpty()) {
                    logger.error("获取运行情况，返回data空");
                    continue;
                }
                // The continue in the ERROR branch only moves on to the next status entry, so a
                // later entry in the same list that carries a device log uuid can still move the
                // node to -2.
                for (TaskStatusDataRO task : list) {
                    if (task.getStatus().equalsIgnoreCase("ERROR")) {
                        nodeDAO.updateNodeStateById(id, 2);
                        logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(), "节点配置-采集设备(" + theNode.getIp() + ")失败。");
                        saveHistory(id, task.getErrorMsg() == null ? "" : task.getErrorMsg());
                        continue;
                    }
                    // An entry without a device log uuid counts as still running, and the node
                    // stays in -1.
                    if (task.getFields() == null || StringUtils.isEmpty(task.getFields().getDeviceLogUuid())) {
                        continue;
                    }
                    logger.error("获取运行情况，设置设备状态为-2");
                    // The uuid is stored before the switch to -2 because phase two reads it back
                    // from the node to ask for the gather result.
                    nodeDAO.updateDeviceLogUuid(id, task.getFields().getDeviceLogUuid());
                    nodeDAO.updateNodeStateById(id, -2);
                }
            }

            // Phase two also picks up nodes that phase one moved to -2 earlier in this same run.
            List<Integer> doingIds = nodeDAO.getAllIdsByState(-2);
            for (Integer id : doingIds) {
                logger.info("记录ID(" + id + ")正在解析中，请等待...");
                Node theNode = nodeDAO.getTheNode(id);
                if (theNode == null) {
                    logger.info("根据id查询设备为空，跳过设备解析处理");
                    continue;
                }
                String gatherId = theNode.getGatherId();
                String ip = theNode.getIp();
                String deviceLogUuid = theNode.getDeviceLogUuid();
                theNode.getType();
                String deviceName = theNode.getDeviceName();
                String uuid = theNode.getUuid();
                // filePath values below are this folder plus the file name; node and history rows
                // store only the bare file name, while md5 and cascade upload use the full path.
                String folder = dirPath + "/" + "history" + "/";
                File dir = new File(folder);
                if (!dir.exists()) FileUtils.createDir(folder);
                // The gather result is looked up with the node's gatherId and the deviceLogUuid
                // saved in phase one.
                ResultRO<List<GatherResultRO>> resultRO = whaleDeviceProfile.getGatherResult(gatherId, deviceLogUuid);
                if (resultRO != null) {
                    logger.info("whale 返回节点 (" + id + ") 采集任务结果原始json为：" + JSON.toJSONString(resultRO));
                } else {
                    logger.info("whale 返回节点 (" + id + ") 采集任务结果原始json为空");
                }
                // A missing or unsuccessful response marks the node failed (state 2) and records
                // the failure type as "interface call failed".
                if (resultRO == null || !resultRO.getSuccess()) {
                    nodeDAO.updateNodeStateById(id, 2);
                    logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(), "节点配置-在线采集设备" + theNode.getDeviceName() + "(" + ip + ")失败。");
                    saveHistory(id, "接口调用失败");
                    logger.error("立即采集后台守护线程接口调用失败");
                    continue;
                } else {
                    List<GatherResultRO> list = resultRO.getData();
                    // An empty result list is handled as a failure whose history message says no
                    // matching collection task was found.
                    if (list == null || list.isEmpty()) {
                        logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(), "节点配置-在线采集设备" + theNode.getDeviceName() + "(" + ip + ")失败。");
                        nodeDAO.updateNodeStateById(id, 2);
                        saveHistory(id, "找不到对应的采集任务");
                        continue;
                    }
                    // Gathers each device uuid whose import result reaches the end of the inner
                    // loop; the set removes duplicates so that each device is passed once to the
                    // change alarm.
                    Set<String> alarmDeviceUuids = new HashSet<>();
                    for (GatherResultRO gatherResult : list) {
                        List<DeviceOpResultsRO> deviceOpList = gatherResult.getDeviceOpResults();
                        if (deviceOpList == null || deviceOpList.isEmpty()) {
                            continue;
                        }
                        //设备采集失败的情况
                        boolean opBreakFlag = false;
                        // A null op or a blank status stops this gather result without marking the
                        // node failed; a non-SUCCESS status sets state 2 and writes a history
                        // entry with the op's error text. In both cases this gather result's
                        // imports are skipped, but later gather results are still processed.
                        for (DeviceOpResultsRO op : deviceOpList) {
                            if (op == null || StringUtils.isEmpty(op.getStatus())) {
                                opBreakFlag = true;
                                break;
                            }
                            if (op.getStatus().equalsIgnoreCase("SUCCESS")) {
                                continue;
                            }
                            nodeDAO.updateNodeStateById(id, 2);
                            logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(), "节点配置-在线采集设备" + theNode.getDeviceName() + "(" + ip + ")失败。");
                            saveHistory(id, StringUtils.isEmpty(op.getErrorText()) ? "" : op.getErrorText());
                            opBreakFlag = true;
                            break;
                        }
                        if (opBreakFlag) {
                            //日志已记录，进入下一轮循环
                            logger.error("采集设备操作失败，日志已写入数据库，跳过处理");
                            continue;
                        }
                        List<ImportResultsRO> importList = gatherResult.getImportResults();
                        //多台设备时，只更新一条，其他的另外保存记录
                        for (ImportResultsRO importRO : importList) {
                            SubDeviceVersionIdRO subDeviceVersionIdRO = importRO.getSubDeviceVersionId();
                            if (subDeviceVersionIdRO == null) {
                                logger.error("设备采集时，从返回结果中，取SubDeviceVersionId为空，跳过处理");
                                continue;
                            }
                            ImportedRoutingTableDataVersionRO importedRoutingDataVid = importRO.getImportedRoutingDataVid();
                            String importType = importRO.getImportType();
                            logger.info("设备导入类型importType:{}", importType);
                            String deviceUuid = importRO.getSubDeviceVersionId().getDeviceUuid();
                            String subVersion = importRO.getSubDeviceVersionId().getVersion();
                            String origFileName = importRO.getOrigFileName();
                            String deviceFileName = importRO.getDeviceName();
                            // An import is skipped only if the current node has a uuid, that uuid
                            // differs from deviceUuid, and deviceUuid already belongs to a node.
                            // With node uuid "A", an import for "B" that has no node goes on and
                            // may become a new node below, while one for an existing "B" is
                            // skipped.
                            Node n = nodeDAO.getTheNodeByUuid(deviceUuid);
                            if (!StringUtils.isEmpty(uuid) && !uuid.equals(deviceUuid) && n!=null) {
                                logger.info("当前设备uuid:{},ip:{},不等于当前循环的设备auuid:{}", uuid, ip, deviceUuid);
                                continue;
                            }
                            //设备配置导入类型
                            if ("DEVICE_CONFIG".equals(importType)) {
                                // Puts "_" plus the device name before the extension: origFileName
                                // "run.cfg" with device "fw1" gives "run_fw1.cfg".
                                String fileName = changeFileName(deviceFileName, origFileName, false);
                                String filePath = folder + fileName;
                                // If the file cannot be written, the node is marked failed and
                                // continue also skips adding the device to the alarm set.
                                if (!syncDeviceConfig(deviceUuid, filePath)) {
                                    nodeDAO.updateNodeStateById(id, 2);
                                    logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(), "节点配置-在线采集设备" + theNode.getDeviceName() + "(" + ip + ")失败。");
                                    saveHistory(id, "同步配置文件失败");
                                    continue;
                                }
                                // There are three outcomes: a node that already owns deviceUuid
                                // gets the update; otherwise the current node gets the update when
                                // its uuid is blank or equal; otherwise a new node is created for
                                // deviceUuid and the current node only receives the path and state
                                // 1.
                                String uuidById = nodeDAO.getUuidById(id);
                                Node uuidNode = nodeDAO.getTheNodeByUuid(deviceUuid);
                                if (uuidNode != null) {
                                    logger.info("在线采集时，设备uuid在库中已存在，直接修改数据库的采集状态,id:{}", uuidNode.getId());
                                    nodeDAO.updateNodePathUuidStateById(Integer.parseInt(uuidNode.getId()), fileName, deviceUuid, 1, 2);
                                } else {
                                    if (StringUtils.isEmpty(uuidById) || uuidById.equals(deviceUuid)) {
                                        nodeDAO.updateNodePathUuidStateById(id, fileName, deviceUuid, 1, 2);
                                    } else {
                                        logger.info("根据id查询到的uuid，和采集返回的deviceUuid不一致，可能是虚设备，插入到数据库");
                                        Node tmpNode = nodeDAO.getTheNode(id);
                                        Node node = new Node();
                                        node.setUuid(deviceUuid);
                                        node.setGatherType(tmpNode.getGatherType());
                                        node.setCustomPythonPath(tmpNode.getCustomPythonPath());
                                        node.setVendorName(tmpNode.getVendorName());
                                        node.setVendorId(tmpNode.getVendorId());
                                        node.setPluginId(tmpNode.getPluginId());
                                        node.setGatherId(gatherId);
                                        node.setDeviceName(tmpNode.getDeviceName());
                                        node.setType(tmpNode.getType());
                                        // Tries the source IP, then IP(1), IP(2) and so on, and
                                        // keeps the first value no node uses; the loop has no
                                        // upper bound and ends only when a lookup returns null.
                                        // The "(" suffix is what the cleanup after this loop looks
                                        // for.
                                        for (int i = 0; ; i++) {
                                            String tmpIp = null;
                                            if (i == 0) {
                                                tmpIp = tmpNode.getIp();
                                            } else {
                                                tmpIp = tmpNode.getIp() + "(" + i + ")";
                                            }
                                            Node theNodeByIP = nodeDAO.getTheNodeByIP(tmpIp);
                                            if (theNodeByIP == null) {
                                                node.setIp(tmpIp);
                                                break;
                                            }
                                        }
                                        node.setDeviceTemplateId(tmpNode.getDeviceTemplateId());
                                        node.setCredentialUuid(tmpNode.getCredentialUuid());
                                        node.setControllerId(tmpNode.getControllerId());
                                        node.setPortNumber(tmpNode.getPortNumber());
                                        node.setTimeout(tmpNode.getTimeout());
                                        node.setVersion(tmpNode.getVersion());
                                        node.setOrigin(tmpNode.getOrigin());
                                        node.setGatherCycle(tmpNode.getGatherCycle());
                                        node.setFilePath(fileName);
                                        node.setState(1);
                                        node.setModelNumber(tmpNode.getModelNumber());
                                        node.setDescription(tmpNode.getDescription());
                                        node.setBranchLevel(tmpNode.getBranchLevel());
                                        node.setIsChangeWarn(tmpNode.getIsChangeWarn());
                                        // The new row copies the source node's settings but
                                        // carries deviceUuid and the free IP; the source row keeps
                                        // its own uuid.
                                        nodeRepository.save(node);
                                        nodeDAO.updateNodePathStateById(id, fileName, 1);
                                    }
                                }
                                // theNodeByUuid is read after the updates above, so it reflects
                                // the row that was just updated or inserted for deviceUuid.
                                if (!StringUtils.isEmpty(ip)) {
                                    Node theNodeByUuid = nodeDAO.getTheNodeByUuid(deviceUuid);
                                    // uuid不为空时添加别名
                                    if (deviceUuid != null && deviceUuid.length() > 0) {
                                        whaleDeviceObjectClient.addAlias(theNodeByUuid.getUuid(), theNodeByUuid.getDeviceName(), theNodeByUuid.getType());
                                    }

                                    // Success history row with origin 2, state 1 and textId -1;
                                    // subVersion must be a numeric string, otherwise
                                    // Integer.valueOf throws and the outer catch ends the run.
                                    NodeHistory nodeHistory = new NodeHistory();
                                    nodeHistory.setIp(theNodeByUuid.getIp());
                                    nodeHistory.setCreatedTime(DateUtil.getCurrentTimestamp());
                                    nodeHistory.setFilePath(fileName);
                                    nodeHistory.setOrigin(2);
                                    nodeHistory.setState(1);
                                    nodeHistory.setTextId(-1);
                                    nodeHistory.setSubVersion(Integer.valueOf(subVersion));

                                    //计算md5sum，导入记录增加版本号
                                    String md5sum = md5sumUtils.MD5Str(filePath);
                                    nodeHistory.setMd5sum(md5sum);
                                    // Versioning is keyed by the polled node's ip; the version
                                    // number and path on the history row are set by NodeService
                                    // from this version and the md5, and older history is trimmed
                                    // before the new row is saved.
                                    Integer version = nodeHistoryDAO.getCurrentVersionByIP(ip);
                                    nodeService.setVersionPathMd5(ip, nodeHistory, md5sum, version);
                                    nodeService.restrictSumHistory(ip);
                                    nodeHistoryRepository.save(nodeHistory);
                                    logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(), "节点配置-在线采集设备" + deviceName + "(" + ip + ")成功。");

                                    CascadeNodeForUploadDTO cascadeNodeForUploadDTO = new CascadeNodeForUploadDTO();
                                    // Copies matching bean properties from the node as it was
                                    // loaded at the start of this iteration; typeCode "0" marks
                                    // configuration uploads, and the routing branch uses "1".
                                    BeanUtils.copyProperties(theNode, cascadeNodeForUploadDTO);
                                    cascadeNodeForUploadDTO.setTypeCode("0");
                                    cascadeNodeForUploadDTO.setFilePath(filePath);
                                    cascadeNodeForUploadDTO.setDeviceUuid(deviceUuid);
                                    cascadeNodeService.uploadCascadeNode(cascadeNodeForUploadDTO);
                                }
                            //导入路由表类型
                            } else if ("DEVICE_ROUTING".equals(importType)) {
                                String successFlag = importRO.getOperationStatus();
                                // For routing files the device name goes in before the last seven
                                // characters: "routetab.txt" (length 12) with "fw1" gives "route"
                                // + "_fw1" + "tab.txt", that is "route_fw1tab.txt". Names shorter
                                // than seven characters throw.
                                String fileName = changeFileName(deviceFileName, origFileName, Boolean.TRUE);
                                String filePath = folder + fileName;
                                // The boolean from syncRoutConfig does not affect this branch; the
                                // record's state comes from operationStatus instead.
                                syncRoutConfig(deviceUuid, filePath);
                                Node theNodeByUuid = nodeDAO.getTheNodeByUuid(deviceUuid);
                                if (theNodeByUuid == null) {
                                    logger.error("根据设备uuid" + deviceUuid + "查询设备返回空,跳过路由表的同步");
                                    continue;
                                }
                                RouteTableHistory routeTableHistory = new RouteTableHistory();
                                routeTableHistory.setIp(theNodeByUuid.getIp());
                                routeTableHistory.setCreatedUser("system");
                                routeTableHistory.setFilePath(fileName);
                                routeTableHistory.setOrigin(2);
                                // Both SUCCESS and WARNING count as success; any other status,
                                // null included, records a failure with no md5 and no change flag.
                                if (!"SUCCESS".equalsIgnoreCase(successFlag) && !"WARNING".equalsIgnoreCase(successFlag)) {
                                    //当前导入新纪录成功标志为false，对比性标志设置为无    成功标志设置为false
                                    routeTableHistory.setChangeFlog(Constants.NO_STATUS_NUMBER);
                                    routeTableHistory.setState(Constants.FAILURE_STATUS_NUMBER);
                                    logClientSimple.addBusinessLog(LogLevel.WARN.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(), "节点配置-在线采集设备(" + ip + ")路由表失败。");
                                } else {
                                    //计算md5sum，导入记录md5sum设置为成功时，从数据库查询上次版本的md5sum
                                    routeTableHistory.setMd5sum(md5sumUtils.MD5Str(filePath));
                                    // A change is flagged only when an earlier correct record
                                    // exists and its md5 differs; the first successful import for
                                    // an ip is recorded as unchanged.
                                    RouteTableHistory routeTableHistoryLast = routeTableHistoryDAO.getLastCorrectByIP(routeTableHistory.getIp());
                                    if (routeTableHistoryLast != null && !routeTableHistory.getMd5sum().equals(routeTableHistoryLast.getMd5sum())) {
                                        //当前导入新纪录成功标志为true，对比标志变更为有，成功标志为true
                                        routeTableHistory.setChangeFlog(Constants.YES_STATUS_NUMBER);
                                    } else {
                                        //当前导入新纪录成功标志为true，对比标志变更为无，成功标志为true
                                        routeTableHistory.setChangeFlog(Constants.NO_STATUS_NUMBER);
                                    }
                                    routeTableHistory.setState(Constants.SUCCESS_STATUS_NUMBER);
                                }
                                // Version numbers start at 1 when the ip has no routing history,
                                // and otherwise go one past the current version.
                                Integer lastVersion = routeTableHistoryDAO.getCurrentVersionByIP(routeTableHistory.getIp());
                                if (lastVersion == null) {
                                    lastVersion = 0;
                                }
                                routeTableHistory.setVersion(lastVersion + 1);
                                // dataVersion holds the version of the routing data imported in
                                // whale, when the response includes it.
                                if (importedRoutingDataVid != null) {
                                    routeTableHistory.setDataVersion(importedRoutingDataVid.getVersion());
                                } else {
                                    logger.error("在线采集到路由表后，接口未返回导入记录的版本号，deviceIp=" + routeTableHistory.getIp());
                                }
                                nodeService.restrictRouteTableHistory(routeTableHistory.getIp());
                                routeTableHistoryRepository.save(routeTableHistory);

                                // The upload uses the polled node's ip, name and plugin with type
                                // code "1", not the node found by deviceUuid.
                                CascadeNodeForUploadDTO cascadeNodeForUploadDTO = new CascadeNodeForUploadDTO(filePath, theNode.getIp(), theNode.getDeviceName(), theNode.getPluginId(), "1");
                                cascadeNodeService.uploadCascadeNode(cascadeNodeForUploadDTO);
                            }
                            // This is reached for DEVICE_CONFIG imports even when ip was empty and
                            // the post-processing was skipped, and for any other import type; the
                            // continue branches above never get here.
                            alarmDeviceUuids.add(deviceUuid);
                        }
                        logger.info("记录ID(" + id + ")采集解析完毕。");
                    }
                    // Called once per polled node after all its gather results, even with an empty
                    // array, with 0 as the second argument.
                    nodeExcelService.nodeChangeAlarm(alarmDeviceUuids.toArray(new String[0]), 0);
                }

                // The node is read again because the loop above may have changed its state; a node
                // still at -2 whose ip has no "(" stays in -2 and is parsed again on the next
                // trigger.
                theNode = nodeDAO.getTheNode(id);
                if (theNode.getState().intValue() == -2 && theNode.getIp().contains("(")) {//解决由于采集的过程中没有响应导致删除该设备产生的历史数据问题
                    logger.info("记录ID(" + id + ")，uuid(" + theNode.getUuid() + ")，ip(" + theNode.getIp() + ")采集完毕，状态依旧解析中，可能该设备已被删除");
                    logger.info("记录ID(" + id + ")，uuid(" + theNode.getUuid() + ")，ip(" + theNode.getIp() + ")删除设备信息");
                    nodeDAO.deleteById(id);
                    logger.info("记录ID(" + id + ")，uuid(" + theNode.getUuid() + ")，ip(" + theNode.getIp() + ")删除设备历史文件");
                    // Each stored history path is used directly as a file path, and files that are
                    // already gone are skipped.
                    List<String> paths = nodeHistoryDAO.getPathByIP(theNode.getIp());
                    for (String filePath : paths) {
                        File file = new File(filePath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    // Blank text ids are skipped, so only real text records are deleted before the
                    // history rows for the ip are removed.
                    List<String> textIds = nodeHistoryDAO.getTextIdByIp(theNode.getIp());
                    logger.info("----------------" + textIds.toString());
                    for (String textId : textIds) {
                        logger.info("-------------------" + textId);
                        if (textId != null && textId.length() > 0) {
                            nodeHistoryTextDAO.deleteById(textId);
                        }
                    }
                    logger.info("记录ID(" + id + ")，uuid(" + theNode.getUuid() + ")，ip(" + theNode.getIp() + ")删除设备历史记录");
                    nodeHistoryDAO.deleteByIP(theNode.getIp());
                }
            }
        } catch (Exception e) {
            // Any exception ends the whole run; nodes not yet reached keep their state and are
            // handled on the next trigger.
            logger.error("立即采集后台守护线程启动失败", e);
        } finally {
            // Reset in finally, so neither an exception nor a normal finish can leave later
            // triggers blocked.
            isRunning = false;
        }
    }

    /**
     * Writes a failed collection history row (state 2, origin 2, empty file path) for the node's
     * ip and puts a failure-type prefix before msg. msg must not be null, so callers pass ""
     * instead. Does nothing when the id has no ip.
     */
    public void saveHistory(Integer id, String msg) {
        String ip = nodeDAO.getIpById(id);
        if (ip != null) {
            NodeHistory nodeHistory = new NodeHistory();
            Node theNodeByIP = nodeDAO.getTheNodeByIP(ip);
            nodeHistory.setIp(ip);
            // The row takes the node's creation time rather than the current time.
            nodeHistory.setCreatedTime(theNodeByIP.getCreatedTime());
            nodeHistory.setFilePath("");
            nodeHistory.setOrigin(2);
            nodeHistory.setState(2);
            //完善msg字段
            if (msg.contains("Password Wrong")) {
                msg = "失败类型：登录设备失败，用户名或密码错误\n" + msg;
            } else if (msg.contains("timed out after")) {
                msg = "失败类型：采集超时\n" + msg;
            } else if (msg.contains("TIMEOUT")) {
                msg = "失败类型：连接超时\n" + msg;
            } else if (msg.contains("EOF") && msg.contains("Broken pipe")) {
                msg = "失败类型：网络连接不稳定，会话中断\n" + msg;
            } else if (msg.contains("Wrong enable password")) {
                msg = "失败类型：登录设备失败，二级密码错误\n" + msg;
            } else if (msg.contains("no matching cipher found")) {
                msg = "失败类型：ssh加密错误\n" + msg;
            } else if (msg.contains("REMOTE HOST IDENTIFICATION HAS CHANGED")) {
                msg = "失败类型：公钥发生变化\n" + msg;
            } else if (msg.contains("Failed to pull running config from device profile")) {
                msg = "失败类型：设备连接失败\n" + msg;
            } else if (msg.contains("Unrecognized command")) {
                msg = "失败类型：设备型号错误或命令行错误\n" + msg;
            } else {
                msg = "失败类型：其他异常\n" + msg;
            }
            nodeHistory.setMsg(msg);
            // The version goes up by one only when the ip already has a version; otherwise it is
            // left unset.
            Integer version = nodeHistoryDAO.getCurrentVersionByIP(ip);
            if (version != null) {
                nodeHistory.setVersion(version + 1);
            }
            nodeService.restrictSumHistory(ip);
            nodeHistoryRepository.save(nodeHistory);
        }
    }

    protected String getCurrentDateTime() {
        // Uses the instance formatter, so the result looks like the pattern "yyyy-MM-dd
        // HH:mm:ss.SSS".
        return simpleDateFormat.format(new Date());
    }

    public boolean syncDeviceConfig(String deviceUuid, String newFilePath) {
        logger.info("保存设备配置文件,newFilePath:{}", newFilePath);
        // Only the first device entry returned is used; false is returned when whale has no data
        // for the uuid.
        DeviceRO deviceRO = whaleDeviceObjectClient.getDeviceROByUuid(deviceUuid);
        if (deviceRO == null || deviceRO.getData() == null || deviceRO.getData().isEmpty()) {
            logger.error("根据设备uuid从whale中查询设备详情失败,deviceUuid:{}", deviceUuid);
            return false;
        }
        DeviceDataRO deviceDataRO = deviceRO.getData().get(0);
        String textRefId = "";
        // The imported-text reference is preferred, and the running-config reference is used when
        // it is blank.
        if (StringUtils.isEmpty(deviceDataRO.getRawImportTextRefId())) {
            textRefId = deviceDataRO.getRawConfigTextRefId();
        } else {
            textRefId = deviceDataRO.getRawImportTextRefId();
        }
        return syncConfig(deviceUuid, textRefId, newFilePath);
    }

    public boolean syncRoutConfig(String deviceUuid, String newFilePath) {
        logger.info("保存路由配置文件,newFilePath:{}", newFilePath);
        // Takes the raw import text reference from the first imported routing table; false when
        // none is returned.
        ResultRO<List<ImportedRoutingTableRO>> resultRO = whaleDevicePolicyClient.getImportRoutTable(deviceUuid);
        if (resultRO == null || resultRO.getData() == null || resultRO.getData().isEmpty()) {
            logger.error("根据设备uuid从whale中查询导入的路由表基本信息失败,deviceUuid:{}", deviceUuid);
            return false;
        }
        String textRefId = resultRO.getData().get(0).getRawImportTextRefId();
        return syncConfig(deviceUuid, textRefId, newFilePath);
    }

    /**
     * 将配置原文写入新文件
     */
    private boolean syncConfig(String deviceUuid, String textRefId, String newFilePath) {
        // Returns true only after the first raw text entry has been written to newFilePath as
        // UTF-8; a failed call, empty data or blank text returns false and creates no file.
        ResultRO<List<DeviceRawTextsRO>> resultRO = whaleDeviceObjectClient.getRawText(deviceUuid, textRefId);
        if (resultRO != null && resultRO.getSuccess() && resultRO.getData() != null && !resultRO.getData().isEmpty()) {
            DeviceRawTextsRO ro = resultRO.getData().get(0);
            if (StringUtils.isEmpty(ro.getRawTexts())) {
                logger.error("配置内容RawTexts为空");
                return false;
            }
            //判断是否是json格式，如果是取json里面的配置
            //{"":"firewalld-version=5.8.16\nsystem-mode=single\n\n#\nconfig system global\n    set admin-sport 4431\n    set admin-sport
            File file = new File(newFilePath);
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
                // FileOutputStream truncates an existing file, so each sync replaces earlier
                // content instead of appending.
                try (FileOutputStream fileOutputStream = new FileOutputStream(file);
                     BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
                        fileOutputStream, StandardCharsets.UTF_8.name()))) {
                // Looking only at the first ten characters (fewer for short texts, so substring
                // stays in range) detects the JSON wrapper that some devices return; the wrapped
                // configuration is unwrapped and written instead of the raw JSON.
                if(ro.getRawTexts().substring(0, Math.min(10, ro.getRawTexts().length())).contains("{\"\":")){
                    JSONObject jsonObject = JSONObject.parseObject(ro.getRawTexts());
                    out.write(jsonObject.getString(""));
                }else {
                    out.write(ro.getRawTexts());
                }
                // try-with-resources closes both streams again on exit, and a second close on
                // these streams has no effect.
                out.close();
                fileOutputStream.close();
                }
            } catch (IOException e) {
                // Only IOException becomes false here; a JSON parse error is a runtime exception
                // that propagates to execute's catch.
                logger.error("同步配置时，创建文件异常", e);
                return false;
            }
            return true;
        }
        logger.error("获取配置信息为空");
        return false;
    }

    /**
     * 修改文件名，区分不同设备
     */
    private String changeFileName(String deviceName, String fileName, boolean isRount) {
        String path = "";
        if (!isRount) {
            // Without a dot, lastIndexOf returns -1 and substring throws; with several dots only
            // the last one counts, so "a.b.cfg" with "fw1" gives "a.b_fw1.cfg".
            int lastIndex = fileName.lastIndexOf(".");
            path = fileName.substring(0, lastIndex)+"_"+ deviceName + fileName.substring(lastIndex);
        } else {
            int rout_start_index = fileName.length() - 7;
            path = fileName.substring(0, rout_start_index)+"_"+ deviceName + fileName.substring(rout_start_index);
        }
        return path;
    }
}
