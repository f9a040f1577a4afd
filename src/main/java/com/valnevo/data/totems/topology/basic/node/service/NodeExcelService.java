/*
 * Builds reports and notifications about network devices: a spreadsheet of devices whose
 * collection failed, change alerts sent as HTML mail or exported as a spreadsheet, and in-memory
 * rows for a change-detail export. Each public method follows the same path: load device rows
 * through the DAOs, resolve branch names from a level-to-name map built from branchRepository, and
 * turn revision data into NodeExcel or NodeChangeExcel rows. Change data comes from
 * WhaleDeviceObjectClient revision searches or from revision lists the caller passes in.
 * Spreadsheets are written under the configured directory's "report" subfolder and their path is
 * returned, with an empty string meaning no file.
 */
package com.valnevo.data.totems.topology.basic.node.service;

import com.valnevo.data.totems.topology.basic.node.dao.CredentialDAO;
import com.valnevo.data.totems.topology.basic.node.dao.NodeDAO;
import com.valnevo.data.totems.topology.basic.node.dao.NodeHistoryDAO;
import com.valnevo.data.totems.topology.basic.node.dao.SystemParamMapper;
import com.valnevo.data.totems.topology.basic.node.domain.CredentialEntity;
import com.valnevo.data.totems.topology.basic.node.domain.Node;
import com.valnevo.data.totems.topology.basic.node.domain.NodeChangeExcel;
import com.valnevo.data.totems.topology.basic.node.domain.NodeExcel;
import com.valnevo.data.totems.topology.basic.node.domain.NodeHistory;
import com.valnevo.data.totems.topology.basic.node.domain.NodeRevision;
import com.valnevo.data.totems.topology.basic.node.domain.RevisionChange;
import com.valnevo.data.totems.topology.basic.node.dto.MailServerConfDTO;
import com.valnevo.data.totems.topology.basic.node.utils.CustomMailTool;
import com.valnevo.data.totems.topology.basic.node.vo.GatherFailListVO;
import com.valnevo.data.totems.topology.common.tool.DateUtils;
import com.valnevo.data.totems.topology.common.tool.FileUtils;
import com.valnevo.data.totems.topology.common.tool.excel.ExportExcelUtil;
import com.valnevo.data.totems.topology.userms.data.domain.Branch;
import com.valnevo.data.totems.topology.userms.data.domain.User;
import com.valnevo.data.totems.topology.userms.data.repository.BranchRepository;
import com.valnevo.data.totems.topology.userms.data.repository.UserRepository;
import com.valnevo.totems.common.enums.NodeTypeEnum;
import com.valnevo.totems.common.ro.ResultRO;
import com.valnevo.totems.common.utils.DateUtil;
import com.valnevo.totems.whale.baseapi.dto.RevisionSearchDTO;
import com.valnevo.totems.whale.baseapi.ro.ChangeCountsRO;
import com.valnevo.totems.whale.baseapi.ro.RevisionSearchRO;
import com.valnevo.totems.whale.baseapi.service.WhaleDeviceObjectClient;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nimbusds.oauth2.sdk.util.CollectionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Holds no mutable state beyond its injected collaborators. Each public method rebuilds its
 * branch-name map on every call, so a renamed branch appears in the next export without
 * restarting.
 */
@Service
public class NodeExcelService {

    private static final Logger log = LoggerFactory.getLogger(NodeExcelService.class);
    /**
     * A second logger on the same category as the one above; methods below use both, so log output
     * from either lands in the same place.
     */
    private static  Logger logger = LoggerFactory.getLogger(NodeExcelService.class);

    @Autowired
    private NodeDAO nodeDAO;


    @Autowired
    private BranchRepository branchRepository;

    @Autowired
    private WhaleDeviceObjectClient whaleDeviceObjectClient;

    @Autowired
    private UserRepository userRepository;

    @Autowired
    private NodeHistoryDAO nodeHistoryDAO;

    @Autowired
    private SystemParamMapper paramMapper;

    @Autowired
    private CredentialDAO credentialDAO;


    /**
     * Root directory from configuration; files are written to its "report" subfolder, created on
     * demand.
     */
    @Value(value = "${topology.dir-path}")
    protected String dirPath;


