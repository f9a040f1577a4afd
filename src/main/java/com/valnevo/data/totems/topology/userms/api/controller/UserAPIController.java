/*
 * Exposes JSON endpoints under /ums/api that add a user, change a password and delete users,
 * handing persistence to UMSUserService and RoleService. Every handler builds a fastjson object
 * and returns it as a string. On success it sets result to true. On any exception it logs the
 * error, sets result to false and copies the exception message into msg. The add and password
 * handlers also record a SYSTEM_MANAGE business log entry, at INFO level on success and WARN on
 * failure; the delete handler records none.
 */
package com.valnevo.data.totems.topology.userms.api.controller;

import com.valnevo.data.totems.core.exception.AppBusinessException;
import com.valnevo.data.totems.log.client.LogClientSimple;
import com.valnevo.data.totems.log.common.enums.BusinessLogType;
import com.valnevo.data.totems.log.common.enums.LogLevel;
import com.valnevo.data.totems.topology.userms.data.domain.Role;
import com.valnevo.data.totems.topology.userms.data.domain.User;
import com.valnevo.data.totems.topology.userms.service.RoleService;
import com.valnevo.data.totems.topology.userms.service.UMSUserService;
import com.valnevo.data.totems.topology.userms.utils.StringUtils;
import com.alibaba.fastjson.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/ums/api")
public class UserAPIController {
    @Autowired
    private UMSUserService UMSUserService;
    @Autowired
    private RoleService roleService;
    private static Logger logger = LoggerFactory.getLogger(UserAPIController.class);
    @Autowired
    private LogClientSimple logClientSimple;

    /**
     * Checks run in order: username and password, then creator, then optional role, so the first
     * failure decides which message is returned. No user is saved unless every check passes.
     */
    @RequestMapping(value="/addUser", produces={"application/json; charset=utf-8"})
    @ResponseBody
    public String add(String uname, String pwd, String roleName,String createduser){
        JSONObject result = new JSONObject();
        try {
            User user = new User();
            // Each validation failure throws AppBusinessException, which the catch below turns
            // into result false with this text in msg.
            if (StringUtils.isEmpty(uname) || StringUtils.isEmpty(pwd)) {
                throw new AppBusinessException("用户名或密码不可为空");
            }
            if(createduser == null || createduser.equals("")){
                throw new AppBusinessException("创建人不可为空");
            }
            // The creator must already exist as a user; it is looked up by the given id and any
            // miss stops the add.
            User one = UMSUserService.findOne(createduser);
            if(one == null){
                throw new AppBusinessException("对不起你填写的创建人不存在");
            }
            // The role is optional. When a name is given it must resolve to an existing role, and
            // that role's UUID is stored on the user as a string.
            if (!StringUtils.isEmpty(roleName)) {
                Role role = roleService.findOneByName(roleName);
                if (role == null) {
                    throw new AppBusinessException("对不起你填写的角色不存在");
                }
                user.setRoleUuid(role.getUuid().toString());
            }
            user.setId(uname);
            // The display name is always stored as empty here; only the id, password, creator and
            // optional role come from the request.
            user.setName("");
            if(one.getId() != null){
                user.setCreatedUser(one.getId());
            }
            user.setPassword(pwd);
            UMSUserService.add(user);
            result.put("result", true);
            logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYSTEM_MANAGE.getId(), "用户管理-添加用户:成功。");
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            result.put("result", false);
            result.put("msg", e.getMessage());
            logClientSimple.addBusinessLog(LogLevel.WARN.getId(), BusinessLogType.SYSTEM_MANAGE.getId(), "用户管理-添加用户:失败。");
        }
        return result.toJSONString();
    }

    /**
     * Validation is left entirely to updatePwdApi. Any exception it throws becomes result false
     * with its message.
     */
    @RequestMapping(value="/updatePwd", produces={"application/json; charset=utf-8"})
    @ResponseBody
    public String updatePwd(String uname,String newpwd){
        User user = new User();
        JSONObject result = new JSONObject();
        try {
            UMSUserService.updatePwdApi(uname,newpwd);
            result.put("result", true);
            logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYSTEM_MANAGE.getId(), "用户管理-编辑用户:成功。");
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            result.put("result", false);
            result.put("msg", e.getMessage());
            logClientSimple.addBusinessLog(LogLevel.WARN.getId(), BusinessLogType.SYSTEM_MANAGE.getId(), "用户管理-编辑用户:失败。");
        }
        return result.toJSONString();
    }

    @RequestMapping(value="/delUsers", produces={"application/json; charset=utf-8"})
    @ResponseBody
    public String delete(String[]ids) {
        JSONObject result = new JSONObject();
        try {
            // A missing ids parameter becomes an error response rather than reaching the service;
            // an empty array is passed through unchanged.
            if (ids == null) {
                throw new AppBusinessException("ids not null");
            }
            UMSUserService.deletes(ids);
            result.put("result", true);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            result.put("result", false);
            result.put("msg", e.getMessage());
        }
        return result.toJSONString();
    }
}
