/*
 * Exposes role administration under /ums as JSON endpoints: paged and full listings, single
 * lookup, creation, bulk and single deletion, editing, and reading and writing a role's menu
 * bindings. Create and edit requests carry the role as a JSON string, which the injected
 * ObjectMapper turns into a Role before RoleService does the work. Write endpoints record a
 * business log entry through LogClientSimple on success and on failure, while read endpoints pass
 * service results straight into the WebListModel, WebModel or WebModel2 wrappers. A missing
 * required parameter raises AppBusinessException. Some handlers catch it and return a failure
 * model; add, bulk delete and the menu query let it propagate.
 */
package com.valnevo.data.totems.topology.userms.controller;

import com.valnevo.data.totems.core.data.domain.WebListModel;
import com.valnevo.data.totems.core.data.domain.WebModel;
import com.valnevo.data.totems.core.data.domain.WebModel2;
import com.valnevo.data.totems.core.exception.AppBusinessException;
import com.valnevo.data.totems.log.client.LogClientSimple;
import com.valnevo.data.totems.log.common.enums.BusinessLogType;
import com.valnevo.data.totems.log.common.enums.LogLevel;
import com.valnevo.data.totems.topology.userms.data.domain.Role;
import com.valnevo.data.totems.topology.userms.data.domain.RoleRelatedMenu;
import com.valnevo.data.totems.topology.userms.service.RoleService;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.beans.Transient;
import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @description: 角色管理
 */
@Controller
@RequestMapping("/ums")
public class RoleController {

    private static Logger logger = Logger.getLogger(RoleController.class);

    @Autowired
    private RoleService roleService;

    /**
     * Shared Jackson mapper, used here only to parse the roleStr form field in add and update.
     */
    @Autowired
    private ObjectMapper mapper;

    /**
     * Every write endpoint sends one SYSTEM_MANAGE entry through this client, always at INFO
     * level, for failures as well as successes.
     */
    @Autowired
    LogClientSimple logClientSimple;

    /**
     <p>Description: 查询角色列表，分页 </p>
     @return
     **/
    @RequestMapping(value = "/queryRoles.action")
    @ResponseBody
    public WebListModel<Role> findByPage(Pageable pageable) {
        // Spring builds the Pageable from the request's page, size and sort parameters, and the
        // resulting Page goes to WebListModel.build unchanged.
        Page<Role> roles = roleService.findByPage(pageable);
        return  WebListModel.build(roles);
    }

    /**
     <p>Description: 查询所有角色列表 </p>
     @return
     **/
    @RequestMapping(value = "/queryAllRoles.action")
    @ResponseBody
    public List<Role> findAll() {
        return roleService.findAll();
    }

    /**
     <p>Description: 添加角色 </p>
     @param roleStr roleStr
     @return
     **/
    @RequestMapping("/addRole.action")
    @ResponseBody
    public WebModel add(String roleStr,Authentication attributePrincipal, HttpServletRequest request) throws IOException{
        // Checked before parsing so that an absent form field never reaches readValue; malformed
        // JSON still leaves the method as the declared IOException.
        if(roleStr==null){
            throw new AppBusinessException("roleStr not null");
        }
        Role role = mapper.readValue(roleStr, Role.class);
        // The service reports success by returning exactly "OK". Any other string is taken as the
        // failure reason and sent back to the client through createFailure.
        String result = "OK";
        String realResult = roleService.add(role);
        if (result.equals(realResult)) {
            logClientSimple.addBusinessLog(LogLevel.INFO.getId(),BusinessLogType.SYSTEM_MANAGE.getId()+"",
                    "权限管理-添加角色（"+role.getName()+"）成功。");
            // The success payload is the service's own "OK" string.
            return WebModel.createSucceed(realResult);
        } else {
            logClientSimple.addBusinessLog(LogLevel.INFO.getId(),BusinessLogType.SYSTEM_MANAGE.getId()+"",
                    "权限管理-添加角色（"+role.getName()+"）失败。");
            return WebModel.createFailure(realResult);
        }
    }

    /**
     <p>Description: 根据角色ID查询角色 </p>
     @param id id
     @return
     **/
    @RequestMapping(value = "/queryRole.action")
    @ResponseBody
    public WebModel2 findOne(Integer id) {
        // The id is passed to the service as received, without a null check, and whatever the
        // service returns is wrapped by WebModel2.build.
        Role role = roleService.findOne(id);
        return WebModel2.build(role);
    }

