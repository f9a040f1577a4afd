/*
 * Serves branch (organisation unit) endpoints under /branch. Each handler calls BranchService and
 * wraps the outcome in a common envelope built by returnJSON, holding status, data, errcode and
 * errmsg. Reads report status 0. Add, update and delete start at status -1 and switch to 0 only
 * after the service call succeeds. Add and update first check the name against a pattern and then
 * for duplicates, and return early with an error message if either check fails. Add, update and
 * delete record a business log entry for success or failure.
 */
package com.valnevo.data.totems.topology.userms.controller;

import com.valnevo.data.totems.log.client.LogClientSimple;
import com.valnevo.data.totems.log.common.enums.BusinessLogType;
import com.valnevo.data.totems.log.common.enums.LogLevel;
import com.valnevo.data.totems.topology.userms.data.domain.Branch;
import com.valnevo.data.totems.topology.userms.service.BranchService;
import com.alibaba.fastjson.JSONObject;

import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 分机构前端控制器
 *
 */
@RestController
@RequestMapping("/branch")
public class BranchController {
    private static final Logger log = LoggerFactory.getLogger(BranchController.class);

    @Autowired
    private BranchService branchService;

    @Autowired
    LogClientSimple logClientSimple;

    /**
     * When userName is empty or absent, the tree is built for the authenticated caller instead.
     * The service is called with false here, while findBranchTreeAndNodeNum passes true.
     */
    @ApiOperation("获取分支机构树")
    @PostMapping("/findBranchTree")
    public JSONObject findBranchTree(String userName,Authentication attributePrincipal) {
        JSONObject jsonObject = new JSONObject();
        String status = "0";
        String errcode = "";
        String errmsg = "";
        if (StringUtils.isEmpty(userName)) {
            userName = attributePrincipal.getName();
        }
        jsonObject.put("tree", branchService.findBranchTree(userName,false));
        return returnJSON(status, jsonObject, errcode, errmsg);
    }
    /**
     * Always uses the authenticated caller's name; no user can be named in the request.
     */
    @ApiOperation("获取分支机构树和设备数")
    @PostMapping("/findBranchTreeAndNodeNum")
    public JSONObject findBranchTreeAndNodeNum(Authentication attributePrincipal) {
        JSONObject jsonObject = new JSONObject();
        String status = "0";
        String errcode = "";
        String errmsg = "";
        jsonObject.put("tree", branchService.findBranchTree(attributePrincipal.getName(),true));
        return returnJSON(status, jsonObject, errcode, errmsg);
    }

    @ApiOperation("获取分支机构列表")
    @PostMapping("/listBranch")
    public JSONObject listBranch(Authentication attributePrincipal) {
        JSONObject jsonObject = new JSONObject();
        String status = "0";
        String errcode = "";
        String errmsg = "";
        jsonObject.put("list",branchService.listBranch(attributePrincipal.getName()));
        return returnJSON(status, jsonObject, errcode, errmsg);
    }