    /**
     *  获取采集失败设备文件
     * @param deviceUuidList  采集失败设备uuid
     * @return  文件路径
     */
    public String getGatherFail(List<String> deviceUuidList){
        // The empty path doubles as the "nothing written" result: no input, no failed devices, or
        // an export error all return it, so callers cannot tell these cases apart by the return
        // value.
        String path = "";
        // 组装获取 采集失败的数据
        if(deviceUuidList == null || deviceUuidList.isEmpty()){
            return path;
        }
        // Loads the Node rows for the given uuids that the DAO counts as failed; an empty result
        // is logged as every device having succeeded.
        List<Node> list = nodeDAO.getGatherFailList(deviceUuidList);
        if(list == null ||list.isEmpty()){
            log.info("查询采集失败设备返回空，表示：全部采集成功");
            return path;
        }
        List<GatherFailListVO> voList = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            // Maps branch level to branch name. If two branches share a level, the later one in
            // findAll order wins, and a node whose level has no match gets a null branch name.
            List<Branch> branchList = branchRepository.findAll();
            Map<String, String> branchNameMap = new HashMap<>();
            if (branchList != null && branchList.size() > 0) {
                for (Branch branch : branchList) {
                    branchNameMap.put(branch.getLevel(), branch.getBranchName());
                }
            }
            for (Node node : list) {
                GatherFailListVO vo = new GatherFailListVO();
                vo.setDeviceName(node.getDeviceName());
                vo.setIp(node.getIp());
                vo.setBranchName(branchNameMap.get(node.getBranchLevel()));
                vo.setVendorName(node.getVendorName());
                vo.setTypeDesc(NodeTypeEnum.getNameByCode(node.getType()));
                // Origin code 2 is labelled online collection and 1 offline collection; null or
                // any other value becomes "unknown", so a new origin code shows as unknown rather
                // than failing.
                if (node.getOrigin() != null && node.getOrigin() == 2) {
                    vo.setOriginDesc("在线采集");
                } else if (node.getOrigin() != null && node.getOrigin() == 1) {
                    vo.setOriginDesc("离线采集");
                } else {
                    vo.setOriginDesc("未知");
                }
                // The node's creation time, formatted with this pattern, fills the collection-time
                // column.
                vo.setCreateTime(DateUtil.getTimeStamp(node.getCreatedTime(),"yyyy-MM-dd HH:mm:ss"));
                voList.add(vo);
            }
        }

        // The directory check runs on every export, so deleting the report folder at runtime is
        // harmless.
        String filePath = dirPath + "/"+"report";
        File dir = new File(filePath);
        if (!dir.exists()) {
            logger.warn("目录不存在，手动创建");
            FileUtils.createDir(filePath);
        }
        // A millisecond timestamp in the name keeps repeated exports from overwriting each other;
        // the leading slash joins it to filePath.
        String fileName = "/采集失败告警__" + DateUtil.getTimeStampWithMillisecond() + ".xlsx" ;
        path = filePath + fileName;

