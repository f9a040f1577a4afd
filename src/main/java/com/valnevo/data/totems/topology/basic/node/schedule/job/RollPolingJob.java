/*
 * Quartz job that runs one gather cycle, named by the job key. It loads the cycle's nodes and
 * drops any whose device lookup fails or whose device is flagged virtual. For each remaining node
 * with a gather id it requests a config pull. A null or unsuccessful pull, or a first profile with
 * status ERROR, sets node state 2, refreshes its time and appends a versioned NodeHistory row with
 * a categorised message. Any other result sets state -1 and stores the returned task type and
 * uuid. The static isRunning flag is true while execute runs and is cleared in its finally block.
 */
package com.valnevo.data.totems.topology.basic.node.schedule.job;

import com.valnevo.data.totems.topology.basic.node.dao.NodeDAO;
import com.valnevo.data.totems.topology.basic.node.dao.NodeHistoryDAO;
import com.valnevo.data.totems.topology.basic.node.dao.NodeHistoryRepository;
import com.valnevo.data.totems.topology.basic.node.domain.Node;
import com.valnevo.data.totems.topology.basic.node.domain.NodeHistory;
import com.valnevo.data.totems.topology.basic.node.service.NodeService;
import com.valnevo.totems.common.ro.ResultRO;
import com.valnevo.totems.whale.baseapi.ro.DeviceDataRO;
import com.valnevo.totems.whale.baseapi.ro.DeviceRO;
import com.valnevo.totems.whale.baseapi.service.WhaleDeviceObjectClient;
import com.valnevo.totems.whale.system.ro.DeviceProfileRO;
import com.valnevo.totems.whale.system.service.WhaleDeviceProfile;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class RollPolingJob implements Job {
    private static final Logger logger = LoggerFactory.getLogger(RollPolingJob.class);

    /**
     * Static, so one value is shared by every instance of the job; execute sets it on entry and
     * resets it in finally whether or not an exception occurred.
     */
    public static boolean isRunning = false;

    /**
     * Millisecond-precision pattern, read only by getCurrentDateTime.
     */
    protected final SimpleDateFormat simpleDateFormat=new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss.SSS");
    @Autowired
    NodeService nodeService;
    @Autowired
    NodeDAO nodeDAO;
    @Autowired
    NodeHistoryDAO nodeHistoryDAO;
    @Autowired
    NodeHistoryRepository nodeHistoryRepository;
    @Autowired
    private WhaleDeviceObjectClient whaleDeviceObjectClient;
    @Autowired
    private WhaleDeviceProfile whaleDeviceProfile;

    @Override
    public void execute(JobExecutionContext jobExecutionContext) throws JobExecutionException {
        // The job key name doubles as the gather cycle id, so each cycle needs a JobDetail named
        // after that id.
        String cycleId=jobExecutionContext.getJobDetail().getKey().getName();
        try {
            logger.info("RollPolingJob("+cycleId+")"+" start...");
            isRunning = true;
            //根据调度周期ID得到设备列表
            List<Node> nodes=nodeService.getNodesByGatherCycle(cycleId);
            // A null list is replaced by an empty one, so both loops run zero times and the job
            // only logs start and stop.
            if (nodes != null) {
                logger.info("此调度周期待处理设备数量[{}]", nodes.size());
            } else {
                nodes = new ArrayList<>();
            }
            List<Node> gatherNodes = new ArrayList<>();

            //过滤不采集的设备
            for (Node node:nodes) {
                String deviceUuid = node.getUuid();
                // One remote lookup per node; a null or unsuccessful response skips just that
                // node, not the cycle.
                DeviceRO deviceRO = whaleDeviceObjectClient.getDeviceROByUuid(deviceUuid);
                if (deviceRO == null || !deviceRO.getSuccess()) {
                    logger.error("设备查询失败，uuid:[{}]", deviceUuid);
                    continue;
                }

                // Only the first element of the returned data is inspected.
                DeviceDataRO dataObject = deviceRO.getData().get(0);
                //vsys为虚设备
                if (null != dataObject.getIsVsys()) {
                    if (dataObject.getIsVsys()) {
                        logger.info("虚设备跳过uuid[{}]", deviceUuid);
                        continue;
                    }
                }
                //可以采集
                gatherNodes.add(node);
            }
            logger.info("过滤后待处理设备数量[{}]", gatherNodes.size());

            if(gatherNodes.size()>0){
                for (Node node:gatherNodes) {
                    String gid = node.getGatherId();
                    // Nodes with a null or empty gather id are skipped before any remote call, so
                    // their stored state is left unchanged.
                    if(gid==null || "".equals(gid)){
                        logger.error("调度周期id为[{}],获取到采集ID为空[{}],跳过",cycleId,gid);
                        continue;
                    }
                    //获取配置
                    logger.info("当前处理设备:名字[{}]、ip[{}]、uuid[{}]、采集id[{}]",node.getDeviceName(),node.getIp(), node.getUuid(), gid);
                    ResultRO<List<DeviceProfileRO>> resultRO = whaleDeviceProfile.pullConfigAsync(gid);
                    if (resultRO==null||!resultRO.getSuccess()) {
                        //设置node状态为失败
                        nodeDAO.updateNodeStateBy(gid, 2);
                        //更新时间
                        nodeDAO.updateCreateTime(gid);
                        //调用接口1失败，更新节点历史表
                        String ipById = nodeDAO.getIpByGatherId(gid);
                        Node theNodeByIP = nodeDAO.getTheNodeByIP(ipById);
                        NodeHistory nodeHistory = new NodeHistory();
                        nodeHistory.setIp(ipById);
                        nodeHistory.setCreatedTime(theNodeByIP.getCreatedTime());
                        //查询版本
                        Integer version = nodeHistoryDAO.getCurrentVersionByIP(ipById);
                        // The new row takes the next version for the ip, for example current 3
                        // gives 4; when no version exists the field is left unset.
                        if (version != null) {
                            version += 1;
                            nodeHistory.setVersion(version);
                        }
                        //查询message并判断错误类型
                        String msg = resultRO == null ? null : resultRO.getMessage();
                        // A null result or message becomes an empty string, which matches neither
                        // known text and so gets only the unknown-cause prefix.
                        if (msg == null) {
                            msg = "";
                        }
                        nodeHistory.setState(2);
                        // The raw message is matched by substring, checked in this order, and the
                        // first match picks the prefix; the original text is kept after it.
                        if(msg.contains("Failed to pull running config from device profile")){
                            msg = "设备连接失败," + msg;
                        } else if (msg.contains("Resource not found Device profile not found")) {
                            msg = "解析错误！找不到资源设备配置文件," + msg;
                        } else {
                            msg = "其他未知异常引起," + msg;
                        }
                        nodeHistory.setMsg(msg);

                        //限制条数
                        nodeService.restrictSumHistory(ipById);
                        //插入数据
                        nodeHistoryRepository.save(nodeHistory);
                        logger.info("节点采集ID：(" + gid + ")采集失败");
                        continue;
                    }
                    // 成功解析
                    DeviceProfileRO data = resultRO.getData().get(0);
                    // The status match ignores case.
                    if (data.getStatus().equalsIgnoreCase("ERROR")) {
                        //失败
                        //设置node状态为失败
                        nodeDAO.updateNodeStateBy(gid, 2);
                        //更新时间
                        nodeDAO.updateCreateTime(gid);
                        //调用接口1失败，更新节点历史表
                        String ipById = nodeDAO.getIpByGatherId(gid);
                        // The same steps as the failed-call branch above, but reached when the
                        // call succeeded and the first profile reports ERROR.
                        Node theNodeByIP = nodeDAO.getTheNodeByIP(ipById);
                        NodeHistory nodeHistory = new NodeHistory();
                        nodeHistory.setIp(ipById);
                        nodeHistory.setCreatedTime(theNodeByIP.getCreatedTime());
                        //查询版本
                        Integer version = nodeHistoryDAO.getCurrentVersionByIP(ipById);
                        if (version != null) {
                            version += 1;
                            nodeHistory.setVersion(version);
                        }
                        //判断错误类型
                        String msg = resultRO.getMessage() == null ? "调用whale接口1失败" : resultRO.getMessage();
                        nodeHistory.setState(2);
                        if(msg.contains("Failed to pull running config from device profile")){
                            msg = "设备连接失败," + msg;
                        } else if (msg.contains("Resource not found Device profile not found")) {
                            msg = "解析错误！找不到资源设备配置文件," + msg;
                        } else {
                            msg = "其他未知异常引起," + msg;
                        }
                        nodeHistory.setMsg(msg);

                        //限制条数
                        nodeService.restrictSumHistory(ipById);
                        //插入数据
                        nodeHistoryRepository.save(nodeHistory);
                        logger.info("节点采集ID：(" + gid + ")采集失败");
                        continue;
                    } else {
                        //成功
                        //设置node状态为正在采集
                        nodeDAO.updateNodeStateBy(gid, -1);
                        //更新时间
                        nodeDAO.updateCreateTime(gid);

                        //更新 uuid、task_type
                        nodeDAO.updateNodeTaskTypeUuid(gid, data.getTaskType(), data.getUuid());
                        // On this path no history row is written; the node keeps state -1 together
                        // with the task type and uuid taken from the first profile.
                        logger.info("节点采集ID：(" + gid + ")"+"正在采集，请等待...");
                    }
                }
            }
           logger.info("RollPolingJob("+cycleId+")"+" stop...");
        } catch (Exception e) {
            // Any exception ends processing of the remaining nodes in this cycle; it is logged and
            // not rethrown, so the job returns normally to Quartz.
            logger.error("立即采集后台守护线程启动失败", e);
        } finally {
            logger.info("Job Gather Thread Stop!");
            // Runs after success and after a caught exception alike, so the flag is always cleared
            // when execute returns.
            isRunning = false;
        }
    }

    /**
     * Formats the current time with the shared pattern above.
     */
    protected String getCurrentDateTime(){
        return this.simpleDateFormat.format(new Date());
    }
}