    @ApiOperation("获取分支机构")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(paramType = "query", name = "id", value = "分支机构id", required = true, dataType = "Integer")
    })
    @PostMapping("/getBranch")
    public JSONObject getBranch(Integer id) {
        JSONObject jsonObject = new JSONObject();
        String status = "0";
        String errcode = "";
        String errmsg = "";
        // Whatever the service returns for the id, including null, is placed under branch with
        // status 0.
        jsonObject.put("branch",branchService.getBranchById(id));
        return returnJSON(status, jsonObject, errcode, errmsg);
    }

    @ApiOperation("添加分支机构")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(paramType = "query", name = "branchName", value = "分支机构名称", required = true, dataType = "String"),
            @ApiImplicitParam(paramType = "query", name = "branchDesc", value = "分支机构备注", required = true, dataType = "String"),
            @ApiImplicitParam(paramType = "query", name = "parentLevel", value = "上级分支机构备注", required = false, dataType = "String")
    })
    @PostMapping("/add")
    public JSONObject add(Branch branch, Authentication attributePrincipal) {
        JSONObject jsonObject = new JSONObject();
        String status = "-1";
        String errcode = "";
        String errmsg = "";

        // Because of the ^ and $ anchors, find succeeds only when the whole name matches. Allowed
        // characters are ASCII letters, digits, underscore, hyphen and characters in the CJK
        // range. For example, "east-1" passes and "east 1" fails on the space.
        String regEx = "^[a-zA-Z0-9_\\-\u4e00-\u9fa5]+$";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(branch.getBranchName());
        //如果不包含则返回
        if(!m.find()){
            errmsg = "分支机构名称不能包含“-”和“_”以外的符号,请重新输入！";
            return returnJSON(status, jsonObject, errcode, errmsg);
        }

        // The duplicate check passes null as the id, while update passes the branch's own id. Any
        // count above zero rejects the name.
        if (branchService.getBranchByBranchName(branch.getBranchName(),null) > 0) {
            errmsg = "分支机构名称重复,请重新输入！";
            return returnJSON(status, jsonObject, errcode, errmsg);
        }

        try {
            // The returned branch is placed under data.branch, and the creator is taken from the
            // authenticated caller's name.
            jsonObject.put("branch",branchService.add(branch,attributePrincipal.getName()));
            status = "0";
            logClientSimple.addBusinessLog(LogLevel.INFO.getId(), ""+BusinessLogType.SYSTEM_MANAGE.getId(), "用户管理-添加组织机构（"+branch.getBranchName()+"）成功。");
        } catch (Exception e) {
            // The exception is not logged or rethrown. The caller sees only this fixed message
            // with status -1, and the business log entry is still written at INFO level.
            errmsg = "保存分支机构失败！";
            logClientSimple.addBusinessLog(LogLevel.INFO.getId(), ""+BusinessLogType.SYSTEM_MANAGE.getId(), "用户管理-添加组织机构（"+branch.getBranchName()+"）失败。");
        }

        return returnJSON(status, jsonObject, errcode, errmsg);
    }

    /**
     * Follows the same validation and save steps as add, but takes no authentication argument and
     * puts the service result under data.result.
     */
    @ApiOperation("修改分支机构")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(paramType = "query", name = "id", value = "分支机构id", required = true, dataType = "Integer"),
            @ApiImplicitParam(paramType = "query", name = "branchName", value = "分支机构名称", required = true, dataType = "String"),
            @ApiImplicitParam(paramType = "query", name = "branchDesc", value = "分支机构备注", required = true, dataType = "String")
    })
    @PostMapping("/update")
    public JSONObject update(Branch branch) {
        JSONObject jsonObject = new JSONObject();
        String status = "-1";
        String errcode = "";
        String errmsg = "";

        String regEx = "^[a-zA-Z0-9_\\-\u4e00-\u9fa5]+$";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(branch.getBranchName());
        //如果不包含则返回
        if(!m.find()){
            errmsg = "分支机构名称不能包含“-”和“_”以外的符号,请重新输入！";
            return returnJSON(status, jsonObject, errcode, errmsg);
        }

        // The branch's own id goes into the duplicate lookup alongside the name; add passes null
        // here instead.
        if (branchService.getBranchByBranchName(branch.getBranchName(),branch.getId()) > 0) {
            errmsg = "分支机构名称重复,请重新输入！";
            return returnJSON(status, jsonObject, errcode, errmsg);
        }

        try {
            jsonObject.put("result",branchService.update(branch));
            status = "0";
            logClientSimple.addBusinessLog(LogLevel.INFO.getId(), ""+BusinessLogType.SYSTEM_MANAGE.getId(), "用户管理-修改组织机构（"+branch.getBranchName()+"）成功。");
        } catch (Exception e) {
            errmsg = "保存分支机构失败！";
            logClientSimple.addBusinessLog(LogLevel.INFO.getId(), ""+BusinessLogType.SYSTEM_MANAGE.getId(), "用户管理-修改组织机构（"+branch.getBranchName()+"）失败。");
        }

        return returnJSON(status, jsonObject, errcode, errmsg);
    }

    @ApiOperation("删除分支机构")
    @ApiImplicitParams(value = {
            @ApiImplicitParam(paramType = "query", name = "id", value = "分支机构id", required = true, dataType = "Integer")
    })
    @PostMapping("/delete")
    public JSONObject delete(Integer id) {
        JSONObject jsonObject = new JSONObject();
        String status = "-1";
        String errcode = "";
        String errmsg = "";

        // A missing branch is rejected before deletion. The fetched branch is kept so its name can
        // appear in the log entries below.
        Branch branch = branchService.getBranchById(id);
        if(branch==null){
            errmsg = "该组织机构不存在！";
            return returnJSON(status, jsonObject, errcode, errmsg);
        }

        String msg = null;
        try {
            // A non-empty string returned by the service is treated as a refusal message rather
            // than success.
            msg = branchService.delete(id);
        }catch (Exception e){
            errmsg = "删除分支机构失败！";
            logClientSimple.addBusinessLog(LogLevel.INFO.getId(), ""+BusinessLogType.SYSTEM_MANAGE.getId(), "用户管理-删除组织机构（"+branch.getBranchName()+"）失败。");
        }
        // Three outcomes are possible. A refusal message from the service becomes errmsg and
        // status stays -1. An exception leaves the fixed error text and status -1. Only a null or
        // empty return with no exception sets status 0 and logs success.
        if (msg!=null && !"".equals(msg)){
            errmsg = msg;
        }else if ("".equals(errmsg)){
            status = "0";
            logClientSimple.addBusinessLog(LogLevel.INFO.getId(), ""+BusinessLogType.SYSTEM_MANAGE.getId(), "用户管理-删除组织机构（"+branch.getBranchName()+"）成功。");
        }

        return returnJSON(status, jsonObject, errcode, errmsg);
    }


    /**
     * An empty status is replaced by "0". For example, getBranchListByLevel passes "" on success
     * and the client receives status "0". Data is stored as given, so it may be null.
     */
    public JSONObject returnJSON(String status, JSONObject data, String errcode, String errmsg) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("status", status == "" ? "0" : status);
        jsonObject.put("data", data);
        jsonObject.put("errcode", errcode);
        jsonObject.put("errmsg", errmsg);
        return jsonObject;
    }

    @ApiOperation(value = "查询该level下的组信息", httpMethod = "POST")
    @RequestMapping(value = "/listBranchByLevel", method = RequestMethod.POST)
    public JSONObject getBranchListByLevel(String level) {
        // An empty level returns status -1 with errcode -2 and no data, without calling the
        // service.
        if (StringUtils.isEmpty(level)) {
            return returnJSON("-1", null, "-2", "参数为空");
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // On success the list goes under data.result. Any exception is logged and returns
            // status -1 with errcode -2, while keeping the still-empty data object.
            List<Branch> branchList = branchService.getBranchListByLevel(level);
            jsonObject.put("result", branchList);
            return returnJSON("", jsonObject, "", "" );
        } catch (Exception e) {
            log.error("查询该level下的组信息接口异常",e);
            return returnJSON("-1", jsonObject, "-2", "系统错误" );
        }
    }
}
