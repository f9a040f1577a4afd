/*
 * Serves REST endpoints that move device nodes and their collection credentials between the system
 * and Excel workbooks. The batch import reads a node sheet and a credential sheet from one upload
 * and checks the credentials first. Their names are then passed into node validation, and both
 * lists reach NodeService only when no row produced an error message. Validation collects every
 * per-row problem into one StringBuilder as `<br/>`-separated lines, so the caller sees all errors
 * at once. The export endpoint drives a background NodeExportThread through a marker file in a
 * shared directory, so repeated requests can poll for status, force regeneration or download the
 * finished workbook.
 */
package com.valnevo.data.totems.topology.basic.node.controller;

import com.valnevo.data.totems.log.client.LogClientSimple;
import com.valnevo.data.totems.log.common.enums.BusinessLogType;
import com.valnevo.data.totems.log.common.enums.LogLevel;
import com.valnevo.data.totems.topology.basic.node.dao.CredentialDAO;
import com.valnevo.data.totems.topology.basic.node.dao.NodeDAO;
import com.valnevo.data.totems.topology.basic.node.domain.CredentialEntity;
import com.valnevo.data.totems.topology.basic.node.domain.Node;
import com.valnevo.data.totems.topology.basic.node.dto.BatchImportNodeDTO;
import com.valnevo.data.totems.topology.basic.node.dto.ImportCredentialDTO;
import com.valnevo.data.totems.topology.basic.node.service.NodeExcelService;
import com.valnevo.data.totems.topology.basic.node.service.NodeService;
import com.valnevo.data.totems.topology.basic.node.utils.Encodes;
import com.valnevo.data.totems.topology.basic.node.utils.ExportExcelUtils;
import com.valnevo.data.totems.topology.basic.node.vo.GatherFailReqVO;
import com.valnevo.data.totems.topology.common.tool.FileUtils;
import com.valnevo.data.totems.topology.common.tool.excel.ImportExcel;
import com.valnevo.data.totems.topology.constant.Constants;
import com.valnevo.data.totems.topology.userms.service.BranchService;
import com.valnevo.totems.common.enums.NodeTypeEnum;
import com.valnevo.totems.common.enums.VendorEnum;
import com.valnevo.totems.common.ro.ResultRO;
import com.valnevo.totems.common.utils.DateUtil;
import com.valnevo.totems.common.utils.IPUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.core.Authentication;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 节点Excel导入导出相关接口
 */
@RestController
@Api(tags = "节点-excel相关")
public class NodeExcelController {

    private static final Logger log = LoggerFactory.getLogger(NodeExcelController.class);

    @Autowired
    private NodeExcelService nodeExcelService;

    @Autowired
    private NodeService nodeService;

    /**
     * Resource path pattern. Its "**" wildcard is removed so that appending the template file name
     * gives a concrete download path.
     */
    @Value("${resourceHandler}")
    private String resourceHandler;

    @Value("${batchImportNodeFileName}")
    private String batchImportNodeFileName;

    @Autowired
    private LogClientSimple logClientSimple;

    @Autowired
    private NodeDAO nodeDAO;

    @Autowired
    private CredentialDAO credentialDAO;

    /**
     * Base directory for the export endpoint's nodeExportExcel folder, which holds both the
     * generated workbook and the in-progress marker file.
     */
    @Value("${topology.dir-path}")
    protected String dirPath;

    /**
     * Resolves the current user's branch pattern. It scopes the credentials used for name checks
     * and the nodes and credentials that get exported.
     */
    @Autowired
    private BranchService branchService;

    /**
     * Returns success with no data when the service gives back a blank path, so callers must read
     * a missing data field as nothing generated, not as an error.
     */
    @ApiOperation(value = "在线采集失败excel生成", httpMethod = "POST", nickname = "开发者A")
    @RequestMapping(value = "/node/gather-fail-excel", method = {RequestMethod.POST})
    public ResultRO<String> getGatherFail(@ApiParam(name = "reqVO", value = "查询条件VO", required = true, defaultValue = "") @RequestBody(required = true) GatherFailReqVO reqVO) {
        //参数校验
        if(null == reqVO || null == reqVO.getDeviceUuidList() || reqVO.getDeviceUuidList().isEmpty()){
            // A null body, a null list or an empty list all return here before the service is
            // called.
            return new ResultRO<>(false, "参数为空");
        }
        ResultRO<String> resultRO = new ResultRO<>(true);
        String path = nodeExcelService.getGatherFail(reqVO.getDeviceUuidList());
        if(StringUtils.isNotBlank(path)){
            resultRO.setData(path);
        }
        return resultRO;
    }

    /**
     * Uses the same request shape and empty-list rule as the failure report. The UUID list is
     * turned into an array for the service call, and a blank path again leaves data unset.
     */
    @ApiOperation(value = "在线采集变更excel生成", httpMethod = "POST", nickname = "开发者B")
    @RequestMapping(value = "/node/gather-change-excel", method = {RequestMethod.POST})
    public ResultRO<String> getGatherChange(@ApiParam(name = "reqVO", value = "查询条件VO", required = true, defaultValue = "") @RequestBody(required = true) GatherFailReqVO reqVO) {
        //参数校验
        if (null == reqVO || null == reqVO.getDeviceUuidList() || reqVO.getDeviceUuidList().isEmpty()) {
            return new ResultRO<>(false, "参数为空");
        }
        ResultRO<String> resultRO = new ResultRO<>(true);
        String path = nodeExcelService.nodeChangeAlarm(reqVO.getDeviceUuidList().toArray(new String[0]), 1);
        if (StringUtils.isNotBlank(path)) {
            resultRO.setData(path);
        }
        return resultRO;
    }


    /**
     * Builds the link from configuration alone; no file is read or checked.
     */
    @ApiOperation(value = "下载导入节点Excel模板", httpMethod = "POST", nickname = "开发者A")
    @RequestMapping(value = "/node/download-import-template", method = {RequestMethod.POST})
    public ResultRO<String> downloadImportTemplate() {
        ResultRO<String> resultRO = new ResultRO<>(true);
        resultRO.setData(resourceHandler.replace("**", "") + batchImportNodeFileName);
        return resultRO;
    }

