/*
 * Serves the HTTP endpoints for managing network device nodes: importing configuration files and
 * route tables, building a simulated gateway, adding and updating online collection nodes,
 * querying history and revisions, session monitors, and batch assignment of credentials and
 * collection cycles. Most handlers fill in defaults for missing parameters, run a validation step,
 * pass the work to NodeService and return a JSON string with "result" and "msg" keys, writing a
 * business log entry on the outcome. addGateway and batchUpload wrap files on disk as
 * MockMultipartFile objects and call validateImprotFile and uploadRouteTable directly, so those
 * two handlers also serve as the shared import path. In addGateway the route table is uploaded
 * only after the configuration import reports success. When no branch level is passed, the default
 * comes from the current user's record.
 */
package com.valnevo.data.totems.topology.basic.node.controller;

import com.valnevo.data.totems.log.client.LogClientSimple;
import com.valnevo.data.totems.log.common.enums.BusinessLogType;
import com.valnevo.data.totems.log.common.enums.LogLevel;
import com.valnevo.data.totems.topology.basic.node.domain.Node;
import com.valnevo.data.totems.topology.basic.node.domain.NodeHistory;
import com.valnevo.data.totems.topology.basic.node.domain.NodeRevision;
import com.valnevo.data.totems.topology.basic.node.domain.RevisionChange;
import com.valnevo.data.totems.topology.basic.node.domain.RouteTableHistory;
import com.valnevo.data.totems.topology.basic.node.dto.NodeHistoryDTO;
import com.valnevo.data.totems.topology.basic.node.dto.ProbeLinkRequest;
import com.valnevo.data.totems.topology.basic.node.dto.ProbeLinkResponse;
import com.valnevo.data.totems.topology.basic.node.dto.SessionMonitorContext;
import com.valnevo.data.totems.topology.basic.node.service.NodeExcelService;
import com.valnevo.data.totems.topology.basic.node.service.NodeService;
import com.valnevo.data.totems.topology.basic.node.vo.TopoNodeVO;
import com.valnevo.data.totems.topology.common.Result;
import com.valnevo.data.totems.topology.common.ReturnT;
import com.valnevo.data.totems.topology.common.tool.FileUtils;
import com.valnevo.data.totems.topology.common.tool.ParamUtils;
import com.valnevo.data.totems.topology.common.tool.StringUtils;
import com.valnevo.data.totems.topology.constant.Constants;
import com.valnevo.data.totems.topology.relevance.dto.CascadeNodeForUploadDTO;
import com.valnevo.data.totems.topology.relevance.service.CascadeNodeService;
import com.valnevo.data.totems.topology.userms.data.domain.User;
import com.valnevo.data.totems.topology.userms.service.UMSUserService;
import com.valnevo.totems.common.TotemsReturnT;
import com.valnevo.totems.common.enums.IPTypeEnum;
import com.valnevo.totems.common.enums.NodeTypeEnum;
import com.valnevo.totems.common.enums.VendorEnum;
import com.valnevo.totems.common.ro.ResultRO;
import com.valnevo.totems.common.utils.FileTools;
import com.valnevo.totems.common.utils.IPUtil;
import com.valnevo.totems.whale.baseapi.ro.DeviceRO;
import com.valnevo.totems.whale.baseapi.ro.DeviceRawTextsRO;
import com.valnevo.totems.whale.baseapi.service.WhaleDeviceObjectClient;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.PageInfo;

import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;
import javax.validation.constraints.NotNull;

import org.apache.http.entity.ContentType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Controller;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

@Controller
public class NodeController {
    private static Logger logger = LoggerFactory.getLogger(NodeController.class);

    @Autowired
    NodeService nodeService;

    @Autowired
    UMSUserService umsUserService;

    @Autowired
    WhaleDeviceObjectClient whaleDeviceObjectClient;

    @Autowired
    private LogClientSimple logClientSimple;

    @Autowired
    private NodeExcelService nodeExcelService;

    @Autowired
    CascadeNodeService cascadeNodeService;

    /**
     * Path of the template configuration file that addGateway reads; its "#{interface}"
     * placeholder is replaced by the generated interface blocks.
     */
    @Value("${gatewayTemplateFileName}")
    private String simulationFileName;

    /**
     * Root working directory; addGateway writes under its "simulation" subfolder and batchUpload
     * reads from its "batchUploadConfig" subfolder.
     */
    @Value("${topology.dir-path}")
    protected String dirPath;


    /**
     * 添加模拟网关：生成配置文件和路由表文件并导入
     *
     * @return
     */
    @ApiOperation(value = "模拟网关-添加", httpMethod = "POST")
    @RequestMapping(value = "/node/simulation/addGateway.action", method = RequestMethod.POST, produces = "application/json; charset=utf-8")
    @ResponseBody
    public String addGateway(String uuid, String ip,String deviceName, String businessSubnet,String defaultRout, Authentication attributePrincipal) {
        // Builds a simulated gateway in this order: validate the inputs, derive one interface and
        // one connected route per business subnet line, write a configuration file from the
        // template and a route table file, import the configuration through validateImprotFile,
        // and then import the route table through uploadRouteTable. The first failed check returns
        // {result:false,msg}; otherwise the import's own JSON is returned.
        JSONObject result = new JSONObject();
        // 校验参数是否合法
        if (StringUtils.isEmpty(ip)) {
            result.put("result", false);
            result.put("msg", "管理IP不能为空!");
            return result.toJSONString();
        }

        if (StringUtils.isEmpty(deviceName)) {
            result.put("result", false);
            result.put("msg", "设备名称不能为空!");
            return result.toJSONString();
        }

        if (StringUtils.isEmpty(businessSubnet)) {
            result.put("result", false);
            result.put("msg", "业务网段不能为空!");
            return result.toJSONString();
        }

        // The next hop is optional; when present it must pass either the IPv4 or the IPv6 check,
        // or the request is rejected before any file is touched.
        if (!StringUtils.isEmpty(defaultRout) && !IPUtil.isIP(defaultRout) && !IPUtil.isIPv6(defaultRout)) {
            result.put("result", false);
            result.put("msg", "下一跳IP格式错误!");
            return result.toJSONString();
        }

        // An empty uuid marks a new device, so the management IP must not exist yet and isAddFlag
        // becomes true for nodeService.upload; a non-empty uuid skips the duplicate check and
        // leaves isAddFlag false.
        boolean isAddFlag = false;
        if(StringUtils.isEmpty(uuid)){
            boolean exists = nodeService.booleanExist(ip);
            if (exists) {
                result.put("result", false);
                result.put("msg", "管理ip[" + ip + "]已存在，请修改ip!");
                return result.toJSONString();
            }
            isAddFlag = true;
        }
        // The route table text starts with a fixed header that mimics "show ip route" output; the
        // default route (if any), then the connected routes, then a trailing "host>" prompt are
        // appended later in that order.
        StringBuilder rbFileContent = new StringBuilder();
        rbFileContent.append(" show ip route\r\n");
        rbFileContent.append("Codes: C - connected, S - static, R - RIP, O - OSPF, \r\n");
        rbFileContent.append("\t\tP - PPPOE route, D - DHCP route, I - ISP route, \r\n");
        rbFileContent.append("\t\tL - LLB route, > - selected route, * - FIB route \r\n\r\n");

        // 默认网关路由接口名称
        String defaulRoutName = "";
        // 下一跳IP地址类型
        IPTypeEnum defaultRoutIPType = IPTypeEnum.IP6;
        // The next-hop type starts as IP6 and switches to IP4 only when defaultRout passes the
        // IPv4 check; defaultRoutNum is set in the same step, so it is non-null exactly when the
        // type is IP4, which the IPv4 range test below depends on.
        Long defaultRoutNum = null;
        if(!StringUtils.isEmpty(defaultRout) && IPUtil.isIP(defaultRout)){
            defaultRoutNum = IPUtil.ipToLong(defaultRout);
            defaultRoutIPType = IPTypeEnum.IP4;
        }
        // Subnets arrive one per line; trimming the whole value first drops blank leading and
        // trailing lines, and the per-line trim removes the "\r" left by "\r\n" endings. For
        // example, two lines give arr of length 2 and interfaces ge0 and ge1.
        businessSubnet = businessSubnet.trim();
        String[] arr = businessSubnet.split("\n");
        // rt collects the connected-route lines for the route table file, and sb collects the
        // interface blocks that go into the template.
        StringBuilder rt = new StringBuilder();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arr.length; i++) {
           String subnet=arr[i].trim();
            IPTypeEnum ipType= IPTypeEnum.IP4;
           // Each line must be an IPv4 or an IPv6 segment; any other line aborts the whole request
           // before the template is read or any file is written.
           if(IPUtil.isIPSegment(subnet)){
               ipType= IPTypeEnum.IP4;
           }else if(IPUtil.isIPv6Segment(subnet)){
               ipType= IPTypeEnum.IP6;
           }else{
               // 非IP4 ，非IP6 校验失败
               result.put("result", false);
               result.put("msg", "业务网段格式错误!");
               return result.toJSONString();
           }
           String routDstIp="";
           String maskBit="";
           // subnet, 子网范围
            // routDstIp，路由目的ip
            // maskBit，掩码
            // interfaceName ， 接口名称
            String interfaceName="ge"+i;
            // Interface names come from the line position (first line ge0, second ge1), so the
            // line order fixes the names used in both the configuration and the route table.
            sb.append("interface " +interfaceName+"\r\n");

            if(ipType==IPTypeEnum.IP4){
                // The interface block keeps the segment exactly as typed, while the route line
                // below uses the start address of the range that IPUtil computes from the segment
                // and its mask bits.
                sb.append(" ip address " +subnet+"\r\n");
                // ipv4 ip
                String subnetIP=IPUtil.getIpFromIpSegment(subnet);
                // ipv4 掩码
                maskBit=IPUtil.getMaskBitFromIpSegment(subnet);
                // [开始ip, 结束ip] 起止数字
                long[] ipArr= IPUtil.getIpStartEndBySubnetMask(subnetIP,maskBit);
                // Start and end are numeric IPv4 values, so the next hop can be range-checked by
                // plain long comparison against defaultRoutNum.
                Long startIP=ipArr[0];
                Long endIP=ipArr[1];
                // 起始ip
                routDstIp=IPUtil.longToIP(startIP);
                // Each connected route has the form "C>* start/mask is directly connected, geN".
                rt.append("C>* " +routDstIp+"/"+maskBit+" is directly connected, "+interfaceName+"\r\n");

                // 如果默认网关在业务网段中，则默认网关对应的接口为接口名称
                if(!StringUtils.isEmpty(defaultRout) && defaultRoutIPType==IPTypeEnum.IP4 && defaultRoutNum >= startIP && defaultRoutNum <= endIP){
                    defaulRoutName=interfaceName;
                }
            }else if(ipType==IPTypeEnum.IP6){
                // The IPv6 branch mirrors the IPv4 one, but takes its range as strings from
                // getIPv6RangeBySubnet and tests containment with ipv6RangeContainsAddress instead
                // of numeric bounds.
                sb.append(" ipv6 address " +subnet+"\r\n");
                // 获取 子网的 起止ip 范围
                String[] ipArr = IPUtil.getIPv6RangeBySubnet(subnet);
                String startIP=ipArr[0];
                String endIP=ipArr[1];
                // 起始ip
                routDstIp=startIP;
                // ipv6 掩码
                maskBit=IPUtil.getMaskBitFromIpSegment(subnet);
                // C>* 3fff:2000::1:3/127 is directly connected, veth_8
                rt.append("C>* " +routDstIp+"/"+maskBit+" is directly connected, "+interfaceName+"\r\n");

                // 如果默认网关在业务网段中，则默认网关对应的接口为接口名称
                if(!StringUtils.isEmpty(defaultRout) && defaultRoutIPType==IPTypeEnum.IP6 && IPUtil.ipv6RangeContainsAddress(subnet, defaultRout)){
                    defaulRoutName=interfaceName;
                }
            }
        }