    /**
     <p>Description: 通过ID数组删除角色 </p>
     @param uuids ID数组
     @return
     **/
    @RequestMapping(value = "/delRole.action")
    @ResponseBody
    public WebModel delete(Integer[] uuids) {
        String result = "OK";
        // Only a null array is rejected; an empty array still reaches roleService.deletes.
        if (uuids == null) {
            throw new AppBusinessException("请输入要删除的角色。");
        }
        String realResult = roleService.deletes(uuids);
        // Same "OK" convention as add: any other string from deletes becomes the failure message
        // and is logged as a failure.
        if (result.equals(realResult)) {
            logClientSimple.addBusinessLog(LogLevel.INFO.getId(),BusinessLogType.SYSTEM_MANAGE.getId()+"",
                    "权限管理-删除角色成功。");
            return WebModel.createSucceed(result);
        } else {
            logClientSimple.addBusinessLog(LogLevel.INFO.getId(),BusinessLogType.SYSTEM_MANAGE.getId()+"",
                    "权限管理-删除角色失败。");
            return WebModel.createFailure(realResult);
        }
    }
    /**
     <p>Description: 通过ID删除角色 </p>
     @param uuid uuid
     @return
     **/
    @RequestMapping(value = "/delOneRole.action")
    @ResponseBody
    @Transient
    public WebModel delete(Integer uuid,Authentication attributePrincipal, HttpServletRequest request) {
        // AppBusinessException from the null check or from deleteOne is caught, logged with its
        // message and returned as a failure; other exception types are not caught here.
        try {
            if (uuid == null) {
                throw new AppBusinessException("uuid不能为空");
            }
            roleService.deleteOne(uuid);
            logClientSimple.addBusinessLog(LogLevel.INFO.getId(),BusinessLogType.SYSTEM_MANAGE.getId()+"",
                    "权限管理-删除角色成功。");
        } catch (AppBusinessException e) {
            logClientSimple.addBusinessLog(LogLevel.INFO.getId(),BusinessLogType.SYSTEM_MANAGE.getId()+"",
                    "权限管理-删除角色失败："+e.getMessage());
            return WebModel.createFailure(e.getMessage());
        }
        return WebModel.createSucceed();
    }

    /**
     <p>Description: 编辑角色 </p>
     @param roleStr roleStr
     @return
     **/
    @RequestMapping(value = "/editRole.action")
    @ResponseBody
    public WebModel update(String roleStr,Authentication attributePrincipal, HttpServletRequest request) throws IOException{
        // This handler catches every Exception, including Jackson parse errors from readValue, so
        // the declared IOException does not leave the method. Each failure is logged and returned
        // with its message.
        try {
            if(roleStr==null){
                throw new AppBusinessException("请输入角色信息");
            }
            Role role = mapper.readValue(roleStr, Role.class);
            roleService.update(role);
            logClientSimple.addBusinessLog(LogLevel.INFO.getId(),BusinessLogType.SYSTEM_MANAGE.getId()+"",
                    "权限管理-编辑角色成功。");
        } catch (Exception e) {
            logClientSimple.addBusinessLog(LogLevel.INFO.getId(),BusinessLogType.SYSTEM_MANAGE.getId()+"",
                    "权限管理-编辑角色失败："+e.getMessage());
            return WebModel.createFailure(e.getMessage());
        }
        return WebModel.createSucceed();
    }

    /**
     <p>Description: 角色菜单资源授权数据提交 </p>
     @param roleUuid roleUuid
     @param menuIds  menuIds
     @return
     **/
    @RequestMapping(value = "/updateRoleRelatedMenu.action")
    @ResponseBody
    public WebModel updateRoleRelatedMenu(String roleUuid, String[] menuIds,Authentication attributePrincipal, HttpServletRequest request) throws IOException{
        try {
            // Both the role id and the menu id array are required, but an empty menuIds array
            // passes the check and is handed to the service as is.
            if (roleUuid == null || menuIds == null) {
                throw new AppBusinessException("roleUuid or menuIds not null");
            }
            // roleUuid is passed here as a String, while queryRoleRelatedMenu receives it as an
            // Integer.
            roleService.updateRoleRelatedMenu(roleUuid, menuIds);
            logClientSimple.addBusinessLog(LogLevel.INFO.getId(),BusinessLogType.SYSTEM_MANAGE.getId()+"",
                    "权限管理-修改角色绑定关系成功。");
        } catch (AppBusinessException e) {
            logClientSimple.addBusinessLog(LogLevel.INFO.getId(),BusinessLogType.SYSTEM_MANAGE.getId()+"",
                    "权限管理-修改角色绑定关系失败："+e.getMessage());
            return WebModel.createFailure(e.getMessage());
        }
        return WebModel.createSucceed();
    }

    /**
     <p>Description: 根据角色查询菜单 </p>
     @param roleUuid roleUuid
     @return
     @throws IOException
     **/
    @RequestMapping(value = "/queryRoleRelatedMenu.action")
    @ResponseBody
    public WebModel queryRoleRelatedMenu(Integer roleUuid) throws IOException {
        // A missing id propagates out of the handler as an exception instead of becoming a failure
        // WebModel.
        if (roleUuid == null) {
            throw new AppBusinessException("roleUuid not null");
        }
        List<RoleRelatedMenu> roleRelatedMenuList = roleService.queryRoleRelatedMenu(roleUuid);
        return WebModel.build(roleRelatedMenuList);
    }


}