    /**
     * Imports nodes and credentials from one workbook on an all-or-nothing basis. Credential
     * errors stop the request before nodes are checked, node errors stop it before anything is
     * saved, and only a workbook with no errors reaches NodeService.batchImportNode.
     */
    @ApiOperation(value = "批量导入在线采集设备", httpMethod = "POST", nickname = "开发者A")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", name = "encrypt", value = "凭据加密", required = true, dataType = "Boolean")
    })
    @RequestMapping(value = "/node/batch-import-excel", method = {RequestMethod.POST})
    public ResultRO batchImport(MultipartFile file, Authentication auth, Boolean encrypt) {
        log.info("批量导入在线采集设备开始");

        String errorMsg = "";
        // auth must be non-null. The user name is both the branch-scoping key and the user passed
        // to the service.
        String userName = auth.getName();

        try {
            // 1. 判断文件是否为空
            if (file == null) {
                return new ResultRO(false, "文件不能为空");
            }
            // Looked up before the file is parsed so that both validation passes compare names
            // against the credentials visible to this branch.
            String branchLevelLike = branchService.likeBranch(userName);
            // 2. 获取文件名
            String fileName = file.getOriginalFilename();
            log.info("导入上传的文件名称: " + fileName);

            // 3. 验证文件后缀
            String suffix = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf(".")).toLowerCase();
            log.info("导入的文件后缀,suffix:{}", suffix);
            // The suffix is everything from the last dot, lower-cased. "Nodes.XLSX" passes, while
            // a name with no dot gives an empty suffix and is rejected.
            if (!suffix.equals(".xls") && !suffix.equals(".xlsx")) {
                return new ResultRO(false, "文件格式错误，请使用标准模板上传");
            }
            StringBuilder failureMsg = new StringBuilder();
            // Both readers parse the same upload and differ only in their last constructor
            // argument. This one is read as node rows and the next as credential rows.
            ImportExcel ei = new ImportExcel(file, 0, 0);

            ImportExcel crdEi = new ImportExcel(file, 0, 1);

            //节点
            List<BatchImportNodeDTO> batchList = ei.getDataList(BatchImportNodeDTO.class);

            //凭据
            List<ImportCredentialDTO> credList = crdEi.getDataList(ImportCredentialDTO.class);

            // 4.1 校验为空
            if ((batchList == null || batchList.isEmpty()) && (credList == null || credList.isEmpty())) {
                // Fails only when both sheets are empty; a workbook with only credentials or only
                // nodes goes on.
                return new ResultRO(false, "文件无数据");
            }

            // 4.2 校验
            //校验凭据
            List<ImportCredentialDTO> credDataList = checkCredential(credList, failureMsg, branchLevelLike);
            // The encrypt flag is required only when credentials will be saved, because it decides
            // below whether their passwords are decoded.
            if (encrypt == null && !credDataList.isEmpty()) {
                return new ResultRO(false, "凭据加密参数不能为空");
            }

            errorMsg = failureMsg.toString();
            // Credential errors return here, so node-sheet errors are reported only once the
            // credential sheet is free of errors.
            if (StringUtils.isNotBlank(errorMsg)) {
                return new ResultRO(false, errorMsg);
            }

            //保存到Map，供节点校验采集凭据用
            Map<String, String> waitSaveCredMap = new HashMap<>();
            // Each credential name maps to itself, because checkNode only tests for presence. This
            // lets a node refer to a credential created in the same upload.
            for (ImportCredentialDTO credentialDTO : credDataList) {
                waitSaveCredMap.put(credentialDTO.getName(), credentialDTO.getName());
                // When encrypt is false, the login and enable password cells are decoded with
                // Encodes.decodeBase64Key. When it is true, they are passed on unchanged.
                if (!encrypt) {
                    credentialDTO.setLoginPassword(Encodes.decodeBase64Key(credentialDTO.getLoginPassword()));
                    credentialDTO.setEnablePassword(Encodes.decodeBase64Key(credentialDTO.getEnablePassword()));
                }
            }

            //校验节点
            List<BatchImportNodeDTO> dataList = checkNode(batchList, waitSaveCredMap, failureMsg, branchLevelLike);

            // checkNode appends to the same builder, which is empty at this point, so any text now
            // comes from node rows.
            errorMsg = failureMsg.toString();
            if (StringUtils.isNotBlank(errorMsg)) {
                return new ResultRO(false, errorMsg);
            }

            // The service reports success in a "result" boolean and its failure text under "msg".
            // A false result is returned to the caller with that text.
            JSONObject jsonObject = nodeService.batchImportNode(dataList, credDataList, userName);
            log.info("批量导入，调用service返回，jsonObject：{}", jsonObject.toJSONString());

            if (!jsonObject.getBooleanValue("result")) {
                return new ResultRO(false, jsonObject.getString("msg"));
            }

            // The business log entry is written only after the service reports success.
            logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(), "节点配置-批量导入在线采集设备成功。");
        } catch (RuntimeException e) {
            // Any RuntimeException from parsing, validation or saving ends with this
            // credential/brand/model message. Checked exceptions map to the template-format
            // message below.
            errorMsg = "导入失败，请确保采集凭据与品牌、型号能正确关联!";
            log.error("导入任务列表失败：", e);
        } catch (Exception e) {
            errorMsg = "文件格式错误，请使用标准模板上传!";
            log.error("导入任务列表失败：", e);
        }

        // errorMsg stays blank only when the try block ran to its end without returning, which is
        // the success path.
        if (StringUtils.isNotBlank(errorMsg)) {
            return new ResultRO(false, errorMsg);
        }

        return new ResultRO(true, "导入成功");
    }

    /**
     * Drops blank rows, then validates and fills in each remaining node row in place, appending
     * messages to failureMsg. The kept rows are returned whether or not errors were found; the
     * caller decides by reading the builder.
     */
    private List<BatchImportNodeDTO> checkNode(List<BatchImportNodeDTO> batchList, Map<String, String> excelCredMap,
                                               StringBuilder failureMsg, String branchLevelLike) {

        if (batchList == null || batchList.isEmpty()) {
            return Collections.emptyList();
        }
        List<BatchImportNodeDTO> dataList = new ArrayList<>();
        // A row is kept if any of the eight listed fields has text. Description, timeout, webUrl
        // or charset alone does not keep a row.
        for (BatchImportNodeDTO dto : batchList) {
            // 采集凭据、采集类型、型号、品牌、设备类型、设备名称、管理IP、端口 都为空，此行没有录入数据
            if (!StringUtils.isAllBlank(dto.getCredentialName(), dto.getGatherType(), dto.getModelNumber(), dto.getVendorName(), dto.getType(), dto.getDeviceName(), dto.getIp(), dto.getPortNumber())) {
                dataList.add(dto);
            }
        }

        log.debug("文件解析: " + JSONObject.toJSONString(dataList));
        // 全部为空，属于无效数据
        if (dataList == null || dataList.isEmpty()) {
            return Collections.emptyList();
        }

        // Guards the Excel credential lookup further down when the caller passes no map.
        if (excelCredMap == null) {
            excelCredMap = new HashMap<>(); //防止空指针
        }

        // Records values seen earlier in this upload. The first row with a value is accepted, and
        // each later row with the same value gets a "multiple in template" message.
        Map<String, String> ipMap = new HashMap<>(); //判断Excel是否存在重复IP
        Map<String, String> webUrlMap = new HashMap<>(); //判断Excel是否存在重复webUrl

        // Both lookups load nodes through nodeService.findAll with no branch argument, so IP and
        // webUrl clashes are checked against every node that call returns.
        Map<String, Node> existsNodeMap = getAllNode(); //判断是否存在重复IP
        Map<String, String> existsWebUrlMap = getAllWebUrl(); //判断是否存在重复webUrl

        // Vendor names are keyed in lower case, so a vendor cell matches regardless of letter
        // case.
        Map<String, VendorEnum> allBrand = getAllVendor();
        JSONObject brandJson = nodeService.getEngineJson();
        // Credential names visible to the branch, used to resolve a node's credential to an
        // existing UUID.
        Map<String, CredentialEntity> credentialMap = getAllCredential(branchLevelLike);

        //字符集
        List<String> charsetList = new ArrayList<>();
        // The accepted charset values. The comparison is case-sensitive, so "utf-8" is rejected.
        charsetList.add("UTF-8");
        charsetList.add("GBK");
        charsetList.add("GB2312");
        charsetList.add("ISO8859-1");

        // Matches digit-only strings, including the empty string, so blank values are handled
        // before this pattern is applied.
        Pattern numPattern = Pattern.compile("[0-9]*"); // 数字

        // Row numbers in messages start at 2 because row 1 is the header. The counter advances
        // once per kept row.
        int rowIndex = 2; //第一行为标题行
        for (BatchImportNodeDTO dto : dataList) {
            // Every imported node gets this fixed branch level, whatever the user's branch.
            dto.setBranchLevel("00");

            // 管理IP 为空
            if (StringUtils.isBlank(dto.getIp())) {
                failureMsg.append("第" + rowIndex + "行，管理IP不能为空<br/>");
            }

            // 设备名称 为空
            if (StringUtils.isBlank(dto.getDeviceName())) {
                failureMsg.append("第" + rowIndex + "行，设备名称不能为空<br/>");
            }
            // Length is checked separately from blankness, so a null name produces only the
            // "cannot be empty" message.
            if (dto.getDeviceName() != null && dto.getDeviceName().length() > Constants.DEVICE_NAME_LEN_MAX.intValue()) {
                failureMsg.append("第" + rowIndex + "行，设备名称最多" + Constants.DEVICE_NAME_LEN_MAX + "个字符<br/>");
            }

            //若Excel中未填写描述，则默认描述=设备名称
            if (StringUtils.isBlank(dto.getDescription()) && StringUtils.isNotBlank(dto.getDeviceName())) {
                // Runs before the remaining checks, so a row that later fails still has its
                // description filled in.
                dto.setDescription(dto.getDeviceName());
            }

            // IP 是否合法
            if (!IPUtil.isIP(dto.getIp())) {
                // IP format, template duplicates and system duplicates are checked separately, so
                // one bad row can collect several IP messages.
                failureMsg.append("第" + rowIndex + "行，IP格式错误<br/>");
            }
            //判断Excel中IP是否重复
            if (ipMap.get(dto.getIp()) != null) {
                failureMsg.append("第" + rowIndex + "行，IP " + dto.getIp() + " 在模板中存在多条<br/>");
            } else {
                ipMap.put(dto.getIp(), dto.getIp());
            }

            //判断数据库中IP是否重复
            if (existsNodeMap.get(dto.getIp()) != null) {
                // Compares the exact string against stored node IPs.
                failureMsg.append("第" + rowIndex + "行，IP " + dto.getIp() + " 在系统中已存在<br/>");
            }

            // 设备类型 为空
            if (StringUtils.isBlank(dto.getType())) {
                failureMsg.append("第" + rowIndex + "行，设备类型不能为空<br/>");
            }

            // The spreadsheet label "路由交换" is rewritten to the route enum's name before the
            // name-to-code lookup.
            if (dto.getType() != null && dto.getType().equals("路由交换")) {
                dto.setType(NodeTypeEnum.ROUTE.getName());
            }

            // 设备类型 名称不存在
            String typeCode = NodeTypeEnum.getCodeByName(dto.getType());
            // A blank code means an unknown type. typeCode stays blank, and getVendorOkInfo then
            // returns null for this row.
            if (StringUtils.isBlank(typeCode)) {
                failureMsg.append("第" + rowIndex + "行，设备类型错误<br/>");
            } else {
                dto.setTypeCode(typeCode);
            }

            //品牌校验
            if (StringUtils.isBlank(dto.getVendorName())) {
                failureMsg.append("第" + rowIndex + "行，品牌不能为空<br/>");
            }
            //Excel中的品牌名称需要转换
            if ("f5负载".equalsIgnoreCase(dto.getVendorName())) {
                // The two load-balancer labels ending in "负载" map to their bare vendor names; the
                // export adds the suffix back.
                dto.setVendorName("f5");
            } else if ("A10负载".equalsIgnoreCase(dto.getVendorName())) {
                dto.setVendorName("A10");
            }
            //根据Excel中品牌查询参数
            VendorEnum vendorEnum = dto.getVendorName() == null ? null : allBrand.get(dto.getVendorName().toLowerCase());
            // vendorId is set only when the name is found. When it is not, the whole
            // brand-model-gather-type block below is skipped.
            if (vendorEnum == null) {
                failureMsg.append("第" + rowIndex + "行，品牌错误<br/>");
            } else {
                dto.setVendorId(vendorEnum.getCode()); //vendorId
            }

            //型号校验
            if (StringUtils.isBlank(dto.getModelNumber())) {
                failureMsg.append("第" + rowIndex + "行，型号不能为空<br/>");
            }

            //采集类型
            if (StringUtils.isBlank(dto.getGatherType())) {//采集类型
                failureMsg.append("第" + rowIndex + "行，采集类型不能为空<br/>");
            }

            //端口补漏
            if (StringUtils.isNotBlank(dto.getGatherType())) {
                // Ports are defaulted or checked only for SSH and Telnet. A blank port becomes 22
                // or 23, and other gather types keep whatever port was given.
                if (dto.getGatherType().equalsIgnoreCase("SSH") || dto.getGatherType().equalsIgnoreCase("Telnet")) {
                    // Leading zeros are stripped before the length test, so "00080" passes. A
                    // length above five is rejected before Integer.valueOf runs, so "99999999999"
                    // is flagged without overflowing int. "70000" has five digits and fails the
                    // 65535 bound instead.
                    if (StringUtils.isBlank(dto.getPortNumber())) {
                        if (dto.getGatherType().equalsIgnoreCase("SSH")) {
                            dto.setPortNumber("22");
                        } else {
                            dto.setPortNumber("23");
                        }
                    } else if (StringUtils.isNotBlank(dto.getPortNumber()) && !numPattern.matcher(dto.getPortNumber()).matches()) {
                        // 端口 格式错误
                        failureMsg.append("第" + rowIndex + "行，端口格式错误，必须为数字且范围在0-65535<br/>");
                    } else if (StringUtils.isNotBlank(dto.getPortNumber()) && numPattern.matcher(dto.getPortNumber()).matches() &&
                            (StringUtils.stripStart(dto.getPortNumber(), "0").length() > 5 || Integer.valueOf(dto.getPortNumber()) < 0 || Integer.valueOf(dto.getPortNumber()) > 65535)) {
                        // 端口 超范围
                        failureMsg.append("第" + rowIndex + "行，端口必须为数字且范围在0-65535<br/>");
                    }
                }
            }

            //Web、API采集类型校验
            if (StringUtils.isNotBlank(dto.getGatherType()) && (dto.getGatherType().equalsIgnoreCase("WEB") || dto.getGatherType().equalsIgnoreCase("API"))) {
                // WEB and API collection need a URL. Uniqueness is checked later for every row
                // that has one.
                if (StringUtils.isBlank(dto.getWebUrl())) {
                    failureMsg.append("第" + rowIndex + "行，当采集类型为：Web 或 API时，WebUrl不能为空<br/>");
                }
            }

            //设备品牌-型号-采集类型对比
            if (StringUtils.isNotBlank(dto.getVendorId())) {

                // The catalogue entry for this type and vendor supplies the version fields, the
                // model groups, the templates and the controllers used below.
                JSONObject vendorOKInfo = getVendorOkInfo(brandJson, typeCode, dto.getVendorId());
                if (vendorOKInfo != null) {
                    // The entry's "version" object provides the version, type and id that are
                    // copied onto the row.
                    JSONObject vendorVersion = vendorOKInfo.getJSONObject("version");
                    dto.setVendorVersion(vendorVersion.getString("version"));
                    dto.setVendorType(vendorVersion.getString("type"));
                    dto.setVersionId(vendorVersion.getString("id"));

                    // The search stops at the first model group whose modelNumbers list contains
                    // the row's model, compared ignoring case. That group's templatesName selects
                    // the template.
                    boolean modelFlag = false;//设置获取的modelNumber是否包含有
                    String templatesName = "";//获取的模板名称
                    JSONArray modelsArr = vendorOKInfo.getJSONArray("models");
                    for (int i = 0; i < modelsArr.size(); i++) {
                        JSONObject modelJsonObject = modelsArr.getJSONObject(i);
                        JSONArray modelNumbers = modelJsonObject.getJSONArray("modelNumbers");
                        for (int j = 0; j < modelNumbers.size(); j++) {
                            if (modelNumbers.getString(j).equalsIgnoreCase(dto.getModelNumber())) {
                                modelFlag = true;
                                break;
                            }
                        }
                        if (modelFlag) {
                            templatesName = modelJsonObject.getString("templatesName");
                            break;
                        }

                    }
                    // With no match, templatesName stays empty, so no template name matches and
                    // the allowed controller list stays empty.
                    if (!modelFlag) {
                        failureMsg.append("第" + rowIndex + "行，型号错误<br/>");
                    }

                    //从模板列表中查找模板
                    JSONArray templatesArr = vendorOKInfo.getJSONArray("templates");

                    // Collects the controller IDs the matched template allows. A vendor controller
                    // is accepted below only if its id is in this list.
                    List<String> controllerIds = new ArrayList<>();
                    if (templatesArr != null) {
                        for (int i = 0; i < templatesArr.size(); i++) {
                            JSONObject template = templatesArr.getJSONObject(i);
                            String name = template.getString("name");
                            // Every template whose name equals templatesName adds its controller
                            // IDs. If several match, the last one's pluginId and template id stay
                            // on the row.
                            if (name.equals(templatesName)) {
                                String pluginId = template.getString("pluginId");
                                String templateId = template.getString("id");
                                dto.setPluginId(pluginId);
                                dto.setDeviceTemplateId(templateId);

                                JSONArray controllerIdsArr = template.getJSONArray("controllerIds");
                                for (int m = 0; m < controllerIdsArr.size(); m++) {
                                    controllerIds.add(controllerIdsArr.getString(m));
                                }

                            }
                        }
                    }

                    // A missing plugin ID is logged but not added to failureMsg, so on its own it
                    // does not block the import.
                    if (StringUtils.isBlank(dto.getPluginId())) {
                        log.error("插件ID获取失败,vendorName:{}, templatesName:{}", dto.getVendorName(), templatesName);
                    }

                    //获取控制器ID,注意，这里比较的都转换成大写
                    String gatherType = dto.getGatherType().toUpperCase();
                    // Both sides are upper-cased, so "ssh", "Ssh" and "SSH" all match a controller
                    // whose commType is "ssh".
                    boolean controllerFlag = false;
                    JSONArray controllerArr = vendorOKInfo.getJSONArray("controllers");
                    // A vendor entry with no controllers array is reported as not supporting
                    // online collection.
                    if (controllerArr == null) {
                        failureMsg.append("第" + rowIndex + "行，品牌:" + dto.getVendorName() + " 不支持在线采集<br/>");
                        log.error("从厂商信息中，未获取到controllers信息，无法识别模板和controllerID，当前厂商vendorName:{}", dto.getVendorName());
                    } else {

                        //对品牌深信服的特定型号做特殊处理，直接指定controllerId和应选的采集类型
                        if (vendorEnum.getCode().equals(VendorEnum.SHENXINFU.getCode()) &&
                                (dto.getModelNumber().equalsIgnoreCase("Firewall(with captcha image)") || dto.getModelNumber().equalsIgnoreCase("Firewall v7.1") ||
                                        dto.getModelNumber().equalsIgnoreCase("Firewall af v8.0.25"))) {
                            // For three models of the SHENXINFU vendor, the controller ID is fixed
                            // here instead of looked up. The gather type must be WEB, or API for
                            // the v8.0.25 model; other models of this vendor use the generic
                            // lookup.
                            String shouldGatherType = "WEB"; //应该传的采集类型
                            if (dto.getModelNumber().equalsIgnoreCase("Firewall(with captcha image)")) {
                                controllerFlag = true;
                                dto.setControllerId("shenxinfu-firewall-webpull");
                            } else if (dto.getModelNumber().equalsIgnoreCase("Firewall v7.1")) {
                                controllerFlag = true;
                                dto.setControllerId("shenxinfu-firewall-webpull-v7.1");
                            } else if (dto.getModelNumber().equalsIgnoreCase("Firewall af v8.0.25")) {
                                controllerFlag = true;
                                dto.setControllerId("sangfor-af-apipull-v8.0");
                                shouldGatherType = "API";
                            } else {
                                log.error("深信服，型号未定义，无法获取controllerID");
                            }

                            // A wrong gather type keeps the fixed controller ID but adds its own
                            // message naming the required type.
                            if (!dto.getGatherType().equalsIgnoreCase(shouldGatherType)) {
                                failureMsg.append("第" + rowIndex + "行，采集类型错误，深信服型号是" + dto.getModelNumber() + "时，仅支持" + shouldGatherType + "采集<br/>");
                            }

                        } else {

                            // Takes the first controller whose commType matches the gather type
                            // and whose id the matched template allows.
                            for (int i = 0; i < controllerArr.size(); i++) {

                                JSONObject ctrObject = controllerArr.getJSONObject(i);

                                String ctl = ctrObject.getString("commType").toUpperCase();
                                if (ctl.equals(gatherType)) {
                                    String controllerId = ctrObject.getString("id");
                                    if (controllerIds.contains(controllerId)) {
                                        log.info("从厂商配置中获取的插件信息, ctl:{}", ctrObject.toJSONString());
                                        controllerFlag = true;
                                        //将controllerId保存下来
                                        dto.setControllerId(controllerId);
                                        break;
                                    }
                                }
                            }
                        }

                        // Reached with the flag still false when the generic search found no
                        // allowed controller for the gather type.
                        if (!controllerFlag) {
                            failureMsg.append("第" + rowIndex + "行，采集类型：" + dto.getGatherType() + " 不支持<br/>");
                        }
                    }
                } else {
                    // No catalogue entry exists for this type and vendor. This includes types
                    // outside the four that getVendorOkInfo handles.
                    log.error("从字典表查找厂商信息，返回空,type:{}, typeCode:{}, vendorId:{},vendorName:{}", dto.getType(), typeCode, dto.getVendorId(), dto.getVendorName());
                    failureMsg.append("第" + rowIndex + "行，设备类型、品牌不匹配<br/>");
                }
            }

            //超时时间
            if (StringUtils.isBlank(dto.getTimeout())) {
                // A blank timeout defaults to 180 seconds. Any other value must be all digits,
                // with no range limit.
                dto.setTimeout("180");  //默认180s
            } else if (StringUtils.isNotBlank(dto.getTimeout()) && !numPattern.matcher(dto.getTimeout()).matches()) {
                failureMsg.append("第" + rowIndex + "行，超时时间必须为数字<br/>");
            }

            //WebUrl校验
            if (StringUtils.isNotBlank(dto.getWebUrl())) {
                //判断Excel中webUrl是否重复
                if (webUrlMap.get(dto.getWebUrl()) != null) {
                    failureMsg.append("第" + rowIndex + "行，WebUrl " + dto.getWebUrl() + " 在模板中存在多条<br/>");
                } else {
                    webUrlMap.put(dto.getWebUrl(), dto.getWebUrl());
                }

                //判断数据库中webUrl是否重复
                if (existsWebUrlMap.get(dto.getWebUrl().toLowerCase()) != null) {
                    failureMsg.append("第" + rowIndex + "行，WebUrl " + dto.getWebUrl() + " 在系统中已存在<br/>");
                }
            }

            //采集凭据
            //数据库中查询采集凭据
            CredentialEntity credentialEntity = credentialMap.get(dto.getCredentialName());
            //Excel中的采集凭据
            String credName = excelCredMap.get(dto.getCredentialName());
            // A credential found in the system wins: the row gets its UUID and is marked as not
            // referring to the sheet. Otherwise, a name present in the credential sheet marks the
            // row as referring to it, and no UUID is set here.
            if (credentialEntity == null && StringUtils.isBlank(credName)) {
                log.error("采集凭据名称name:{} 不存在", dto.getCredentialName());
                failureMsg.append("第" + rowIndex + "行，采集凭据不存在<br/>");
            } else if (credentialEntity != null) { // 数据库能查到凭据
                dto.setCredentialUuid(credentialEntity.getUuid());
                dto.setCredentialRefExcel(false);
            } else if (StringUtils.isNoneBlank(credName)) {
                dto.setCredentialRefExcel(true);
            } else {
                failureMsg.append("第" + rowIndex + "行，采集凭据异常<br/>");
            }

            // 编码设置
            if (StringUtils.isBlank(dto.getCharset())) {
                // A blank charset becomes UTF-8, which is in the allowed list, so the next check
                // fires only for values given explicitly.
                dto.setCharset("UTF-8");
            }

            if (StringUtils.isNotBlank(dto.getCharset()) && !charsetList.contains(dto.getCharset())) {
                failureMsg.append("第" + rowIndex + "行，编码设置非法，必须是" + StringUtils.join(charsetList, ",") + "之一<br/>");
            }
            rowIndex += 1;
        }

        // Errors are only logged here; the caller reads the same builder to decide whether to
        // stop.
        String errorMsg = failureMsg.toString();
        if (StringUtils.isNoneBlank(errorMsg)) {
            log.warn("节点批量导入时，校验设备sheet，返回异常提示,errorMsg:{}", errorMsg);
        }

        return dataList;
    }



    /**
     * Checks the credential sheet in one pass and drops blank rows in a second. Blank rows still
     * advance the counter, so reported row numbers match sheet rows.
     */
    private List<ImportCredentialDTO> checkCredential(List<ImportCredentialDTO> credList,
                                                      StringBuilder failureMsg, String branchLevelLike) {

        if (credList == null || credList.isEmpty()) {
            return Collections.emptyList();
        }
        // Existing names are loaded for the user's branch only, so clashes are checked against
        // that scope.
        Map<String, CredentialEntity> credentialMap = getAllCredential(branchLevelLike);
        Map<String, String> credNameMap = new HashMap<>(); //用来判断模板内凭据名称是否重复

        int rowIndex = 2; //第一行为标题行
        for (ImportCredentialDTO dto : credList) {
            //用户名、密码 若都为空，视为此行没有录入数据
            if (StringUtils.isAllBlank(dto.getName(), dto.getLoginName(), dto.getLoginPassword(),
                    dto.getEnableUserName(), dto.getEnablePassword())) {
                rowIndex += 1; //行加1
                continue;
            }
            //凭据名称 为空
            if (StringUtils.isBlank(dto.getName())) {
                failureMsg.append("第" + rowIndex + "行，凭据名不能空<br/>");
            }

            //模板中凭据名称是否重复
            if (credNameMap.get(dto.getName()) != null) {
                // Blank names are also recorded, so two rows with the same blank name value get a
                // duplicate message in addition to the "cannot be empty" ones.
                failureMsg.append("第" + rowIndex + "行，凭据" + dto.getName() + "在模板中存在多条<br/>");
            } else {
                credNameMap.put(dto.getName(), dto.getName());
            }

            //采集凭据名称是否重复
            if (credentialMap.get(dto.getName()) != null) {
                failureMsg.append("第" + rowIndex + "行，凭据" + dto.getName() + "在系统中已存在<br/>");
            }

            //用户名
            if (StringUtils.isBlank(dto.getLoginName())) {
                failureMsg.append("第" + rowIndex + "行，用户名不能空<br/>");
            }

            //密码
            if (StringUtils.isBlank(dto.getLoginPassword())) {
                failureMsg.append("第" + rowIndex + "行，密码不能空<br/>");
            }

            //通行 用户名/密码 要么全有要么全无
            if (StringUtils.isNoneBlank(dto.getEnableUserName()) && StringUtils.isBlank(dto.getEnablePassword()) ||
                    StringUtils.isBlank(dto.getEnableUserName()) && StringUtils.isNoneBlank(dto.getEnablePassword())) {
                // The enable user name and enable password must both be filled or both be blank;
                // for example, a user name with no password fails.
                failureMsg.append("第" + rowIndex + "行，通行用户名、密码必须一致，都填或都不填！<br/>");
            }

            rowIndex += 1; //行加1
        }

        // Rebuilds the list with the same blank-row rule as the first pass. The result holds the
        // rows even when failureMsg has errors.
        List<ImportCredentialDTO> dataList = new ArrayList<>();
        for (ImportCredentialDTO dto : credList) {
            //用户名、密码（管理） 若都为空，视为此行没有录入数据
            if (!StringUtils.isAllBlank(dto.getName(), dto.getLoginName(), dto.getLoginPassword(),
                    dto.getEnableUserName(), dto.getEnablePassword())) {
                dataList.add(dto);
            }

        }
        // 所有字段，全部为空，属于无效数据
        if (dataList == null || dataList.isEmpty()) {
            return Collections.emptyList();
        }

        return dataList;
    }

    /**
     * 查询所有节点数据
     *
     * @return Map<ip, Node>
     */
    public Map<String, Node> getAllNode() {
        // Keys each node by IP. When two stored nodes share an IP, the later one replaces the
        // earlier, which does not affect the presence checks in checkNode.
        Map<String, Node> map = new HashMap<>();

        List<Node> list = nodeService.findAll();

        if (list != null && !list.isEmpty()) {
            for (Node node : list) {
                map.put(node.getIp(), node);
            }
        } else {
            return map;
        }

        return map;
    }

    /**
     * 查询所有节点的webUrl
     *
     * @return Map<小写webUrl, webUrl>
     */
    public Map<String, String> getAllWebUrl() {
        Map<String, String> map = new HashMap<>();

        List<Node> list = nodeService.findAll();

        if (list != null && !list.isEmpty()) {
            for (Node node : list) {
                //为空的webUrl不用保存
                if (StringUtils.isBlank(node.getWebUrl())) {
                    continue;
                }
                // Blank URLs are skipped and keys are lower-cased, so checkNode lower-cases its
                // lookup to match ignoring case.
                map.put(node.getWebUrl().toLowerCase(), node.getWebUrl());
            }
        } else {
            return map;
        }

        return map;
    }

    private Map<String, VendorEnum> getAllVendor() {
        Map<String, VendorEnum> map = new HashMap<>();

        VendorEnum[] vendorEnums = VendorEnum.values();

        for (VendorEnum vendorEnum : vendorEnums) {
            // Keyed by the lower-cased enum name; checkNode lower-cases the cell value before
            // looking it up.
            map.put(vendorEnum.getName().toLowerCase(), vendorEnum);
        }

        return map;
    }

    private Map<String, CredentialEntity> getAllCredential(String branchLevelLike) {
        Map<String, CredentialEntity> map = new HashMap<>();

        List<CredentialEntity> list = nodeExcelService.getAllCredential(branchLevelLike);

        if (list != null && !list.isEmpty()) {
            for (CredentialEntity credential : list) {
                // Keyed by credential name; a later entry with the same name replaces an earlier
                // one.
                map.put(credential.getName(), credential);
            }
        } else {
            return map;
        }

        return map;
    }

    //按设备类型和vendorId从引擎厂商信息中查找对应厂商
    private JSONObject getVendorOkInfo(JSONObject brandJson, String typeCode, String vendorId) {

        // Returns null for a blank vendor ID or type code, for an unsupported type, and when no
        // entry's vendorId matches.
        JSONObject result = null;
        if (StringUtils.isBlank(vendorId) || StringUtils.isBlank(typeCode)) {
            return result;
        }

        JSONArray fireWalls = brandJson.getJSONArray("fireWall");
        JSONArray routers = brandJson.getJSONArray("router");
        JSONArray controllers = brandJson.getJSONArray("controller");
        JSONArray gaps = brandJson.getJSONArray("gap");
        JSONArray currentJsonArray = null;

        // Each supported type code selects one catalogue array; load balancers are read from the
        // "controller" array.
        if (typeCode.equals(NodeTypeEnum.FIREWALL.getCode())) {
            currentJsonArray = fireWalls;
        } else if (typeCode.equals(NodeTypeEnum.ROUTE.getCode())) {
            currentJsonArray = routers;
        } else if (typeCode.equals(NodeTypeEnum.LOAD_BALANCE.getCode())) {
            currentJsonArray = controllers;
        } else if (typeCode.equals(NodeTypeEnum.GAP.getCode())) {
            currentJsonArray = gaps;
        } else {
            log.error("暂不支持的类型: " + typeCode);
            return result;
        }

        for (int i = 0; i < currentJsonArray.size(); i++) {
            JSONObject object = currentJsonArray.getJSONObject(i);
            JSONObject vendor = object.getJSONObject("vendor");

            // Returns the first entry whose vendor.vendorId equals the given ID ignoring case.
            if (vendor.getString("vendorId").equalsIgnoreCase(vendorId)) {
                result = object;
                break;
            }
        }

        return result;
    }


    /**
     * Works in three modes chosen by isReload. Absent checks status or starts generation, "true"
     * deletes and regenerates, and any other value streams the existing workbook. Status 1 means
     * ready, 2 generating and 3 failed.
     */
    @ApiOperation("节点配置和采集凭据excel导出")
    @ApiImplicitParams({
            @ApiImplicitParam(paramType = "query", name = "isReload", value = "是否重新下载", required = false, dataType = "String")
    })
    @ApiResponses({
            @ApiResponse(code = 200, message = "")
    })
    @RequestMapping(value = "/node/export", produces = {"application/json; charset=utf-8"}, method = RequestMethod.GET)
    @ResponseBody
    public ResultRO<JSONObject> download(HttpServletResponse response, String isReload, Authentication authentication) throws Exception {
        // Nodes and credentials are loaded before the mode is known; the thread exports this
        // snapshot.
        String branchLevelLike = branchService.likeBranch(authentication.getName());
        // Only nodes with origin 2 within the branch are exported.
        List<Node> nodeList = nodeDAO.getAllByOrigin(2, branchLevelLike);
        List<CredentialEntity> credentialList = credentialDAO.getAllCredential(branchLevelLike);
        ResultRO<JSONObject> resultRO = new ResultRO<>(true);
        JSONObject jsonObject = new JSONObject();
        // The file name is the fixed prefix plus "_" and this timestamp, so each generation writes
        // a new file name.
        String standardDateTime = DateUtil.getTimeStamp();
        String preFilename = "节点配置导出";
        try {
            preFilename = new String(preFilename.getBytes("UTF-8"), "UTF-8");
            preFilename = preFilename + "_" + standardDateTime;
        } catch (UnsupportedEncodingException e1) {
            log.error("生成节点配置文件名称异常", e1);
        }
        String destDirName = dirPath + "/nodeExportExcel";
        String filePath = destDirName + "/" + preFilename + ".xlsx";
        // This marker exists while a NodeExportThread is writing. Its presence is how other
        // requests learn that generation is in progress.
        String doingFileTemp = destDirName + "/nodeExportdoing.temp";

        try {
            //判断目录是否存在
            File desDir = new File(destDirName);
            if (!desDir.exists()) {
                //创建目录
                FileUtils.createDir(destDirName);
            }

            // The name reported by FileUtils.isDirExistFile is treated as the workbook already in
            // the folder; the status replies and the download both use it.
            String fileIsExistsName = FileUtils.isDirExistFile(destDirName);
            boolean doingFileTempIsExists = FileUtils.fileIsExists(doingFileTemp);
            boolean fileIsExists = FileUtils.fileIsExists(destDirName + "/" + fileIsExistsName);

            if (null == isReload) {
                // A finished file with no marker is reported as ready under its existing name, not
                // a newly timestamped one.
                if (fileIsExists && !doingFileTempIsExists) {
                    resultRO.setMessage("文件生成成功");
                    jsonObject.put("filePath", fileIsExistsName);
                    jsonObject.put("status", 1);//文件生成成功，可以下载
                    resultRO.setData(jsonObject);
                    return resultRO;
                } else if (doingFileTempIsExists) {
                    resultRO.setMessage("文件生成中");
                    jsonObject.put("filePath", preFilename + ".xlsx");
                    jsonObject.put("status", 2);//文件创建中
                    resultRO.setData(jsonObject);
                    return resultRO;
                } else if (!doingFileTempIsExists && !fileIsExists) {
                    File doingFile = new File(doingFileTemp);
                    // createNewFile creates the marker atomically. When two requests race, only
                    // one starts a thread and the other gets the in-progress reply.
                    if (!doingFile.createNewFile()) {
                        resultRO.setMessage("文件生成中");
                        jsonObject.put("filePath", preFilename + ".xlsx");
                        jsonObject.put("status", 2);//文件创建中
                        resultRO.setData(jsonObject);
                        return resultRO;
                    }
                    resultRO.setMessage("生成成功");
                    jsonObject.put("filePath", preFilename + ".xlsx");
                    jsonObject.put("status", 2);//文件创建中
                    // The thread deletes the marker when it ends, so later polls get the ready
                    // reply.
                    NodeExportThread nodeExportThread = new NodeExportThread(filePath, doingFile, nodeList, credentialList);
                    nodeExportThread.start();
                    resultRO.setData(jsonObject);
                    return resultRO;
                }
            }

            if ("true".equals(isReload)) {
                // Deletes the current workbook before regenerating. If the marker already exists,
                // createNewFile fails and no second thread starts, but the reply still reports
                // generation under way.
                FileUtils.deleteFileByPath(destDirName + "/" + fileIsExistsName);
                File doingFile = new File(doingFileTemp);
                if (doingFile.createNewFile()) {
                    NodeExportThread nodeExportThread = new NodeExportThread(filePath, doingFile, nodeList, credentialList);
                    nodeExportThread.start();
                }
                resultRO.setMessage("正在生成文件");
                jsonObject.put("filePath", preFilename + ".xlsx");
                jsonObject.put("status", 2);//正在生成文件
                resultRO.setData(jsonObject);
                return resultRO;
            }

            // Any other isReload value streams the existing workbook straight into the response.
            downLoadNode(response, destDirName + "/" + fileIsExistsName, destDirName);
        } catch (Exception e) {
            // Removes the marker on failure so the next poll can start a fresh generation instead
            // of reporting it as in progress.
            File doingFile = new File(doingFileTemp);
            doingFile.delete();
            log.error("下载节点配置Excel表格失败:", e);
            resultRO.setMessage("数据导出失败");
            resultRO.setSuccess(false);
            jsonObject.put("filePath", filePath);
            jsonObject.put("status", 3);//数据导出失败
            resultRO.setData(jsonObject);
            return resultRO;
        }
        // After streaming, the body has already been written to the response, so no ResultRO is
        // returned.
        return null;
    }

    private void downLoadNode(HttpServletResponse response, String fileExcitPath, String destDirName) {

        File src = new File(fileExcitPath);
        //下载文件
        FileUtils.downloadOverView(src, response);
    }

    /**
     * Writes the export workbook off the request thread and deletes the marker file when done.
     */
    private class NodeExportThread extends Thread {
        private String filePath;
        private File doingFile;
        private List<Node> nodeList;
        private List<CredentialEntity> credentialList;

        public NodeExportThread(String filePath, File doingFile, List<Node> nodeList, List<CredentialEntity> credentialList) {
            this.filePath = filePath;
            this.doingFile = doingFile;
            this.nodeList = nodeList;
            this.credentialList = credentialList;
        }

        public NodeExportThread() {

        }

        @Override
        public void run() {
            OutputStream out = null;
            try {
                // The file is created at the timestamped path. On any exception the partial file
                // is removed so it is not served as a finished export.
                out = new FileOutputStream(filePath);

                //设备信息标题
                String nodeHeaders[] = {"管理IP", "设备名称", "描述", "设备类型", "品牌", "型号",
                        "采集类型", "端口", "超时时间", "webUrl", "采集凭据名称", "编码设置"};
                // Each row follows the twelve headers above, in order.
                List<List<String>> nodeData = new ArrayList<>();
                for (Node node : nodeList) {
                    List<String> rowData = new ArrayList<>();
                    rowData.add(node.getIp()); //管理IP
                    rowData.add(node.getDeviceName()); //设备名称
                    rowData.add(node.getDescription()); //描述
                    rowData.add(NodeTypeEnum.getNameByCode(node.getType())); //type
                    String venderName = node.getVendorName();//品牌
                    // Adds the "负载" suffix back to the two load-balancer vendor names, reversing
                    // the renaming done during import.
                    if (StringUtils.equalsAnyIgnoreCase(venderName, "f5") || StringUtils.equalsAnyIgnoreCase(venderName, "A10")) {
                        venderName = venderName + "负载";
                    }
                    rowData.add(venderName); //品牌vendorName
                    rowData.add(node.getModelNumber()); //型号modelNumber
                    if (StringUtils.isNotBlank(node.getControllerId())) {
                        // The gather-type column is the part of the controller ID after its last
                        // hyphen, so "x-ssh" gives "ssh". An ID without a hyphen is used whole.
                        String controllerId = node.getControllerId().substring(node.getControllerId().lastIndexOf("-") + 1);
                        rowData.add(controllerId); //采集类型gatherType
                    } else {
                        rowData.add("");
                    }
                    // A null port or timeout becomes an empty cell; other values are written as
                    // text.
                    rowData.add(node.getPortNumber() == null ? "" : node.getPortNumber() + ""); //端口portNumber
                    rowData.add(node.getTimeout() == null ? "" : node.getTimeout() + ""); //超时时间timeout
                    rowData.add(node.getWebUrl()); //webUrl
                    //采集凭据名称
                    CredentialEntity credentialEntity = credentialDAO.queryCredentialByUuid(node.getCredentialUuid());
                    // One DAO lookup per node; a credential that is not found leaves the cell
                    // empty.
                    rowData.add(credentialEntity == null ? "" : credentialEntity.getName());
                    rowData.add(node.getCharset());
                    nodeData.add(rowData);
                }

                //凭据信息标题
                String credentialHeaders[] = {"凭据名", "用户名", "密码", "通行用户名", "通行密码"};
                List<List<String>> credentialData = new ArrayList<>();
                for (CredentialEntity credential : credentialList) {
                    List<String> rowData = new ArrayList<>();
                    rowData.add(credential.getName());
                    rowData.add(credential.getLoginName());
                    rowData.add(credential.getLoginPassword());
                    rowData.add(credential.getEnableUserName());
                    rowData.add(credential.getEnablePassword());
                    credentialData.add(rowData);
                }

                ExportExcelUtils eeu = new ExportExcelUtils();
                //创建 Excel
                XSSFWorkbook workbook = new XSSFWorkbook();
                // Sheet 0 holds devices and sheet 1 credentials, the same indexes the import
                // passes to its two readers. The workbook is written once, after both sheets are
                // filled.
                eeu.exportNodeData(workbook, 0, "设备信息", nodeHeaders, nodeData, out);
                eeu.exportNodeData(workbook, 1, "凭据信息", credentialHeaders, credentialData, out);
                workbook.write(out);
            } catch (Exception e) {
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
                log.error("节点配置导出excel异常", e);
            } finally {
                // Closing happens in finally on both paths, and the marker is deleted only
                // afterwards, so a poll sees the ready state after the stream is closed.
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    log.error("关闭流异常");
                }
            }
            // Runs after both success and handled failure, so a finished or failed export stops
            // being reported as in progress.
            doingFile.delete();
        }
    }

    /**
     * 数据的来源
     *
     * @param origin
     * @return origin为1时返回手工采集，否则返回在线采集
     */

    private String getOriginString(Integer origin) {
        // A null origin maps to an empty label, 1 to manual collection and any other value to
        // online collection.
        if (origin == null) {
            return "";
        }
        if (origin == 1) {
            return "手工采集";
        } else {
            return "在线采集";
        }
    }

}