        log.info("采集失败告警，目录,path:{}", path);
        try {
            String title = "采集失败设备";
            String[] headers = {"设备名称", "设备ip","所属机构","品牌", "类型", "采集来源", "采集时间"};
            // Kept in the same order and length as headers, pairing each column title with a
            // GatherFailListVO property name set in the loop above.
            String[] contents = {"deviceName", "ip","branchName","vendorName", "typeDesc", "originDesc", "createTime"};
            OutputStream outputStream = new FileOutputStream(path);

            ExportExcelUtil.exportExcel(title, headers, contents, voList, outputStream);
        } catch (Exception e) {
            // Any failure while opening or writing the file resets the path, so the caller never
            // gets a path to a missing or half-written file.
            path = "";
            log.error("导出采集失败告警信息异常", e);
        }
        log.info("采集失败告警，返回文件路径path:{}", path);
        return path;
    }
    /**
     * @Description:  设备变更告警、详情导出excel
     * @param deviceUuids  需要比对的设备uuid
     * @param type  0:变更告警的设备变更信息通知邮件  1:变更详情导出excel
     */
    public String nodeChangeAlarm(String[] deviceUuids,int type){

        // Default search window is the last 24 hours. The local wall-clock time is labelled UTC
        // without shifting, so at 10:00 local the window runs from 10:00 the previous day to
        // 10:00, both rendered with a trailing "Z".
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime lastDay = now.plus(-24, ChronoUnit.HOURS);
        ZonedDateTime zdt = now.atZone(ZoneOffset.UTC);
        String isoNow = zdt.toString();
        ZonedDateTime zdt1 = lastDay.atZone(ZoneOffset.UTC);
        String isoLastDay = zdt1.toString();

        List<NodeExcel> nodes = new ArrayList<>();
        // 机构信息
        List<Branch> branchList = branchRepository.findAll();
        Map<String, String> branchNameMap = new HashMap<>();
        if(branchList != null && branchList.size() > 0){
            for (Branch branch : branchList) {
                branchNameMap.put(branch.getLevel(), branch.getBranchName());
            }
        }

        // One search object is reused for all devices; every loop pass sets device, start and end
        // before the call, so nothing carries over.
        RevisionSearchDTO searchDTO = new RevisionSearchDTO();
        for (String deviceUuid : deviceUuids) {
            Node theNode = nodeDAO.getTheNodeByUuid(deviceUuid);
            // Reset on each pass because the alert branch below may move the start time for one
            // device, and that must not leak into the next.
            isoLastDay = zdt1.toString();
            if(type==0){
                // 告警需要获取前一次数据比对
                List<NodeHistory> nodeHistorieList = nodeHistoryDAO.getAllByIPAndOrigin(theNode.getIp(), theNode.getOrigin());
                // 多于两条历史时，以第二条的采集时间作为比对起点
                if(nodeHistorieList != null && nodeHistorieList.size() > 2){
                    // The second history row's time is moved forward 999 ms, read in the system
                    // zone, shifted back 8 hours, then labelled UTC. A row created at 14:30:05.000
                    // local gives a start of 06:30:05.999Z.
                    Date date = nodeHistorieList.get(1).getCreatedTime();
                    Date time = new Date(date.getTime() + 999);

                    Instant instant = time.toInstant();
                    lastDay = LocalDateTime.ofInstant(instant, ZoneId.systemDefault()).plus(-8, ChronoUnit.HOURS);
                    isoLastDay = lastDay.atZone(ZoneOffset.UTC).toString();
                }
            }

            searchDTO.setDeviceUuid(deviceUuid);
            searchDTO.setStartTime(isoLastDay);
            searchDTO.setEndTime(isoNow);
            ResultRO<List<RevisionSearchRO>> revisResultRO = whaleDeviceObjectClient.getRevisionSearch(searchDTO);
            // A failed or null response skips the device with no log entry, so it produces no
            // alert row and no export row.
            if (revisResultRO != null && revisResultRO.getSuccess()) {
                logger.info("whale 返回节点 ("+ deviceUuid + ") 设备变更的信息原始json为："+JSON.toJSONString(revisResultRO));
                List<RevisionSearchRO> data = revisResultRO.getData();
                if(data == null || data.isEmpty()){
                    continue;
                }
                // Keyed by revision type; if several revisions share a type, the counts from the
                // last one in the list are kept.
                Map<String,ChangeCountsRO> map = new HashMap<>();

                if(type==0){
                    for (RevisionSearchRO obj : data) {
                        String changeType = obj.getType();
                        map.put(changeType,obj.getChangeCounts());
                    }
                    // 告警内容
                    String time = data.get(0).getRevisionTime();
                    Boolean change = false;
                    Boolean policyChange = false;
                    List<ChangeCountsRO> changeCountsROList = new ArrayList<>();
                    List<String> policyChangeTypes = new ArrayList<>();
                    // Any type other than NEW_DEVICE marks a change; types that also carry counts
                    // mark a policy change and add their counts and label to two lists in step.
                    // For keys NEW_DEVICE, UPDATE with counts and one other without, one row
                    // labelled policy-config change results. HashMap order makes the row order
                    // unspecified.
                    for (String string : map.keySet()) {
                        if (StringUtils.equals(string, "NEW_DEVICE")) continue;
                        change = true;
                        if (map.get(string) != null) {
                            policyChange = true;
                            changeCountsROList.add(map.get(string));
                            policyChangeTypes.add("UPDATE".equalsIgnoreCase(string) ? "策略配置变更" : "路由表变更");
                        }
                    }
                    // A device whose only revision type is NEW_DEVICE is not reported.
                    if(!change){
                        continue;
                    }
                    NodeExcel nodeExcel = new NodeExcel();
                    nodeExcel.setDeviceName(theNode.getDeviceName());
                    nodeExcel.setIp(theNode.getIp());
                    nodeExcel.setType(theNode.getType());
                    nodeExcel.setBranchLevel(theNode.getBranchLevel());
                    nodeExcel.setBranchName(branchNameMap.get(theNode.getBranchLevel()));
                    //品牌
                    nodeExcel.setVendorName(theNode.getVendorName());
                    nodeExcel.setModelNumber(theNode.getModelNumber());
                    nodeExcel.setChangeTime(time);
                    // Only the alert branch copies this flag; the mail step below relies on it,
                    // while export rows leave it unset.
                    nodeExcel.setIsChangeWarn(theNode.getIsChangeWarn());
                    nodeExcel.setOrigin(theNode.getOrigin());
                    nodeExcel.setChangeCountsROList(changeCountsROList);
                    nodeExcel.setPolicyChangeTypes(policyChangeTypes);

                    // This exact label is what the mail step compares against to decide whether to
                    // append the per-type counts table.
                    if(policyChange){
                        nodeExcel.setChangeType("策略变更");
                    }else{
                        nodeExcel.setChangeType("配置变更");
                    }
                    nodes.add(nodeExcel);
                }else if(type ==1 ){
                    // The export writes one row per revision instead of one per device, again
                    // skipping NEW_DEVICE.
                    for (RevisionSearchRO obj : data) {
                        String changeType = obj.getType();
                        if (StringUtils.equals(changeType, "NEW_DEVICE")) continue;
                        NodeExcel nodeExcel = new NodeExcel();
                        nodeExcel.setDeviceName(theNode.getDeviceName());
                        nodeExcel.setIp(theNode.getIp());
                        nodeExcel.setType(theNode.getType());
                        nodeExcel.setBranchLevel(theNode.getBranchLevel());
                        nodeExcel.setBranchName(branchNameMap.get(theNode.getBranchLevel()));
                        //品牌
                        nodeExcel.setVendorName(theNode.getVendorName());
                        nodeExcel.setModelNumber(theNode.getModelNumber());
                        nodeExcel.setChangeTime(obj.getRevisionTime());
                        nodeExcel.setOrigin(theNode.getOrigin());

                        // A revision with counts is a policy change and lists each non-null count;
                        // one without counts is a plain configuration change.
                        if(obj.getChangeCounts() != null){
                            ChangeCountsRO changeCountsRO = obj.getChangeCounts();

                            StringBuffer changeTypeStr = new StringBuffer();

                            if(changeCountsRO.getRULE_LIST()!=null){
                                changeTypeStr.append(",策略表(" + changeCountsRO.getRULE_LIST() + ")");
                            }
                            if(changeCountsRO.getRULE_ITEM()!=null){
                                changeTypeStr.append(",策略项(" + changeCountsRO.getRULE_ITEM()+ ")");
                            }
                            if(changeCountsRO.getNETWORK_OBJECT()!=null){
                                changeTypeStr.append(",网络对象(" + changeCountsRO.getNETWORK_OBJECT()+ ")");
                            }
                            if(changeCountsRO.getNETWORK_GROUP_OBJECT()!=null){
                                changeTypeStr.append(",网络对象组(" + changeCountsRO.getNETWORK_GROUP_OBJECT()+ ")");
                            }
                            if(changeCountsRO.getSERVICE_OBJECT()!=null){
                                changeTypeStr.append(",服务对象(" + changeCountsRO.getSERVICE_OBJECT()+ ")");
                            }
                            if(changeCountsRO.getSERVICE_GROUP_OBJECT()!=null){
                                changeTypeStr.append(",服务对象组(" + changeCountsRO.getSERVICE_GROUP_OBJECT()+ ")");
                            }
                            if(changeCountsRO.getTIME_OBJECT()!=null){
                                changeTypeStr.append(",时间对象(" + changeCountsRO.getTIME_OBJECT()+ ")");
                            }
                            if(changeCountsRO.getZONE()!=null){
                                changeTypeStr.append(",域对象(" + changeCountsRO.getZONE()+ ")");
                            }
                            if(changeCountsRO.getROUTING_ENTRY()!=null){
                                // Types containing "IRT" get the plain routing labels; any other
                                // type, or null, gets the static-routing labels. A type containing
                                // IRT with ROUTING_ENTRY 3 appends ",路由条目(3)".
                                if(changeType!=null&&changeType.contains("IRT")){
                                    changeTypeStr.append(",路由条目(" + changeCountsRO.getROUTING_ENTRY()+ ")");
                                }else {
                                    changeTypeStr.append(",静态路由条目(" + changeCountsRO.getROUTING_ENTRY()+ ")");
                                }
                            }
                            if(changeCountsRO.getROUTING_TABLE()!=null){
                                if(changeType!=null&&changeType.contains("IRT")){
                                    changeTypeStr.append(",路由表(" + changeCountsRO.getROUTING_TABLE()+ ")");
                                }else {
                                    changeTypeStr.append(",静态路由表(" + changeCountsRO.getROUTING_TABLE()+ ")");
                                }
                            }

                            // substring(1) drops the leading comma, so ",策略表(2),策略项(5)" becomes
                            // "策略表(2),策略项(5)". With no non-null count in the object the
                            // brackets are left empty.
                            nodeExcel.setChangeType("策略变更["+(changeTypeStr.length() > 0 ? changeTypeStr.substring(1) : "")+"]");
                        }else{
                            nodeExcel.setChangeType("配置变更");
                        }
                        nodes.add(nodeExcel);

                    }
                }
            }
        }

        // Type 0 only sends mail and falls through to return null; type 1 writes the spreadsheet
        // and returns its path.
        if(type == 0){
            // 告警，发送邮件
            if(nodes != null&&nodes.size()>0){
                for(NodeExcel node : nodes){
                    // Mail goes out only for devices whose change-warning flag is exactly 1; null
                    // or other values are silently skipped.
                    if(node.getIsChangeWarn()!=null && node.getIsChangeWarn()==1){
                        try{
                            // 根据机构level,查询用户信息
                            List<User> userList = userRepository.findByBranchLevel(node.getBranchLevel());
                            String toAddress = "";
                            for(User user :userList){
                                if(!com.valnevo.data.totems.topology.common.tool.StringUtils.isEmpty(user.getEmail())){
                                    // Each address is prefixed with a comma, giving
                                    // ",first,second"; the leading comma is removed with
                                    // substring(1) when logging and sending.
                                    toAddress = toAddress + "," + user.getEmail();
                                }
                            }
                            // With no addresses the device is skipped before the mail
                            // configuration is read or any mail is built.
                            if(com.valnevo.data.totems.topology.common.tool.StringUtils.isEmpty(toAddress)) continue;

                            Date currentdate = new Date();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            // The subject carries the device IP and the send time, not the
                            // revision time.
                            String subject = "设备配置变更告警[" + node.getIp() + "][" + sdf.format(currentdate)+"]";
                            String content = "设备配置有变更，请管理员注意查阅确认，设备及变更信息如下：<br/>设备信息：<br/>";
                            // The device table is one header row and one data row with the values
                            // written in as they are; a null field appears as the text "null".
                            content = content + "<table border=\"1\" style=\"width: 100%;    font-size: 12px;    border: 1px solid #eee;    text-align: center;    border-collapse: collapse;    border-spacing: 1;    border-spacing: 0;\">"
                                    +"    <thead style=\"background: #c6ddf7\">"
                                    +"      <tr>"
                                    +"        <th style=\"padding: 5px 0\">设备类型</th>"
                                    +"        <th>设备管理IP</th>"
                                    +"        <th>设备名称</th>"
                                    +"        <th>所属组织机构</th>"
                                    +"        <th>品牌</th>"
                                    +"        <th>型号</th>"
                                    +"        <th>最近采集时间</th>"
                                    +"        <th>变更类型</th>"
                                    +"      </tr>"
                                    +"    </thead>"
                                    +"    <tbody>"
                                    +"      <tr>"
                                    +"        <td style=\"padding: 5px 0\">"+node.getTypeStr()+"</td>"
                                    +"        <td>"+node.getIp()+"</td>"
                                    +"        <td>"+node.getDeviceName()+"</td>"
                                    +"        <td>"+node.getBranchName()+"</td>"
                                    +"        <td>"+node.getVendorName()+"</td>"
                                    +"        <td>"+node.getModelNumber()+"</td>"
                                    +"        <td>"+node.getChangeTime()+"</td>"
                                    +"        <td>"+node.getChangeType()+"</td>"
                                    +"      </tr>"
                                    +"    </tbody>"
                                    +"  </table>";
                            // Only alert rows labelled exactly as a policy change get the second
                            // table; export-style labels with brackets never reach this path.
                            if("策略变更".equals(node.getChangeType())){
                                List<ChangeCountsRO> changeCountsROList = node.getChangeCountsROList();
                                List<String> policyChangeTypes = node.getPolicyChangeTypes();
                                content = content + "<br/><br/>"+"变更信息："
                                        +"<br/><table border=\"1\" style=\"width: 100%;    font-size: 12px;    border: 1px solid #eee;    text-align: center;    border-collapse: collapse;    border-spacing: 1;    border-spacing: 0;\">"
                                        +"    <thead style=\"background: #c6ddf7\">"
                                        +"      <tr>"
                                        +"        <th style=\"padding: 5px 0\">变更类型</th>"
                                        +"        <th>策略表</th>"
                                        +"        <th>策略项</th>"
                                        +"        <th>网络对象</th>"
                                        +"        <th>网络对象组</th>"
                                        +"        <th>服务对象</th>"
                                        +"        <th>服务对象组</th>"
                                        +"        <th>时间对象</th>"
                                        +"        <th>域对象</th>"
                                        +"        <th>路由</th>"
                                        +"        <th>路由表</th>"
                                        +"      </tr>"
                                        +"    </thead>"
                                        +"    <tbody>";

                                // Index i reads both lists together; they are filled in the same
                                // step during the alert build, so their lengths match. Null counts
                                // are shown as 0.
                                for (int i = 0; i < changeCountsROList.size(); i++) {

                                    content = content +"<tr>"
                                            +"        <td style=\"padding: 5px 0\">"+ policyChangeTypes.get(i) +"</td>"
                                            +"        <td>"+ (changeCountsROList.get(i).getRULE_LIST() !=null ? changeCountsROList.get(i).getRULE_LIST() : 0) +"</td>"
                                            +"        <td>"+ (changeCountsROList.get(i).getRULE_ITEM() !=null ? changeCountsROList.get(i).getRULE_ITEM() : 0) +"</td>"
                                            +"        <td>"+ (changeCountsROList.get(i).getNETWORK_OBJECT() !=null ? changeCountsROList.get(i).getNETWORK_OBJECT() : 0) +"</td>"
                                            +"        <td>"+ (changeCountsROList.get(i).getNETWORK_GROUP_OBJECT() !=null ? changeCountsROList.get(i).getNETWORK_GROUP_OBJECT() : 0) +"</td>"
                                            +"        <td>"+ (changeCountsROList.get(i).getSERVICE_OBJECT() !=null ? changeCountsROList.get(i).getSERVICE_OBJECT() : 0) +"</td>"
                                            +"        <td>"+ (changeCountsROList.get(i).getSERVICE_GROUP_OBJECT() !=null ? changeCountsROList.get(i).getSERVICE_GROUP_OBJECT() : 0) +"</td>"
                                            +"        <td>"+ (changeCountsROList.get(i).getTIME_OBJECT() !=null ? changeCountsROList.get(i).getTIME_OBJECT() : 0) +"</td>"
                                            +"        <td>"+ (changeCountsROList.get(i).getZONE() !=null ? changeCountsROList.get(i).getZONE() : 0) +"</td>"
                                            +"        <td>"+ (changeCountsROList.get(i).getROUTING_ENTRY()!=null ? changeCountsROList.get(i).getROUTING_ENTRY() : 0) +"</td>"
                                            +"        <td>"+ (changeCountsROList.get(i).getROUTING_TABLE()!=null ? changeCountsROList.get(i).getROUTING_TABLE() : 0) +"</td>"
                                            +"      </tr>";
                                }

                                content = content +"    </tbody>"
                                        +"  </table>";
                            }

                            logger.info("设备变更告警发送到邮箱，subject:{},toAddress:{}",subject,toAddress.substring(1));
                            // The mail server settings are looked up again for every device, under
                            // the key "mailServer"; if none exist an error is logged and no mail
                            // is sent.
                            MailServerConfDTO emialDTO = paramMapper.findEmailParam("mailServer");

                            if(emialDTO != null){
                                CustomMailTool.sendEmail(emialDTO,toAddress.substring(1),subject,content);
                            } else {
                                logger.error("设备变更告警查询系统邮箱配置，返回空");
                            }
                        } catch(Exception e){
                            logger.error("设备变更告警，发送邮件失败",e);
                        }
                    }
                }
            }
        }else if(type ==1){
            String filePath = dirPath + "/"+"report";
            File dir = new File(filePath);
            if (!dir.exists()) {
                logger.warn("目录不存在，手动创建");
                FileUtils.createDir(filePath);
            }
            // The same timestamped naming as the collection-failure export; title is reused for
            // the sheet title once the path is built.
            String title = "/设备变更告警__" + DateUtils.getTimeStampWithMillisecond() + ".xlsx" ;
            String path = filePath + title;

            log.info("设备变更告警，目录,path:{}", path);
            try {
                title = "变更告警";
                String[] headers = {"设备名称", "设备ip","所属机构","品牌", "类型", "采集来源", "采集时间", "变更类型"};
                // Column properties read from NodeExcel; the lists line up position by position
                // with headers.
                String[] contents = {"deviceName", "ip","branchName","vendorName", "typeStr", "originStr", "changeTime", "changeType"};
                OutputStream outputStream = new FileOutputStream(path);

                ExportExcelUtil.exportExcel(title, headers, contents, nodes, outputStream);
            } catch (Exception e) {
                // On any write failure an empty path is returned, matching the collection-failure
                // export.
                path = "";
                log.error("导出设备变更告警信息异常", e);
            }

            log.info("设备变更告警，返回文件路径path:{}", path);
            return path;
        }
        // Reached for type 0 and for any type other than 0 or 1, which builds rows but neither
        // mails nor exports them.
        return null;
    }

    /**
     * @Description:  设备详情导出excel
     * @param nodeRevisions whale返回历史
     * @param revisionChanges  whale返回详情列表
     */
    public JSONObject nodeChangeDetail(List<NodeRevision> nodeRevisions, List<RevisionChange> revisionChanges) throws IOException {

        // The result holds the device rows under "nodes", the object-level changes under
        // "changeList" and a fixed status of "0"; no file is written here.
        JSONObject object = new JSONObject();
        List<NodeExcel> nodes = new ArrayList<>();
        List<NodeChangeExcel> changeList = new ArrayList<>();
        // 机构信息
        List<Branch> branchList = branchRepository.findAll();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Map<String, String> branchNameMap = new HashMap<>();
        if(branchList != null && branchList.size() > 0){
            for (Branch branch : branchList) {
                branchNameMap.put(branch.getLevel(), branch.getBranchName());
            }
        }

        for (NodeRevision nodeRevision : nodeRevisions){
            String changeType = nodeRevision.getType();
            NodeExcel nodeExcel = new NodeExcel();
            // The revision id must be a numeric history id; it locates a history row whose IP then
            // selects the current node, so the row shows the node's present name and branch.
            NodeHistory nodeHistoryById = nodeHistoryDAO.getNodeHistoryById(Integer.parseInt(nodeRevision.getId()));
            Node theNode = nodeDAO.getTheNodeByIP(nodeHistoryById.getIp());

            nodeExcel.setDeviceName(theNode.getDeviceName());
            nodeExcel.setIp(theNode.getIp());
            nodeExcel.setType(theNode.getType());
            nodeExcel.setBranchLevel(theNode.getBranchLevel());
            nodeExcel.setBranchName(branchNameMap.get(theNode.getBranchLevel()));
            nodeExcel.setVendorName(theNode.getVendorName());
            nodeExcel.setModelNumber(theNode.getModelNumber());

            // The revision time is epoch milliseconds, formatted in the system zone.
            Date date = new Date();
            date.setTime(nodeRevision.getTime());
            nodeExcel.setChangeTime(simpleDateFormat.format(date));
            nodeExcel.setOrigin(theNode.getOrigin());


            // Only revisions that carry counts become rows, so a revision without counts leaves no
            // device row at all.
            if(nodeRevision.getChangeCounts() != null){
                // Counts arrive as a JSON string and are parsed into the same counts type the
                // alert path uses.
                ChangeCountsRO changeCountsRO = JSONObject.parseObject(nodeRevision.getChangeCounts(),ChangeCountsRO.class);

                StringBuffer changeTypeStr = new StringBuffer();

                if(changeCountsRO.getRULE_LIST()!=null){
                    // These labels differ from the alert export's wording but match
                    // objectTypeString below, so the summary and the change list use the same
                    // terms.
                    changeTypeStr.append(",策略集(" + changeCountsRO.getRULE_LIST() + ")");
                }
                if(changeCountsRO.getRULE_ITEM()!=null){
                    changeTypeStr.append(",策略条目(" + changeCountsRO.getRULE_ITEM()+ ")");
                }
                if(changeCountsRO.getNETWORK_OBJECT()!=null){
                    changeTypeStr.append(",地址对象(" + changeCountsRO.getNETWORK_OBJECT()+ ")");
                }
                if(changeCountsRO.getNETWORK_GROUP_OBJECT()!=null){
                    changeTypeStr.append(",地址组对象(" + changeCountsRO.getNETWORK_GROUP_OBJECT()+ ")");
                }
                if(changeCountsRO.getSERVICE_OBJECT()!=null){
                    changeTypeStr.append(",服务对象(" + changeCountsRO.getSERVICE_OBJECT()+ ")");
                }
                if(changeCountsRO.getSERVICE_GROUP_OBJECT()!=null){
                    changeTypeStr.append(",服务组对象(" + changeCountsRO.getSERVICE_GROUP_OBJECT()+ ")");
                }
                if(changeCountsRO.getTIME_OBJECT()!=null){
                    changeTypeStr.append(",时间对象(" + changeCountsRO.getTIME_OBJECT()+ ")");
                }
                if(changeCountsRO.getZONE()!=null){
                    changeTypeStr.append(",安全域(" + changeCountsRO.getZONE()+ ")");
                }
                if(changeCountsRO.getROUTING_ENTRY()!=null){
                    if(changeType!=null&&changeType.contains("IRT")){
                        changeTypeStr.append(",路由条目(" + changeCountsRO.getROUTING_ENTRY()+ ")");
                    }else {
                        changeTypeStr.append(",静态路由条目(" + changeCountsRO.getROUTING_ENTRY()+ ")");
                    }
                }
                if(changeCountsRO.getROUTING_TABLE()!=null){
                    if(changeType!=null&&changeType.contains("IRT")){
                        changeTypeStr.append(",路由表(" + changeCountsRO.getROUTING_TABLE()+ ")");
                    }else {
                        changeTypeStr.append(",静态路由表(" + changeCountsRO.getROUTING_TABLE()+ ")");
                    }
                }

                // As in the type 1 export, the leading comma is dropped, and the brackets are left
                // empty when no parsed count is non-null.
                nodeExcel.setChangeType("策略变更["+(changeTypeStr.length() > 0 ? changeTypeStr.substring(1) : "")+"]");
                nodes.add(nodeExcel);
            }
        }

        // A parent entry without children becomes one row itself; a parent with children
        // contributes one row per child and none for itself; entries that are not parents are
        // skipped.
        for (RevisionChange revisionChange : revisionChanges){
            if(revisionChange.getParent() && CollectionUtils.isEmpty(revisionChange.getRevisionChanges())){
                NodeChangeExcel revisionChange1 = new NodeChangeExcel();
                NodeChangeExcel nodeChangeExcel = change(revisionChange1,revisionChange);
                changeList.add(nodeChangeExcel);
            }else if(revisionChange.getParent() && CollectionUtils.isNotEmpty(revisionChange.getRevisionChanges())){
                for(RevisionChange change :revisionChange.getRevisionChanges()){
                    NodeChangeExcel revisionChange1 = new NodeChangeExcel();
                    NodeChangeExcel nodeChangeExcel = change(revisionChange1,change);
                    changeList.add(nodeChangeExcel);
                }
            }
        }

        object.put("nodes",nodes);
        object.put("changeList",changeList);
        object.put("status","0");
        return object;
    }


    /**
     * Fills the passed-in row and returns that same object. The formatter is created per call, as
     * SimpleDateFormat holds mutable state.
     */
    private NodeChangeExcel change(NodeChangeExcel nodeChangeExcel, RevisionChange revisionChange) {

        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        nodeChangeExcel.setChangeType(typeString(revisionChange.getChangeType()));
        nodeChangeExcel.setObjectType(objectTypeString(revisionChange.getObjectType()));
        nodeChangeExcel.setObjectName(revisionChange.getObjectName());
        nodeChangeExcel.setPreConfigText(revisionChange.getPreConfigText());
        nodeChangeExcel.setConfigText(revisionChange.getConfigText());
        // Revision time is epoch milliseconds, formatted in the system zone.
        date.setTime(revisionChange.getRevisionTime());
        nodeChangeExcel.setRevisionTime(simpleDateFormat.format(date));

        return nodeChangeExcel;
    }

    /**
     * Maps the three change codes to their labels; any other value, including null, returns null
     * and leaves the cell empty.
     */
    private String typeString(String string) {
        if ("UPDATED".equals(string)) {
            return "更新";
        }
        if ("ADDED".equals(string)) {
            return "新增";
        }
        if ("DELETED".equals(string)) {
            return "删除";
        }
        return null;
    }

    /**
     * Maps the ten object-type codes to the labels used in the change summary above; any unknown
     * code returns null.
     */
    private String objectTypeString(String type) {
        if ("RULE_LIST".equals(type)) {
            return "策略集";
        }
        if ("RULE_ITEM".equals(type)) {
            return "策略条目";
        }
        if ("NETWORK_OBJECT".equals(type)) {
            return "地址对象";
        }
        if ("NETWORK_GROUP_OBJECT".equals(type)) {
            return "地址组对象";
        }
        if ("SERVICE_OBJECT".equals(type)) {
            return "服务对象";
        }
        if ("SERVICE_GROUP_OBJECT".equals(type)) {
            return "服务组对象";
        }
        if ("TIME_OBJECT".equals(type)) {
            return "时间对象";
        }
        if ("ZONE".equals(type)) {
            return "安全域";
        }
        if ("ROUTING_ENTRY".equals(type)) {
            return "路由条目";
        }
        if ("ROUTING_TABLE".equals(type)) {
            return "路由表";
        }
        return null;
    }

    /**
     * Passes the branch level straight to the DAO and returns its list unchanged.
     */
    public List<CredentialEntity> getAllCredential(String branchLevel) {
    	return credentialDAO.getAllCredential(branchLevel);
    }
}