        // A next hop that falls in none of the subnets leaves defaulRoutName empty and rejects the
        // request, so a written default route always refers to one of the generated interfaces.
        if(!StringUtils.isEmpty(defaultRout) && StringUtils.isEmpty(defaulRoutName)){
            result.put("result", false);
            result.put("msg", "默认网关错误，不在业务网段范围内!");
            return result.toJSONString();
        }

        // 如果默认网关不为空，写入默认路由
        if(!StringUtils.isEmpty(defaultRout)){
            // The IPv4 default route names its outgoing interface; the IPv6 line carries no
            // interface and is written with the "inactive" marker.
            if(defaultRoutIPType==IPTypeEnum.IP4){
                rbFileContent.append("S>* 0.0.0.0/0 [1/0] via "+defaultRout+" weight 1, "+defaulRoutName+"\r\n");
            }else if(defaultRoutIPType==IPTypeEnum.IP6){
                // S>* ::/0 [1/0] via 3fff:1000::1, veth_5, 01w02d18h78
                rbFileContent.append("S>* ::/0 [1/0] via "+defaultRout +" inactive\r\n");
            }
        }
        // Connected routes are appended after the default route line, so the default route always
        // comes right below the header.
        rbFileContent.append(rt.toString());

        rbFileContent.append("\r\nhost>\r\n");


        logger.info("业务子网信息："+sb.toString());

        // 读取模板信息内容
        // 构造路径
        String folder = dirPath + File.separator +"simulation";
        // deviceName becomes a file name, so both derived names must resolve directly inside the
        // simulation folder. A name with a path separator or ".." that leaves or descends from the
        // folder fails here, before the folder is created or anything is written.
        if (!isFileInFolder(folder, deviceName + ".conf") || !isFileInFolder(folder, deviceName + ".rt.conf")) {
            result.put("result", false);
            result.put("msg", "设备名称格式错误!");
            return result.toJSONString();
        }
        // The folder is created on demand so that the writes below have a parent directory.
        if (!new File(folder).exists()) {
            FileUtils.createDir(folder);
        }
        // 读取配置内容
        String content="";
        FileInputStream fns=null;
        try {
            // The template is read into a buffer sized by the file length and decoded as UTF-8. If
            // the "#{interface}" placeholder is absent, the template is used unchanged. Any read
            // error returns a failure response.
            File filename = new File(simulationFileName);
            Long filelength = filename.length();
            byte[] filecontent = new byte[filelength.intValue()];
             fns=new FileInputStream(filename);
            fns.read(filecontent);
            content=new String(filecontent,"UTF-8");

            if(content.indexOf("#{interface}")!=-1){
                content=content.replace("#{interface}", sb.toString());
            }
        } catch (Exception e){
            logger.error("读取模板信息失败",e);
            result.put("result", false);
            result.put("msg", "读取模板信息失败!");
            return result.toJSONString();
        }finally {
            try {
                if(fns!=null){
                    fns.close();
                }
            }catch (Exception e){
                logger.error("流关闭异常",e);
            }
        }
        // 导入产生文件
        String path=folder + File.separator+deviceName+".conf";
        File file=null;
        BufferedWriter out =null;
        try {
            // 生成新的文件
            file=new File(path);
            if(file.exists()){
                file.delete();
            }
             file.createNewFile();
            // 写入文件
             out = new BufferedWriter(new FileWriter(file));
            out.write(content);
        } catch (Exception e) {
            logger.error("生成新的模拟网关文件异常",e);
        } finally {
            try {
                if(out!=null){
                    out.flush();
                    out.close();
                }
            } catch (Exception e) {
                logger.error("写入文件时，流关闭异常",e);
            }
        }
        // 生成路由表文件
        String rtPath=folder + File.separator+deviceName+".rt.conf";
        File rtFile=null;
        BufferedWriter rtOut =null;
        try {
            // 生成新的路由表文件
            rtFile=new File(rtPath);
            if(rtFile.exists()){
                rtFile.delete();
            }
            rtFile.createNewFile();
            // 写入文件
            rtOut = new BufferedWriter(new FileWriter(rtFile));
            rtOut.write(rbFileContent.toString());
        } catch (Exception e) {
            logger.error("生成路由表异常",e);
        } finally {
            try {
                if(rtOut!=null){
                    rtOut.flush();
                    rtOut.close();
                }
            } catch (Exception e) {
                logger.error("写入路由文件时，流关闭异常",e);
            }
        }
        // Fixed import parameters for every simulated gateway: a constant vendor name, vendor id,
        // device role, plugin id and model, with nodeGroup -1 for no group and an empty bundle
        // version.
        String cmbDeviceVendor="安博通";
        String bundleVersion="";
        String cmbDeviceType="abtnetwork";
        String deviceType="3";  // 设备角色
        String pluginId="sapling-abt";
        Integer nodeGroup=-1; // 设备分组
        String modelNumber="valnevo";
        // The written files are wrapped as in-memory multipart files so that the upload handlers
        // can be reused unchanged. A conversion error is only logged and leaves the wrapper null.
        MockMultipartFile file1=null;
        MockMultipartFile file2=null;
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            file1 = new MockMultipartFile(file.getName(),
                    file.getName(), ContentType.APPLICATION_OCTET_STREAM.toString(), fileInputStream);
            if(rtFile!=null){
                FileInputStream rtFileInputStream = new FileInputStream(rtFile);
                file2 = new MockMultipartFile(rtFile.getName(),
                        rtFile.getName(), ContentType.APPLICATION_OCTET_STREAM.toString(), rtFileInputStream);
            }
        } catch (Exception e){
            logger.error("文件转换异常",e);
        }
        // 调用页面文件上传接口
        String returnStr = validateImprotFile(file1, cmbDeviceVendor, bundleVersion, cmbDeviceType,
                deviceName, deviceType, ip,
                pluginId, nodeGroup, modelNumber, null, "00",isAddFlag,defaultRout, attributePrincipal);
        // 删除文件
        file.delete();
        // The configuration was imported with a null description (which becomes the device name),
        // branch level "00" and isAddFlag, and the local configuration file is deleted whatever
        // the result.
        logger.info("模拟网关上传完成，returnStr:{}", returnStr);
        JSONObject jsonObject = JSON.parseObject(returnStr);
        // If the configuration import fails, its JSON is returned as is and the route table is not
        // uploaded.
        if(jsonObject == null || !jsonObject.getBoolean("result") ){
            logger.error("模拟网关上传失败");
            return returnStr;
        }
        // 如果文件不为空，则上传路由表
        if(file2!=null){
            // 路由表文件上传
            String rtResultStr = uploadRouteTable(file2, ip,deviceName,pluginId, attributePrincipal);
            logger.info("路由表上传完成，rtResultStr:{}", rtResultStr);
            // 删除路由表文件
            rtFile.delete();
            JSONObject rtObject = JSON.parseObject(rtResultStr);
            // uploadRouteTable reports success as the string "ok" in "result" rather than a
            // boolean, so the comparison is by string here.
            if(rtObject == null || !rtObject.getString("result").equals("ok") ){
                logger.error("路由表上传失败");
                result.put("result", false);
                result.put("msg", "路由表上传失败!");
                return result.toJSONString();
            }
        }
        return returnStr;
    }

    /**
     * 基础策略设备重复导入
     *
     * @param cmbDeviceVendor
     * @param bundleVersion
     * @param cmbDeviceType
     * @param deviceName
     * @param deviceType
     * @return
     */
    @RequestMapping(value = "/node/upload.action", produces = "application/json; charset=utf-8")
    @ResponseBody
    public String validateImprotFile(MultipartFile file, String cmbDeviceVendor, String bundleVersion,
                                     String cmbDeviceType, String deviceName, String deviceType,
                                     String ip, String pluginId, Integer nodeGroup, String modelNumber,
                                     String description, String branchLevel, Boolean isAddFlag, String nextHopIp, Authentication attributePrincipal) {
        // Imports one manually collected device configuration. nodeGroup null or negative becomes
        // -1, an empty description becomes the device name, an empty branch level becomes the
        // user's own or "00", and isAddFlag defaults to true. The file is validated, saved as a
        // temporary "BASIC" file and passed to nodeService.upload, and the outcome goes to the
        // business log.
        JSONObject result = new JSONObject();
        if (nodeGroup == null || nodeGroup < 0) {
            nodeGroup = -1;
        }
        //描述信息为空则与设备名称保持一致
        if (description == null || description.length()==0) {
            description = deviceName;
        }
        // The user lookup needs attributePrincipal; addGateway and batchUpload both pass "00"
        // here, so this branch is not reached on their calls, including batchUpload's null
        // principal.
        if (branchLevel == null || "".equalsIgnoreCase(branchLevel)) {
            //赋默认值
            User user = umsUserService.findOne(attributePrincipal.getName());
            if (user != null) {
                branchLevel = user.getBranchLevel();
            } else {
                branchLevel="00";
            }
        }
        if(isAddFlag==null){
            isAddFlag=true;
        }

        try {
            String importedName = file.getOriginalFilename();
            // 当文件夹上传时，设备名称为空，取文件名作为设备名称
            if(StringUtils.isEmpty(deviceName)){
                String fileName=importedName.toLowerCase();
                if(importedName.contains(".")){
                    fileName=importedName.substring(0, importedName.lastIndexOf(".")).toLowerCase();
                }
                // The derived name must not exceed Constants.DEVICE_NAME_LEN_MAX characters; a
                // longer name is rejected before validation.
                if(fileName.length() > Constants.DEVICE_NAME_LEN_MAX) {
                    result.put("result", false);
                    result.put("msg", "文件名作为设备名称时，最大长度为" + Constants.DEVICE_NAME_LEN_MAX + "个字符");
                    return result.toJSONString();
                }
                deviceName=fileName;
            }
            // validate 校验
            result = ParamUtils.validateManualImport(cmbDeviceVendor, cmbDeviceType, deviceName, deviceType, ip, pluginId, result);
            // ParamUtils fills and returns the same result object; a false flag returns at once,
            // before any temporary file is saved.
            if (!result.getBoolean("result")) {
                return result.toJSONString();
            }
            // A null path means the temporary copy could not be saved, which is reported as a
            // separate failure below.
            String path = nodeService.saveTmpFile(file, ip, pluginId, "BASIC");
            if (path != null) {
                result = nodeService.upload(path, cmbDeviceVendor, cmbDeviceType, deviceName, deviceType,
                        importedName, ip, pluginId, nodeGroup, modelNumber, description, branchLevel,isAddFlag,nextHopIp);
                // A null or false result from the service is logged at WARN level, and the
                // service's own JSON is still returned to the caller.
                if (result != null && result.getBoolean("result")) {
                    logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(),
                            "节点配置-添加手工采集设备" + deviceName + "(" + ip +")成功。");
                } else {
                    logClientSimple.addBusinessLog(LogLevel.WARN.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(),
                            "节点配置-添加手工采集设备" + deviceName + "(" + ip +")失败。");
                }
            } else {
                result.put("result", false);
                result.put("msg", "临时文件保存出错");
                logClientSimple.addBusinessLog(LogLevel.WARN.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(),
                        "节点配置-添加手工采集设备" + deviceName + "(" + ip +")失败。");
            }
        } catch (Exception e) {
            // Any exception turns into result false, with the exception message appended to the
            // user-facing text.
            result.put("result", false);
            result.put("msg", "数据保存出错" + e.getMessage());
            logClientSimple.addBusinessLog(LogLevel.WARN.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(),
                    "节点配置-添加手工采集设备" + deviceName + "(" + ip +")失败。");
            logger.error(e.getMessage(), e);
        }
        return result.toJSONString();
    }

    /**
     * 路由表导入
     *
     * @param file
     * @param deviceIp
     * @return
     */
    @RequestMapping(value = "/node/uploadRouteTable.action", produces = "application/json; charset=utf-8")
    @ResponseBody
    public String uploadRouteTable(MultipartFile file, String deviceIp,String deviceName,String pluginId, Authentication attributePrincipal) {
        // Saves the route table as a temporary "ROUTETABLE" file, records a RouteTableHistory with
        // the caller's name (empty when there is no principal, as in batchUpload), imports it, and
        // then imports cascade interfaces from the same file. The boolean service result is
        // rewritten as "ok" or "600001" in "result", plus a separate "success" boolean.
        JSONObject result = new JSONObject();
        try {
            String routeTableFilePath = nodeService.saveTmpFile(file, deviceIp, pluginId,"ROUTETABLE");
            if (routeTableFilePath != null) {
                RouteTableHistory routeTableHistory = new RouteTableHistory();
                String userName ="";
                if (attributePrincipal !=null ) {
                    userName = attributePrincipal.getName();
                }
                routeTableHistory.setIp(deviceIp);
                routeTableHistory.setCreatedUser(userName);
                routeTableHistory.setFilePath(routeTableFilePath);
                routeTableHistory.setOrigin(1);
                result = nodeService.uploadRouteTable(routeTableHistory);

                // 路由表导入后，导入级联接口
                CascadeNodeForUploadDTO cascadeNodeForUploadDTO = new CascadeNodeForUploadDTO(routeTableFilePath, deviceIp,
                        deviceName,
                      pluginId, "1");
                // The cascade import runs before the route table outcome is checked, so it runs
                // even when the route table import reported failure; its return value is not used.
                cascadeNodeService.uploadCascadeNode(cascadeNodeForUploadDTO);

                if (result != null && result.getBoolean("result")) {
                    // The boolean "result" from the service is overwritten here; addGateway and
                    // batchUpload rely on this "ok" string to detect success.
                    result.put("result", "ok");
                    result.put("success", true);
                    logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(), "节点配置-导入设备" +
                            deviceName+ "(" + deviceIp +")路由表成功。");
                } else {
                    result.put("result", "600001");
                    result.put("success", false);
                    logClientSimple.addBusinessLog(LogLevel.WARN.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(), "节点配置-导入设备" +
                            deviceName + "(" + deviceIp +")路由表失败。");
                }
            } else {
                logClientSimple.addBusinessLog(LogLevel.WARN.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(), "节点配置-导入设备" +
                        deviceName + "(" + deviceIp +")路由表失败。");
                result.put("result", "600001");
                result.put("msg", "临时文件保存出错");
                result.put("success", false);
            }
        } catch (Exception e) {
            result.put("result", "600001");
            result.put("msg", "数据保存出错" + e.getMessage());
            result.put("success", false);
            logClientSimple.addBusinessLog(LogLevel.WARN.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(), "节点配置-导入设备" +
                    deviceName + "(" + deviceIp +")路由表失败。");
            logger.error(e.getMessage(), e);
        }
        return result.toJSONString();
    }

    /**
     * 获取导航栏数据
     *
     * @param type  节点类型，为空或0时查询全部
     * @param nodeGroup 节点分组
     * @return
     */
    @RequestMapping(value = "/node/getNavigation.action", produces ="application/json; charset=utf-8" )
    @ResponseBody
    public String getNavigation(Integer type,Integer nodeGroup, String branchLevel, Authentication attributePrincipal) {
        // Branch level becomes a prefix pattern by appending "%" (for example "0012" becomes
        // "0012%"). With no value given, the default is the current user's level plus "%", or
        // "00%" when no user record is found.
        JSONObject result = new JSONObject();
        if(org.apache.commons.lang3.StringUtils.isBlank(branchLevel)){
            branchLevel="00%";
            User user = umsUserService.findOne(attributePrincipal.getName());
            if (user != null) {
                branchLevel = user.getBranchLevel()+"%";
            }
        }else{
            branchLevel=branchLevel+"%";
        }

        // A null type and 0 both request all node types; any other value is passed through
        // unchanged.
        if(type == null || type == 0 ){
            result = nodeService.getNavigation(0, nodeGroup, branchLevel);
        }else {
            result = nodeService.getNavigation(type, nodeGroup, branchLevel);
        }
        return  result.toJSONString();
    }

    /**
     * 节点名称模糊查询
     *
     * @param start  起始页
     * @param limit  每页多少条
     * @return
     */
    @RequestMapping(value = "/node/queryNode.action", produces ="application/json; charset=utf-8" )
    @ResponseBody
    public String findNodeByPage(Integer type,String filter,Integer display, Integer start, Integer limit, String vendor,Integer origin,Integer state, String branchLevel,String skipAnalysis,String toSameInbound,String layerTwoDevice ,String deviceUuid, Authentication attributePrincipal){
        // Applies the same branch-level prefix rule as getNavigation, then forwards all filters
        // and paging values unchanged to the service.
        if (branchLevel==null || "".equalsIgnoreCase(branchLevel)) {
            //赋默认值
            branchLevel = "00%";
            User user = umsUserService.findOne(attributePrincipal.getName());
            if (user != null) {
                branchLevel = user.getBranchLevel()+"%";
            }
        } else {
            branchLevel = branchLevel + "%";
        }

        JSONObject result = nodeService.findNodeByPage(type,vendor,filter,display,origin,state,branchLevel,skipAnalysis,toSameInbound,layerTwoDevice,start,limit, deviceUuid);
        return result.toJSONString();
    }


    @ApiOperation(value = "获取有变更的设备,变更类型type=NEW_DEVICE", nickname = "李明")
    @RequestMapping(value = "/node/getChangeDevices.action", produces = "application/json; charset=utf-8")
    @ResponseBody
    public String getChangeDevice(Integer size) {
        // size is passed to the service unchanged, and the ResultRO is serialized as it stands.
        ResultRO<List<Node>> resultRO = nodeService.getChangeDevice(size);
        return JSONObject.toJSONString(resultRO);
    }

    /**
     * 根据设备ip查询历史采集数据
     *
     * @param ip
     * @return
     */
    @RequestMapping(value = "/node/queryNodeHistory.action", produces ="application/json; charset=utf-8" )
    @ResponseBody
    public String queryNodeHistory(String ip,Integer origin,
                                   @RequestParam(defaultValue = "0")Integer start,
                                   @RequestParam(defaultValue = "100")Integer limit){
        // Paging defaults to start 0 and limit 100 when the request omits them.
        JSONObject result = nodeService.findNodeHistoryByPage(ip,origin,start,limit);
        return result.toJSONString();
    }

    @ApiOperation("条件查询历史采集数据")
    @PostMapping(value = "/node/queryNodeHistory")
    @ResponseBody
    public TotemsReturnT<PageInfo<NodeHistory>> queryNodeHistory(@Validated @RequestBody NodeHistoryDTO nodeHistoryDTO){
        // The request body is bean-validated before the query; the page is wrapped in a
        // TotemsReturnT.
        PageInfo<NodeHistory> pageInfo = nodeService.findNodeHistoryByPage(nodeHistoryDTO);
        return new TotemsReturnT<PageInfo<NodeHistory>>(pageInfo);
    }

    /**
     * 根据设备ip查询路由表历史采集数据
     *
     * @param ip
     * @return
     */
    @RequestMapping(value = "/node/queryRouteTableHistory.action", produces ="application/json; charset=utf-8" )
    @ResponseBody
    public String queryRouteTableHistory(String ip,Integer origin,
                                   @RequestParam(defaultValue = "0")Integer start,
                                   @RequestParam(defaultValue = "100")Integer limit){
        // Same paging defaults as the configuration history query, applied to route table history.
        JSONObject result = nodeService.findRouteTableHistoryByPage(ip,origin,start,limit);
        return result.toJSONString();
    }

    /**
     * 根据ID查询节点,便于编辑页面回显
     *
     * @param id id
     * @return
     */
    @RequestMapping(value = "/node/getTheNode.action", produces ="application/json; charset=utf-8" )
    @ResponseBody
    public String getOneNode(Integer id){
        // Returns the service's JSON for the node id, which the edit page uses to fill its form.
        JSONObject result = nodeService.getTheNode(id);
        return result.toJSONString();
    }

    /**
     * 判断是否存在，进行唯一性校验
     *
     * @param ip 管理IP
     * @return
     */
    @RequestMapping(value = "/node/booleanExist.action", produces ="application/json; charset=utf-8" )
    @ResponseBody
    public boolean booleanExist(String ip){
        // 校验参数是否合法
        if (StringUtils.isEmpty(ip)) {
            // An empty IP reports "not existing" without querying the service.
            return false;
        }
        return nodeService.booleanExist(ip);
    }

    /**
     * 多个ip，判断是否存在，进行唯一性校验
     *
     * @param ips 管理IP
     * @return
     */
    @RequestMapping(value = "/node/booleanExistIPs.action", produces ="application/json; charset=utf-8" )
    @ResponseBody
    public String booleanExistIPs(String ips){
        JSONObject result = new JSONObject();
        // 校验参数是否合法
        if (StringUtils.isEmpty(ips)) {
            // An empty list is rejected here; parsing and checking the IPs is left to the service.
            result.put("result", false);
            result.put("msg", "对不起ips值不可为空");
            return result.toJSONString();
        }
        return nodeService.booleanExistIps(ips);
    }
    /**
     * 节点删除
     *
     * @param id id
     * @return
     */
    @RequestMapping(value = "/node/nodeDelete.action", produces ="application/json; charset=utf-8" )
    @ResponseBody
    public String nodeDelete(String id){
        // The service reports per-node outcomes in the "allDate" array, and each entry is logged
        // by its IP. Both outcomes use INFO level, and a missing array means nothing is logged.
        JSONObject result = nodeService.nodeDelete(id);
        JSONArray tmpArray = result.getJSONArray("allDate");
        if(tmpArray != null){
            for(Object object : tmpArray){
                JSONObject tmpJson = (JSONObject) object;
                if(tmpJson.getBoolean("result")){
                    logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(),
                            "节点配置-设备" + tmpJson.getString("ip") + "删除成功。");
                }else {
                    logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(),
                            "节点配置-设备" + tmpJson.getString("ip") + "删除失败。");
                }
            }
        }
        return result.toJSONString();
    }


    /**
     * 新增采集节点
     *
     * @param type type
     * @param id id
     * @return
     */
    @RequestMapping(value = "/node/addGatherNode.action", produces ="application/json; charset=utf-8" )
    @ResponseBody
    public String addGatherNode(String type, String id,String version1,String customPythonPath,
                                String controllerId, Integer portNumber, Integer timeout,
                                String credentialUuid, String deviceTemplateId, String hostAddress,
                                String pluginId, String vendorId, String version2,
                                String deviceName,String deviceType,String vendorName, String gatherCycle, String modelNumber,
                                String description,Integer nodeGroup,Boolean includeRouting, String captchaCode,
                                Integer isChangeWarn,String branchLevel, Authentication attributePrincipal,String webUrl ,
                                String charset, String pushCredentialUuid,
                                String authorizationCode, String webHref) {
        // Adds an online collection node. It fills defaults (routing included, group -1, timeout
        // 180, description from the device name, branch level from the user or "00", change
        // warning 0), validates, derives the charset when none is given, and delegates to the
        // service. Only a successful add is logged.
        JSONObject result = new JSONObject();

        if (includeRouting == null) {
            includeRouting = true;
        }
        if (nodeGroup == null || nodeGroup < 0) {
            nodeGroup = -1;
        }
        if (timeout == null) {
            timeout = 180;
        }
        //描述信息为空则与设备名称保持一致
        if (description == null || description.length()==0) {
            description = deviceName;
        }
        if (branchLevel == null || "".equalsIgnoreCase(branchLevel)) {
            //赋默认值
            User user = umsUserService.findOne(attributePrincipal.getName());
            if (user != null) {
                branchLevel = user.getBranchLevel();
            } else {
                branchLevel="00";
            }
        }
        if (isChangeWarn == null) {
            isChangeWarn = 0;
        }
        // 校验参数是否合法
        if (customPythonPath != null && !"".equals(customPythonPath)) {
            JSONObject validate = ParamUtils.validateCustomGather(portNumber, credentialUuid, hostAddress,version2,deviceName,deviceType,vendorName, result,vendorId);
            if (!validate.getBoolean("result")) {
                return validate.toJSONString();
            }
        }else {
            JSONObject validate = ParamUtils.validatePredefineGather(type, id, controllerId, portNumber, credentialUuid, deviceTemplateId, hostAddress,pluginId,vendorId,version2,deviceName,deviceType,vendorName, result);
            if (!validate.getBoolean("result")) {
                return validate.toJSONString();
            }
        }
        // With no charset given, the service derives one from vendorId.
        if(StringUtils.isEmpty(charset)){
            charset = nodeService.initCharset(vendorId, charset);
        }

        result = nodeService.addGatherNode(type, id, version1, customPythonPath, controllerId,
                portNumber, timeout, credentialUuid,
                deviceTemplateId, hostAddress, pluginId,
                vendorId, version2,deviceName,deviceType,vendorName,gatherCycle,
                modelNumber,description,nodeGroup,includeRouting,captchaCode,branchLevel,isChangeWarn,webUrl,charset,pushCredentialUuid, authorizationCode,webHref);
        if (result.getBoolean("result")) {
            logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(),
                    "节点配置-添加在线采集设备" + deviceName + "(" + hostAddress +")成功。");
        }
        return result.toJSONString();
    }

    /**
     * 修改采集节点
     *
     * @param type type
     * @param id id
     * @return
     */
    @RequestMapping(value = "/node/updateNode.action", produces ="application/json; charset=utf-8")
    @ResponseBody
    public String updateNode( Integer nodeId, String deviceName,Integer origin, String type, String id, String version1,
                              String customPythonPath, String controllerId, Integer portNumber, Integer timeout,
                              String credentialUuid, String deviceTemplateId, String hostAddress, String pluginId, String vendorId,
                              String version2,String deviceType,String vendorName,String gatherCycle,String gatherId,String modelNumber,
                              String description, Integer nodeGroup,Boolean includeRouting,String webUrl,
                              Integer isChangeWarn,String branchLevel, Authentication attributePrincipal,
                              String charset, String pushCredentialUuid, String authorizationCode,String webHref) {
        // Updates a node using the same defaults as addGatherNode, but the validation is chosen
        // differently: a custom script path always validates, otherwise origin is required and
        // only origin 2 runs the predefined-template checks. Any other origin goes straight to the
        // update.
        JSONObject jsonObject = new JSONObject();
        if (includeRouting == null) {
            includeRouting = true;
        }
        if (nodeGroup == null || nodeGroup < 0) {
            nodeGroup = -1;
        }
        if (timeout == null) {
            timeout = 180;
        }
        //描述信息为空则与设备名称保持一致
        if (description == null || description.length()==0) {
            description = deviceName;
        }
        if (branchLevel == null || "".equalsIgnoreCase(branchLevel)) {
            //赋默认值
            User user = umsUserService.findOne(attributePrincipal.getName());
            if (user != null) {
                branchLevel = user.getBranchLevel();
            } else {
                branchLevel="00";
            }
        }
        if (isChangeWarn == null) {
            isChangeWarn = 0;
        }
        // 校验参数是否合法
        if (customPythonPath != null && !"".equals(customPythonPath)) {
            JSONObject validate = ParamUtils.validateCustomGather(portNumber, credentialUuid, hostAddress,version2,deviceName,deviceType,vendorName, jsonObject,vendorId);
            if (!validate.getBoolean("result")) {
                return validate.toJSONString();
            }
        }else if(origin == null) {
            jsonObject.put("result", false);
            jsonObject.put("msg", "来源不可为空");
            return jsonObject.toJSONString();
        }else if(origin==2) {
            //预定义设备才校验
            JSONObject validate = ParamUtils.validatePredefineGather(type, id, controllerId, portNumber, credentialUuid, deviceTemplateId, hostAddress,pluginId,vendorId,version2,deviceName,deviceType,vendorName, jsonObject);
            if (!validate.getBoolean("result")) {
                return validate.toJSONString();
            }
        }

        JSONObject result = nodeService.updateNode(nodeId,deviceName,origin,type, id, version1, customPythonPath, controllerId,
                portNumber, timeout, credentialUuid, deviceTemplateId, hostAddress, pluginId, vendorId, version2,deviceType,vendorName,
                gatherCycle,gatherId,modelNumber,description,nodeGroup,includeRouting,webUrl, branchLevel,isChangeWarn,charset,
                pushCredentialUuid,authorizationCode, webHref);
        // Only a successful update is logged; a failed one just returns the service's JSON.
        if (result.getBoolean("result")) {
            logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(),
                    "节点配置-更新设备(" + deviceName + ")成功");
        }
        return result.toJSONString();
    }

    /**
     * 批量修改是否跳过分析
     *
     * @param nodeIds nodeIds
     * @param skipAnalysis skipAnalysis
     * @return Map<String, Object>
     */
    @ResponseBody
    @PostMapping("/node/updateNodeSkipAnalysis")
    public Map<String, Object> updateNodeSkipAnalysis(@NotNull Integer[] nodeIds,
                                                             @NotNull Boolean skipAnalysis) {
        // Applies one skipAnalysis value to every listed node id; the service's map is returned as
        // the response body.
        return nodeService.updateNodeSkipAnalysis(nodeIds, skipAnalysis);
    }

    /**
     * 批量修改toSameInbound标记
     *
     * @param nodeIds nodeIds
     * @param toSameInbound toSameInbound
     * @return Map<String, Object>
     */
    @ResponseBody
    @PostMapping("/node/updateNodeToSameInbound")
    public Map<String, Object> updateNodeToSameInbound(@NotNull Integer[] nodeIds,
                                                             @NotNull Boolean toSameInbound) {
        // Applies one toSameInbound value to every listed node id.
        return nodeService.updateNodeToSameInbound(nodeIds, toSameInbound);
    }

    /**
     * 批量修改是否为二层设备
     *
     * @param nodeIds nodeIds
     * @param layerTwoDevice layerTwoDevice
     * @return Map<String, Object>
     */
    @ResponseBody
    @PostMapping("/node/updateNodeLayerTwoDevice")
    public Map<String, Object> updateNodeLayerTwoDevice(@NotNull Integer[] nodeIds,
                                                             @NotNull Boolean layerTwoDevice) {
        // Applies one layerTwoDevice flag to every listed node id.
        return nodeService.updateNodeLayerTwoDevice(nodeIds, layerTwoDevice);
    }

    /**
     * 执行设备采集
     *
     * @param ids ids
     * @param captchaCode captchaCode
     * @return
     */
    @RequestMapping(value = "/node/doGather.action", produces ="application/json; charset=utf-8" )
    @ResponseBody
    public String doGather(String[] ids,String captchaCode) {
        // Starts collection for the given node ids; the captcha code is forwarded for devices that
        // need one.
        JSONObject result = nodeService.doGather(ids, captchaCode);
        return result.toJSONString();
    }

    /**
     * 下载历史原始配置
     *
     * @param id id
     * @return
     */
    @RequestMapping(value = "/node/downloadHistory.action", produces ="application/octet-stream; charset=utf-8" )
    @ResponseBody
    public String downloadHistory(Integer id, HttpServletResponse response){
        // The service writes the file to the response itself; the returned "SUCCESS" string does
        // not reflect whether the download worked.
        nodeService.downloadHistory(id,response);
        return "SUCCESS";
    }

    /**
     * 下载历史原始路由表
     *
     * @param id id
     * @return
     */
    @RequestMapping(value = "/node/downloadRouteTableHistory.action", produces ="application/octet-stream; charset=utf-8" )
    @ResponseBody
    public String downloadRouteTableHistory(Integer id, HttpServletResponse response){
        // Same pattern as downloadHistory, for a route table history record.
        nodeService.downloadRouteTableHistory(id,response);
        return "SUCCESS";
    }





    /**
     * 版本对比
     *
     * @param id id，history 上的id
     * @return
     */
    @RequestMapping(value = "/node/showConfig.action", produces ="application/json; charset=utf-8" )
    @ResponseBody
    public String showConfig(Integer id,Integer id2, Integer change) {
        // id and id2 identify the two history records to compare; change is passed to the service
        // unchanged.
        JSONObject result = nodeService.showConfig(id,id2,change);
        return result.toJSONString();
    }

    /**
     * 版本对比, 路由表
     *
     * @param id id，history 上的id
     * @return
     */
    @RequestMapping(value = "/node/showRouteTableConfig.action", produces ="application/json; charset=utf-8" )
    @ResponseBody
    public String showRouteTableConfig(Integer id,Integer id2, Integer change) {
        // Same as showConfig, but compares route table history records.
        JSONObject result = nodeService.showRouteTableConfig(id,id2,change);

        return result.toJSONString();
    }

    /**
     * 判断密钥是否存在，进行唯一性校验
     * @param uuids
     * @return
     */
    @RequestMapping(value = "/node/booleanExistCredential.action", produces ="application/json; charset=utf-8" )
    @ResponseBody
    public String booleanExistCredential(String uuids){
            // An empty uuids value is rejected here; splitting and checking it is left to the
            // service.
            JSONObject result = new JSONObject();
            // 校验参数是否合法
            if (StringUtils.isEmpty(uuids)) {
                result.put("result", false);
                result.put("msg", "uuids值不可为空");
                return result.toJSONString();
            }
        return nodeService.booleanExistCredentialIps(uuids);
    }

    /**
     * 引擎使用的Json
     *
     * @return
     */
    @RequestMapping(value = "/node/engineJson.action", produces ="application/json; charset=utf-8" )
    @ResponseBody
    public String getJson() {
        // The initial empty object is replaced at once by the service's engine JSON, which
        // batchUpload also reads as its vendor dictionary.
        JSONObject result = new JSONObject();
        result = nodeService.getEngineJson();
        return result.toJSONString();
    }

    /* ===================== 会话监控 ========================= */

    @ApiOperation(value = "获取会话监控", notes = "获取节点的会话监控配置信息")
    @ApiImplicitParam(name = "nodeId", value = "节点ID", required = true, dataType = "int" , paramType = "path")
    @RequestMapping(value = "/node/{nodeId}/session_monitor.action", method = RequestMethod.POST, produces = "application/json; charset=UTF-8")
    @ResponseBody
    public Result<SessionMonitorContext> updateSessionMonitor(@PathVariable Integer nodeId){
        // Despite its name, this handler only reads the session monitor settings of the node in
        // the path and returns them with an empty message.
        SessionMonitorContext data = nodeService.getSessionMonitorByNodeId(nodeId);
        return new Result<>(true, "", data);
    }

    @ApiOperation(value = "修改会话监控", notes = "修改节点的会话监控配置信息")
    @RequestMapping(value = "/node/session_monitor.action", method = RequestMethod.POST)
    @ResponseBody
    public Result updateSessionMonitor(@RequestBody SessionMonitorContext sessionMonitorContext){
        // Saves the posted settings and always reports success; a failure shows up only as an
        // exception from the service.
        nodeService.updateSessionMonitor(sessionMonitorContext);
        return new Result<>(true, "修改成功");
    }

    @ApiOperation(value = "探针的链路列表", notes = "获取探针的链路列表信息")
    @RequestMapping(value = "/probe/links.action", method = RequestMethod.POST)
    @ResponseBody
    public Result<List<ProbeLinkResponse>> listProbeLinkInfo(@RequestBody ProbeLinkRequest probeLinkRequest){
        // Lists links using the probe IP and token from the request body.
        List<ProbeLinkResponse> list = nodeService.listProbeLinks(probeLinkRequest.getIp(), probeLinkRequest.getToken());
        return new Result<>(true, "success", list);
    }

    @ApiOperation(value = "删除会话监控", notes = "删除节点的会话监控配置信息")
    @RequestMapping(value = "/node/{nodeId}/delete_session_monitor.action", method = RequestMethod.POST)
    @ResponseBody
    public Result deleteSessionMonitor(@PathVariable Integer nodeId){
        // Removes the node's session monitor settings and always reports success unless the
        // service throws.
        nodeService.deleteSessionMonitor(nodeId);
        return new Result<>(true, "删除成功");
    }

    /**
     * 获取设备变更概览
     *
     * @param ip  ip
     * @return  ResponseEntity<Result<List<NodeRevision>>>
     */
    @ApiOperation(value = "获取设备变更概览", notes = "获取当前节点的所有设备变更版本")
    @PostMapping("/node/device/reversion")
    @ResponseBody
    public ResponseEntity<Result<List<NodeRevision>>> queryDeviceChange(String ip, String deviceUuid, int page, int psize,
                                                                        @RequestParam(defaultValue = "0")Integer start,
                                                                        @RequestParam(defaultValue = "100")Integer limit) {
        // Both page/psize and start/limit are forwarded; how they interact is decided by the
        // service. A null list becomes a "fail" Result in returnEntity.
        List<NodeRevision> nodeRevisions = nodeService.listNodeRevision(ip, deviceUuid,page, psize,start,limit);
        return  returnEntity(nodeRevisions);
    }

    /**
     * 获取版本变更详情
     *
     * @param uuidList 设备uuid集合
     * @return JSONObject
     */
    @ApiOperation(value = "获取版本变更详情detail", notes = "根据设备版本号获取设备变更详情")
    @PostMapping(value = "/node/device/change/detail")
    @ResponseBody
    public JSONObject queryDeviceChangeDetail(@ApiParam(name = "uuidList", value = "设备uuid集合", required = true, defaultValue = "") @RequestParam(required = true) List<String> uuidList,
                                                                @ApiParam(name = "beginTime", value = "开始时间", required = true, defaultValue = "") @RequestParam(required = true)String beginTime,
                                                                @ApiParam(name = "endTime", value = "结束时间", required = true, defaultValue = "") @RequestParam(required = true)String endTime) {

        try {
            // Three steps in order: revisions of the listed devices within the time range, the
            // changes of those revisions, then both merged into one detail object by
            // nodeExcelService.
            List<NodeRevision> nodeRevisions = nodeService.listDeviceChange(uuidList, beginTime, endTime);
            List<RevisionChange> revisionChanges = nodeService.listChangeByReversionListId(nodeRevisions);
            JSONObject object = nodeExcelService.nodeChangeDetail(nodeRevisions, revisionChanges);
            return returnSuccessJSON(object);

        } catch (IllegalArgumentException e) {
            logger.error("获取版本变更详情异常END",e);
            return returnJSON("-1", null, "300", e.getMessage());

        } catch (Exception e) {
            logger.error("获取版本变更详情异常END",e);
            return returnJSON("-1", null, "500", "系统异常");
        }

    }

    /**
     * 获取版本变更详情
     *
     *
     * @return Result<String>
     */
    @ApiOperation(value = "获取版本变更详情", notes = "根据设备版本号获取设备变更详情")
    @PostMapping("/node/device/change")
    @ResponseBody
    public ResponseEntity<Result<List<RevisionChange>>> queryReversionChange(int revisionId){
        // Changes of one revision id, wrapped by returnEntity.
        List<RevisionChange> revisionChanges = nodeService.listChangeByReversionId(revisionId);
        return  returnEntity(revisionChanges);
    }

    /**
     * 获取版本变更详情
     *
     *
     * @return Result<String>
     */
    @ApiOperation(value = "获取设备变更详情", notes = "根据设备uuid和设备子版本号获取设备变更详情")
    @PostMapping("/node/device/subVersion/change")
    @ResponseBody
    public ResponseEntity<Result<List<RevisionChange>>> queryReversionChange(
            @RequestParam @ApiParam(value = "设备uuid",required = true) String deviceUuid,
            @RequestParam @ApiParam(value = "设备子版本号",required = true) Long subDeviceVersion){

        // Changes of one device at the given sub-version, wrapped the same way.
        List<RevisionChange> revisionChanges = nodeService.listChangeBySubVersion(deviceUuid,subDeviceVersion);
        return  returnEntity(revisionChanges);
    }

    /**
     * Always answers HTTP 200. A null list gives success false with "fail", while a non-null list,
     * even an empty one, gives success true with the list size as the count (for example, 3
     * changes give a count of 3).
     */
    private <T> ResponseEntity<Result<List<T>>> returnEntity(List<T> list){
        if (list == null) {
            Result<List<T>> result = new Result<>(false, "fail", null);
            return new ResponseEntity<Result<List<T>>>(result, HttpStatus.OK);
        }

        Result<List<T>> result = new Result<>(true, "success", list, list.size());
        return new ResponseEntity<Result<List<T>>>(result, HttpStatus.OK);
    }

    /**
     * 返回成功结果
     *
     * @param data 数据
     * @return 数据
     */
    @ResponseBody
    public <T> JSONObject returnSuccessJSON(JSONObject data) {

        // Returns the data unchanged, so queryDeviceChangeDetail's success body is exactly the
        // object built by nodeExcelService.
        return data;
    }

    /**
     * 错误返回结果
     *
     * @param data 数据
     * @param errcode 错误代码
     * @param errmsg 错误信息
     * @param status 状态码，为空时为"0"
     * @return 数据
     */
    @ResponseBody
    public JSONObject returnJSON(String status,  JSONObject data, String errcode, String errmsg)
    {
        JSONObject jsonObject = new JSONObject();

        // An empty status becomes "0"; data, errcode and errmsg are stored as given, including
        // nulls.
        jsonObject.put("status", StringUtils.isEmpty(status)?"0":status);
        jsonObject.put("data", data);
        jsonObject.put("errcode", errcode);
        jsonObject.put("errmsg", errmsg);

        return jsonObject;
    }

    /**
     * 人工采集时获取验证码
     *
     * @param hostAddress  hostAddress
     * @return  Result<String>
     */
    @PostMapping("/node/sxf/captcha")
    @ResponseBody
    public ResponseEntity<Result<String>> getCaptchaImage(String hostAddress, String webUrl, String credentialUuid,
                                                          String vendorId, String deviceTemplateId, String pluginId, String controllerId,
                                                          String type, String id, String version, String description,
                                                          String deviceName,Boolean includeRouting,String version2,String modelNumber,
                                                          Integer nodeGroup,String deviceType,String charset) {
        // Applies the same defaults as addGatherNode for routing, group and description, then asks
        // the service for an encoded captcha image for the device.
        if (includeRouting == null) {
            includeRouting = true;
        }
        if (nodeGroup == null || nodeGroup < 0) {
            nodeGroup = -1;
        }
        //描述信息为空则与设备名称保持一致
        if (description == null || description.length()==0) {
            description = deviceName;
        }
        Result<String> captchaEncode = nodeService.getCaptchaImageEncode(hostAddress,webUrl,credentialUuid,vendorId,
                deviceTemplateId,pluginId,controllerId,deviceType,id, version,description,deviceName,
                includeRouting,version2,modelNumber,nodeGroup,type,charset);
        return new ResponseEntity<Result<String>>(captchaEncode, HttpStatus.OK);
    }

    /**
     * 根据id立即获取验证码
     *
     * @param id  id
     * @return  Result<String>
     */
    @PostMapping("/node/sxfIm/captcha")
    @ResponseBody
    public ResponseEntity<Result<String>> getCaptchaImmediate(String id) {
        // Fetches a captcha right away for an existing node id, answering HTTP 200 with the
        // service's Result.
        Result<String> result = nodeService.getCaptchaImmediate(id);
        return new ResponseEntity<Result<String>>(result, HttpStatus.OK);

    }

    @ApiOperation("批量修改设备组织机构")
    @PostMapping("/node/device/updateNodeBranchLevel")
    @ResponseBody
    public String updateNodeBranchLevel(Integer[] nodeIds, String branchLevel) {
        // Moves nodes to another branch level. A missing id array or a blank target returns status
        // -1 with a message; otherwise it updates, logs and returns status 0.
        JSONObject jsonObject = new JSONObject();
        if(nodeIds==null){
            jsonObject.put("status", -1);
            jsonObject.put("errmsg", "请选择要移动的节点设备");
            return jsonObject.toString();
        }
        if(org.apache.commons.lang3.StringUtils.isBlank(branchLevel)){
            jsonObject.put("status", -1);
            jsonObject.put("errmsg", "请选择要移动到的组织机构");
            return jsonObject.toString();
        }
        nodeService.updateNodeBranchLevel(nodeIds, branchLevel);

        logClientSimple.addBusinessLog(LogLevel.INFO.getId(), "" + BusinessLogType.SYNTHESIZE_CONFIGURE.getId(),
                "节点配置-修改节点组织机构成功!");
        jsonObject.put("status", 0);

        return jsonObject.toString();
    }


    @ApiOperation("获取设备信息")
    @ApiImplicitParams(
            @ApiImplicitParam(paramType = "query", name = "deviceUuid", value = "设备uuid", required = false, dataType = "String")
    )
    @PostMapping("/node/device/devices")
    @ResponseBody
    public DeviceRO getDeviceROByUuid(String deviceUuid) {
        // Passes the device lookup straight to the device object client.
        return whaleDeviceObjectClient.getDeviceROByUuid(deviceUuid);
    }

    @ApiOperation("获取设备原始配置")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", name = "deviceUuid", value = "设备uuid", required = true, dataType = "String"),
            @ApiImplicitParam(paramType = "query", name = "textRefId", value = "设备对象TextRefId", required = true, dataType = "String")
    })
    @PostMapping("/node/device/rawConfig")
    @ResponseBody
    public ResultRO<List<DeviceRawTextsRO>> getRawText(String deviceUuid, String textRefId) {
        // Returns the raw configuration texts for the device and the text reference id, as given
        // by the device object client.
        return whaleDeviceObjectClient.getRawText(deviceUuid, textRefId);
    }

    /** ===== 批量分配密钥接口定义 ===== */
    @ApiOperation("批量分配密钥")
    @PostMapping("/node/addCredential")
    @ResponseBody
    public ReturnT<String> addCredential(@RequestBody TopoNodeVO topoNodeVO){
        // A credential uuid is required, while the push credential and id list are passed on as
        // they are; any exception is logged and reported as ReturnT.FAIL.
        try {
            if (topoNodeVO == null || org.apache.commons.lang3.StringUtils.isEmpty(topoNodeVO.getCredentialUuid()) ) {
                return new ReturnT<>(ReturnT.FAIL_CODE,"必要参数缺失！");
            }
            return  nodeService.updateCredential(topoNodeVO.getCredentialUuid(), topoNodeVO.getPushCredentialUuid(), topoNodeVO.getIdList());
        } catch (Exception e) {
            logger.error("批量分配密匙异常", e);
            return ReturnT.FAIL;
        }
    }

    @ApiOperation("批量分配周期")
    @PostMapping("/node/addGatherCycle")
    @ResponseBody
    public ReturnT<String> addGatherCycle(@RequestBody TopoNodeVO topoNodeVO){
        // Only a missing body is rejected; the collection cycle and id list go to the service
        // unchanged.
        try {
            if (topoNodeVO == null ) {
                return new ReturnT<>(ReturnT.FAIL_CODE,"必要参数缺失！");
            }
            return  nodeService.updateGatherCycle(topoNodeVO.getGatherCycle(), topoNodeVO.getIdList());
        } catch (Exception e) {
            logger.error("批量分配周期异常", e);
            return ReturnT.FAIL;
        }
    }

    /*
    批量导入服务器端指定目录下的配置文件和路由表文件，文件名格式为 插件ID_IP
     */
    @ApiOperation("批量上传-服务指定目录的文件")
    @GetMapping("/node/batch-upload-specify")
    @ResponseBody
    public ResultRO<String> batchUpload() {
        // Imports every file in dirPath/batchUploadConfig. Names follow pluginId_ip, with a
        // ".conf" suffix for configurations or ".rt.conf" for route tables. Configurations are
        // matched against the engine dictionary to get vendor, type and model, then go through
        // validateImprotFile; route tables go through uploadRouteTable. A file that reaches an
        // import call without throwing is deleted whatever the outcome; skipped files and files
        // that throw stay in place.
        ResultRO<String> resultRO = new ResultRO<>(true);
        //1 获取所有文件，用名称解析出插件ID，IP，设备品牌（有效性的判断是隐含在后续内容中的）
        String folder = dirPath + File.separator +"batchUploadConfig";
        if (!new File(folder).exists()) {
            FileUtils.createDir(folder);
        }
        List<File> fileList = FileTools.getSourceAllFiles(folder);
        int size = fileList.size();
        logger.info( folder+"目录下，总共读取到" + size + "个文件");
        // The engine dictionary is fetched once and reused for every file.
        JSONObject brandJson =  nodeService.getEngineJson();
        Map<String, VendorEnum> vendorEnumMap = new HashMap<>();
        // Enum codes are keyed in lowercase so that a dictionary vendorId matches its enum
        // regardless of case.
        for (VendorEnum vendorEnum : VendorEnum.values()) {
            vendorEnumMap.put(vendorEnum.getCode().toLowerCase(),vendorEnum);
        }

            // The timer starts before the loop, so the reported duration covers every file,
            // skipped ones included.
            long startTime = System.currentTimeMillis();
            Integer nodeGroup = -1; // 设备分组
            String cmbDeviceType = null; //设备厂商ID
            String bundleVersion = "";

            String modelNumber = null; //设备型号
        try {
            int successCount =0;
            int failureCount =0;
            for (int i = 0; i < size; i++) {
                logger.info("即将开始上传第" + (i+1) +"个文件");
                File file = fileList.get(i);
                try {

                String fileName = file.getName();
                // Names longer than DEVICE_NAME_LEN_MAX or shorter than 8 characters are skipped;
                // for example "p_1.conf" has exactly 8 and passes this check.
                if (fileName.length() > Constants.DEVICE_NAME_LEN_MAX) {
                    logger.info("文件名称长度超出限制范围，跳过，name=" + fileName);
                    continue;
                }
                if (fileName.length() < 8) {
                    logger.info("文件名称长度错误，小于8，跳过，name=" + fileName);
                    continue;
                }
                if (!fileName.endsWith(".conf")) {
                    logger.info("文件后缀错误，必须是conf格式，跳过，name=" + fileName);
                    continue;
                }

                boolean isDevice = true;
                // 如果是路由表则isDevice 为false，默认为设备
                if(file.getName().endsWith(".rt.conf") || file.getName().contains("_.rt")){
                    logger.info("检测到当前文件是个路由表");
                    isDevice = false;
                }

                if(isDevice){
                    fileName = fileName.substring(0, fileName.lastIndexOf("."));
                }else{
                    fileName = fileName.substring(0, fileName.lastIndexOf(".rt"));
                }
                String deviceName = fileName;

                String[] arr = fileName.split("_");
                if (arr.length < 2) {
                    logger.info("文件名称非法，跳过，name=" + fileName);
                    continue;
                }
                String pluginId = arr[0];
                String ip = arr[1];
                // The IP segment must pass IPUtil.isIP, or the file is skipped.
                if (!IPUtil.isIP(ip)) {
                    logger.info("文件名称非法，IP校验失败，跳过，ip=" + ip);
                    continue;
                }

                MockMultipartFile file1 = new MockMultipartFile(file.getName(),
                        file.getName(), ContentType.APPLICATION_OCTET_STREAM.toString(), new FileInputStream(file));

                // 如果是设备才进行接口调用
                if(isDevice){
                    // Finds the dictionary vendor entry that lists this plugin id; a file with no
                    // match is skipped.
                    JSONObject vendorOKInfo = getVendorOkInfo(brandJson, pluginId);
                    if (vendorOKInfo == null) {
                        logger.error("根据厂商、解析插件ID查询字典数据为空，跳过,name=" + fileName);
                        continue;
                    }

                    logger.debug("通过字典数据，匹配到的具体字典:" + vendorOKInfo.toJSONString());
                    vendorOKInfo.getJSONObject("version");
                    JSONObject vendor = vendorOKInfo.getJSONObject("vendor");
                    // The dictionary's vendorId supplies both the vendor id and, through the
                    // lowercase enum map, the display name.
                    cmbDeviceType = vendor.getString("vendorId");
                    String cmbDeviceVendor = vendorEnumMap.get(cmbDeviceType.toLowerCase()).getName();
                    String type = vendorOKInfo.getString("type");
                    // The dictionary's type string is turned into a node type code, and unknown
                    // values fall back to firewall.
                    String deviceType = getDeviceType(type);
                    JSONArray templates = vendorOKInfo.getJSONArray("templates");
                    String templateName = null;
                    // The template name comes from the first template whose pluginId equals the
                    // file's plugin id.
                    for (int m = 0; m < templates.size(); m++) {
                        JSONObject template = templates.getJSONObject(m);
                        if (template.getString("pluginId").equals(pluginId)) {
                            templateName = template.getString("name");
                            break;
                        }
                    }
                    if (templateName == null) {
                        logger.info("文件名称非法，无法与系统字典数据匹配，获取不到templateName，跳过，name=" + fileName);
                        continue;
                    }

                    // The model is reset for each file and then set to the first model number of
                    // the first model entry whose templatesName matches, so a value from an
                    // earlier file cannot carry over.
                    modelNumber = null;
                    JSONArray modelNumbers = vendorOKInfo.getJSONArray("models");
                    for (int m = 0; m < modelNumbers.size(); m++) {
                        JSONObject model = modelNumbers.getJSONObject(m);
                        if (templateName.equals(model.getString("templatesName"))) {
                            modelNumber =  model.getJSONArray("modelNumbers").getString(0);
                            break;
                        }
                    }
                    if(modelNumber == null){
                        logger.info("文件名称非法，无法与系统字典数据匹配，获取不到精确的型号，跳过，name=" + fileName);
                        continue;
                    }
                    // 构建数据
                    String returnStr = validateImprotFile(file1, cmbDeviceVendor, bundleVersion, cmbDeviceType,
                            deviceName, deviceType, ip,
                            pluginId, nodeGroup, modelNumber, null, "00",true,null, null);

                    // Configurations are imported with group -1, branch level "00", isAddFlag
                    // true, no next hop and no principal, which is why validateImprotFile must not
                    // need a user lookup here.
                    logger.info("第" + (i+1) +"个文件导入完成，是个设备，响应:" + returnStr);
                    JSONObject jsonObject = JSON.parseObject(returnStr);
                    if (jsonObject != null && jsonObject.getBoolean("result")) {
                        successCount++;
                    }else{
                        failureCount++;
                    }
                }else{
                    // Route tables are imported with a null principal, so the history record gets
                    // an empty user name.
                    String rtResultStr = uploadRouteTable(file1, ip,deviceName,pluginId, null);
                    logger.info("第" + (i+1) +"个文件导入完成，是个路由表，响应:" + rtResultStr);
                    JSONObject rtObject = JSON.parseObject(rtResultStr);
                    // As in addGateway, only the string "ok" counts as a successful route table
                    // import.
                    if(rtObject == null || !rtObject.getString("result").equals("ok") ){
                        failureCount++;
                    }else{
                        successCount++;
                    }
                }
                // 清理文件
                file.delete();
                } catch (Exception e) {
                    // An exception in one file counts as one failure, and the loop moves on to the
                    // next file without deleting it.
                    logger.error("第" + (i+1) + "个文件导入异常", e);
                    failureCount++;
                }
            }
            long endTime = System.currentTimeMillis();
            // Total holds the success count; failures are reported in the message only when there
            // was at least one.
            resultRO.setTotal(successCount);
            String message = "本次共检测到个" + size + "文件，经合规检测后，导入成功" + successCount + "个，耗时: " + (endTime - startTime) + " ms";
            resultRO.setData(message);
            if(failureCount > 0){
                resultRO.setMessage("失败" + failureCount + "个");
            }
        } catch (Exception e) {
            // An error outside the per-file handling is only logged, and the response keeps its
            // initial success flag.
            logger.error("批量导入文件异常", e);
        }
        return resultRO;
    }

    /**
     * Normalizes both paths and accepts a name only when its parent is the folder itself. With
     * folder "/d/sim": "gw.conf" is accepted, "../gw.conf" normalizes to "/d/gw.conf" and is
     * rejected, and "a/gw.conf" has parent "/d/sim/a" and is rejected. An invalid path also gives
     * false.
     */
    private static boolean isFileInFolder(String folder, String fileName) {
        try {
            Path base = Paths.get(folder).toAbsolutePath().normalize();
            Path target = base.resolve(fileName).normalize();
            return base.equals(target.getParent());
        } catch (InvalidPathException e) {
            return false;
        }
    }

    /**
     * Searches the dictionary categories in a fixed order (firewall, router, controller, gap) and
     * returns the first vendor entry listing the plugin id, or null; a blank plugin id returns
     * null without searching.
     */
    private JSONObject getVendorOkInfo(JSONObject brandJson, String pluginId) {
        JSONObject result = null;
        if (org.apache.commons.lang3.StringUtils.isBlank(pluginId)) {
            return result;
        }

        // 从引擎提供的数据中，查询具体的一个品牌的json字符串
        JSONArray fireWalls = brandJson.getJSONArray("fireWall");
        JSONArray routers = brandJson.getJSONArray("router");
        JSONArray controllers = brandJson.getJSONArray("controller");
        JSONArray gaps = brandJson.getJSONArray("gap");
        result = getVendorOk(fireWalls, pluginId);
        if (result != null) {
            return result;
        }

        result = getVendorOk(routers, pluginId);
        if (result != null) {
            return result;
        }

        result = getVendorOk(controllers, pluginId);
        if (result != null) {
            return result;
        }

        result = getVendorOk(gaps, pluginId);
        if (result != null) {
            return result;
        }
        return result;
    }

    /**
     * Returns the first vendor object in the array that has any plugin whose pluginId equals the
     * given one; the inner break stops at the first matching plugin.
     */
    private JSONObject getVendorOk(JSONArray fireWalls, String pluginId) {
        JSONObject result = null;
        for (int i = 0; i < fireWalls.size(); i++) {
            JSONObject object = fireWalls.getJSONObject(i);
            JSONArray plugins = object.getJSONArray("plugins");
            for (int j = 0; j < plugins.size(); j++) {
                JSONObject plugin = plugins.getJSONObject(j);
                if (pluginId.equals(plugin.getString("pluginId"))) {
                    result = object;
                    break;
                }
            }
            if (result != null) {
                return result;
            }
        }
        return result;
    }

    /**
     * Maps a dictionary type, compared in lowercase, to a node type code, with "controller" mapped
     * to the load balancer code. Empty or unrecognized types both give the firewall code, so every
     * input yields a code.
     */
    private String getDeviceType(String type) {
        if(StringUtils.isEmpty(type)){
            logger.warn("设备类型参数为空，默认为防火墙");
            return NodeTypeEnum.FIREWALL.getCode();
        }
        type = type.toLowerCase();
        String deviceType =  NodeTypeEnum.FIREWALL.getCode();
        if (type.equals("firewall")) {
            deviceType = NodeTypeEnum.FIREWALL.getCode();
        } else if (type.equals("controller")) {
            deviceType = NodeTypeEnum.LOAD_BALANCE.getCode();
        } else if (type.equals("gap")) {
            deviceType = NodeTypeEnum.GAP.getCode();
        } else if (type.equals("router")) {
            deviceType = NodeTypeEnum.ROUTE.getCode();
        } else if (type.equals("host")) {
            deviceType = NodeTypeEnum.HOST.getCode();
        }
        return deviceType;
    }
}
