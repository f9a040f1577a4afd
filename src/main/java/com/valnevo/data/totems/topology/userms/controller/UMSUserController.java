/*
 * Exposes user-account administration under /ums: identifying the logged-in account, paged and
 * full user listings, creating, editing and deleting accounts, moving users between branches, role
 * assignment, password reset and change, password-strategy hints, and the menu lists loaded after
 * login. Several handlers take the caller's name from the Spring Security Authentication, use
 * "superadmin" when it is absent, and delegate to UMSUserService. Account data arrives as a JSON
 * string form field that the shared ObjectMapper parses, and write operations report to
 * LogClientSimple. Both menu endpoints use the recursive getHomePage walk to collect the menus
 * flagged for the home page.
 */
package com.valnevo.data.totems.topology.userms.controller;

import com.valnevo.data.totems.core.data.domain.WebListModel;
import com.valnevo.data.totems.core.data.domain.WebModel;
import com.valnevo.data.totems.core.data.domain.WebModel2;
import com.valnevo.data.totems.core.exception.AppBusinessException;
import com.valnevo.data.totems.log.client.LogClientSimple;
import com.valnevo.data.totems.log.common.enums.BusinessLogType;
import com.valnevo.data.totems.log.common.enums.LogLevel;
import com.valnevo.data.totems.topology.userms.common.WebModelUMS;
import com.valnevo.data.totems.topology.userms.data.domain.PushPwdStrategyEntity;
import com.valnevo.data.totems.topology.userms.data.domain.User;
import com.valnevo.data.totems.topology.userms.data.domain.WebModelExtension;
import com.valnevo.data.totems.topology.userms.data.repository.PwdStrategyRepository;
import com.valnevo.data.totems.topology.userms.menu.data.domain.Menu;
import com.valnevo.data.totems.topology.userms.service.UMSUserService;
import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.swagger.annotations.Api;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @description: 用户管理
 */
@Controller
@RequestMapping("/ums")
@Api(tags = "UMSUserController")
public class UMSUserController {

    /**
     * Records caller-identity messages and the errors from the two menu endpoints.
     */
    private static Logger logger = Logger.getLogger(UMSUserController.class);

    /**
     * 当前账号业务类
     */
    @Autowired
    private UMSUserService UMSUserService;

    /**
     * json
     */
    @Autowired
    private ObjectMapper mapper;

    /**
     * 日志
     */
    @Autowired
    LogClientSimple logClientSimple;

    /**
     * 密码策略
     */
    @Autowired
    private PwdStrategyRepository pwdStrategyRepository;


    /**
     <p>Description: 获得当前登录管理员名 </p>
     @param attributePrincipal attributePrincipal
     @return
     **/
    @RequestMapping(value = "/curadmin.action", produces = "text/html; charset=utf-8")
    @ResponseBody
    public String currentAdmin(Authentication attributePrincipal) {
        // A missing Authentication is answered with the fixed name "superadmin" rather than an
        // error.
        if (attributePrincipal == null) {
            logger.info("curadmin.action:attributePrincipal为空返回superadmin");
            return "superadmin";
        } else {
            logger.info("当前登录管理员："+attributePrincipal.getName());
            return attributePrincipal.getName();
        }
    }

    /*
      <p>Description: 获取当前用户信息 </p>
      @param attributePrincipal
      @return
     **/
    @RequestMapping(value = "/curadminall.action", produces = "text/html; charset=utf-8")
    @ResponseBody
    public String currentAdminAll(Authentication attributePrincipal) {
        // Unlike curadmin.action, a missing Authentication returns null here. The log text reuses
        // the curadmin.action wording.
        if (attributePrincipal == null) {
            logger.info("curadmin.action:attributePrincipal为空返回superadmin");
            return null;
        } else {
            logger.info("当前登录管理员："+attributePrincipal.getName());
            // The injected field has the same simple name as its type, so each
            // UMSUserService.x(...) call in this class resolves to that instance, because Java
            // prefers the variable when a name could mean either.
            User one = UMSUserService.findOne(attributePrincipal.getName());
            // Serialized with fastjson rather than the injected Jackson mapper, so fastjson's
            // naming and annotations decide the output.
            return JSONObject.toJSONString(one);
        }
    }

    /**
     <p>Description: 查询用户列表，分页 </p>
     @param pageable pageable
     @param attributePrincipal attributePrincipal
     @return
     **/
    @RequestMapping("/queryUsers.action")
    @ResponseBody
    public WebListModel<User> findByPage(@PageableDefault(sort="created_time",direction = Sort.Direction.DESC) Pageable pageable, Authentication attributePrincipal,Integer flog,String level,String searchName) {
        // The listing is scoped by the caller's name, which is superadmin when there is no
        // Authentication. The optional flog, level and searchName values are passed to the service
        // unchanged. The default sort is created_time descending unless the request supplies its
        // own.
        String userName = "superadmin";
        if (attributePrincipal != null) {
            userName = attributePrincipal.getName();
        }
        Page<User> assets = UMSUserService.findByPage(pageable,userName,flog,level, searchName);
        return  WebListModel.build(assets);
    }

    /**
     * 密码强度提示
     * @return
     */
    @RequestMapping(value = "/umstype.action")
    @ResponseBody
    public JSONObject getType(Authentication attributePrincipal) {
        JSONObject result = new JSONObject();
        String userName = "";
        String type = "";
        // Loaded before the caller is known. Its pwdModifyInitial value decides whether the
        // account type is reported.
        PushPwdStrategyEntity pushPwdStrategyEntity = pwdStrategyRepository.fingPwdStrategy();
        if (attributePrincipal != null) {
            userName = attributePrincipal.getName();
        }
        // With no Authentication the lookup uses the empty string as the user name.
        User umsUser = UMSUserService.findOne(userName);
        // The type is reported only when the account exists and pwdModifyInitial equals CHECK
        // ignoring case, otherwise "type" stays empty. For example, a strategy value of "check"
        // and a user of type "0" yield type "0".
        if(umsUser != null && StringUtils.equalsIgnoreCase(pushPwdStrategyEntity.getPwdModifyInitial(), "CHECK")){
            type = umsUser.getType();
        }
        // The response is the object returned by getPwdTime, which replaces the empty one created
        // above. "type" is then put into it, overwriting any existing key of that name.
        result = UMSUserService.getPwdTime(userName);
        result.put("type",type);
        return result;
    }

    /**
     <p>Description: 查询所有用户列表 </p>
     @return
     **/
    @RequestMapping(value = "/queryAllUsers.action")
    @ResponseBody
    public List<User> findAll() {
        return UMSUserService.findAll();
    }

    /**
     <p>Description: 查询所有用户列表--返回Json </p>
     @return
     **/
    @RequestMapping(value = "/queryAllUsersOfJson.action")
    @ResponseBody
    public WebModelUMS findAllOfJson() {
        // Same list as queryAllUsers.action, but wrapped in WebModelUMS instead of being returned
        // as a bare JSON array.
        List<User> userList = UMSUserService.findAll();
        return  WebModelUMS.build(userList);
    }


    /**
     <p>Description: 添加用户 </p>
     @param userStr userStr
     @param attributePrincipal attributePrincipal
     @return
     @throws IOException
     **/
    @RequestMapping("/addUser.action")
    @ResponseBody
    public WebModel add(String userStr,Authentication attributePrincipal, HttpServletRequest request) throws IOException{
        // A missing userStr is thrown rather than returned as a failure model.
        if(userStr==null){
            throw new AppBusinessException("对不起服务器无法识别您输入的内容/(ㄒoㄒ)/~~");
        }
        User user = mapper.readValue(userStr, User.class);
        /*重新设置帐号密码*/
        String password = user.getPassword();
        // The password arrives Base64-encoded twice: the first decode yields a Base64 string and
        // the second yields the plain text, each read as UTF-8. For example, "WVdKag==" decodes to
        // "YWJj" and then to "abc", and "abc" is what gets stored and checked.
        String password1 = new String(Base64.decodeBase64(password), "UTF-8");
        password = new String(Base64.decodeBase64(password1), "UTF-8");
        user.setPassword(password);
        /*检查密码是否符合密码策略*/
        UMSUserService.checkPwdTactics(user);
        User add = null;
        String userName = "superadmin";
        if (attributePrincipal != null) {
            userName = attributePrincipal.getName();
        }
        /*设置用户创建人*/
        user.setCreatedUser(userName);
        /*设置用户类型*/
        user.setType("0");
        // Every new account has already been given type "0", the value getType reports when the
        // strategy asks for it. A blank branchLevel is then copied from the creating account,
        // looked up by the caller's name.
        if (StringUtils.isBlank(user.getBranchLevel())) {
            User tmpUser = UMSUserService.findOne(userName);
            user.setBranchLevel(tmpUser.getBranchLevel());
        }
        // Only the service's add call and its logging are inside the try. An exception there is
        // logged as a failure and its message returned, while errors in the earlier steps
        // propagate.
        try {
            add = UMSUserService.add(user);
            logClientSimple.addBusinessLog(LogLevel.INFO.getId(),BusinessLogType.SYSTEM_MANAGE.getId()+"",
                    "用户管理-添加账号（"+user.getId()+"）成功。");
            return WebModel.build(add);
        } catch (Exception e) {
            logClientSimple.addBusinessLog(LogLevel.INFO.getId(),BusinessLogType.SYSTEM_MANAGE.getId()+"",
                    "用户管理-添加账号（"+user.getId()+"）失败。");
            return WebModel.createFailure(e.getMessage());
        }
    }

    /**
     <p>Description: 根据ID查询账号详情 </p>
     @param id id
     @return
     **/
    @RequestMapping(value = "/queryUser.action")
    @ResponseBody
    public WebModel2 findOne(String id) {
        // The same findOne method is called with the authenticated name elsewhere in this class,
        // so the id here goes through the same lookup.
        User user = UMSUserService.findOne(id);
        return WebModel2.build(user);
    }

    /**
     <p>Description: 根据ID删除账号 </p>
     @param ids ids
     @return
     **/
    @RequestMapping(value = "/delUsers.action")
    @ResponseBody
    public WebModel delete(String[] ids,Authentication attributePrincipal, HttpServletRequest request) {
        // Only a null array is rejected. The ids are joined with commas into the log text, so
        // {"a","b"} is logged as "a,b".
        if (ids == null) {
            throw new AppBusinessException("ids not null");
        }
        // Nothing returned by deletes is inspected; the success log and response follow as soon as
        // it returns.
        UMSUserService.deletes(ids);
        logClientSimple.addBusinessLog(LogLevel.INFO.getId(),BusinessLogType.SYSTEM_MANAGE.getId()+"",
                "用户管理-删除账号（"+String.join(",",ids)+"）成功。");
        return WebModel.createSucceed();
    }

    /**
     <p>Description: 编辑账号信息 </p>
     @param userStr userStr
     @param attributePrincipal attributePrincipal
     @param request request
     @return
     @throws IOException
     **/
    @RequestMapping(value = "/editUser.action")
    @ResponseBody
    public WebModel update(String userStr,Authentication attributePrincipal, HttpServletRequest request) throws IOException{
        // There is no try/catch here: parse errors leave as IOException, service errors propagate,
        // and the success log is written only after update returns.
        if (userStr == null) {
            throw new AppBusinessException("userStr not null");
        }
        User user = mapper.readValue(userStr, User.class);
        UMSUserService.update(user);
        logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYSTEM_MANAGE.getId() + "",
                "用户管理-编辑账号（" + user.getId() + "）成功!");
        return WebModel.createSucceed();
    }

    /**
     * <p>Description: 修改用户组织机构 </p>
     * @param users users
     * @param attributePrincipal attributePrincipal
     * @param request request
     * @return
     * @throws IOException
     **/
    @RequestMapping(value = "/updateUserBranchLevel")
    @ResponseBody
    public WebModel updateUserBranchLevel(String[] users,String branchLevel,Authentication attributePrincipal, HttpServletRequest request) throws IOException{
        // Only users is required; branchLevel may be null and is passed through as received. The
        // mapping also lacks the .action suffix that the other endpoints use.
        if (users == null) {
            throw new AppBusinessException("users not null");
        }
        UMSUserService.updateUserBranchLevel(users,branchLevel);
        logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYSTEM_MANAGE.getId() + "",
                "用户管理-修改用户组织机构成功!");
        return WebModel.createSucceed();
    }

    /**
     <p>Description: 编辑账号所属角色 </p>
     @param userStr userStr
     @param attributePrincipal attributePrincipal
     @return
     @throws IOException
     **/
    @RequestMapping(value = "/editUserRole.action")
    @ResponseBody
    public WebModel updateRole(String userStr,Authentication attributePrincipal, HttpServletRequest request) throws IOException{
        if (userStr == null) {
            throw new AppBusinessException("userStr not null");
        }
        // The whole User is parsed but handed to updateRoleUuid rather than update, so only that
        // service method decides what changes.
        User user = mapper.readValue(userStr, User.class);
        UMSUserService.updateRoleUuid(user);
        logClientSimple.addBusinessLog(LogLevel.INFO.getId(),BusinessLogType.SYSTEM_MANAGE.getId()+"",
                "用户管理-账号（"+user.getId()+")修改角色成功");
        return WebModel.createSucceed();
    }

    /**
     * 重置账号密码
     * @param id
     * @param attributePrincipal
     * @return
     */
    @RequestMapping(value = "/passwordReset.action")
    @ResponseBody
    public WebModel passwordReset(String id,Authentication attributePrincipal, HttpServletRequest request) {
        if (id == null) {
            throw new AppBusinessException("id not null");
        }
        // The service chooses the new password; this handler only checks the id and logs it.
        UMSUserService.passwordReset(id);
        logClientSimple.addBusinessLog(LogLevel.INFO.getId(),BusinessLogType.SYSTEM_MANAGE.getId()+"",
                "用户管理-账号（"+id+"）重置密码成功。");
        return WebModel.createSucceed();
    }


    /**
     <p>Description: 编辑账号密码 </p>
     @param oldPassword 旧密码
     @param newPassword 新密码
     @param request request
     @return
     **/
    @RequestMapping(value = "/passwordUpdate.action")
    @ResponseBody
    public WebModel passwordUpdate(String oldPassword,String newPassword,Authentication principal, HttpServletRequest request) throws IOException{
        if(oldPassword==null||newPassword==null){
            throw new AppBusinessException("oldPassword or newPassword not null");
        }
        // Without an authenticated name the call returns success and changes nothing.
        if(principal==null||principal.getName()==null){
            return WebModel.createSucceed();
        }
        String userId = principal.getName();
        // The superadmin account is refused, but the refusal is sent as a success response whose
        // payload carries the message.
        if("superadmin".equals(userId)){
            return WebModel.createSucceed("superadmin不允许修改密码！");
        }
        // Unlike add, both passwords go to the service exactly as received, with no Base64
        // decoding. Its string result becomes the success payload, and the success log is written
        // whatever that string says.
        String result = UMSUserService.passwordUpdate(userId,oldPassword,newPassword);
        logClientSimple.addBusinessLog(LogLevel.INFO.getId(),BusinessLogType.SYSTEM_MANAGE.getId()+"",
                "用户管理-账号（"+userId+"）修改密码成功");
        return WebModel.createSucceed(result);
    }



    /**
     <p>Description: 接口已经禁用 编辑账号密码 </p>
     @param userId 用户ID
     @param request request
     @return
     **/
    @RequestMapping(value = "/pwdUpdate.action")
    @ResponseBody
    public WebModel pwdUpdate(String userId,String newPassword,Authentication principal, HttpServletRequest request) throws IOException{
        // After the null check the request always gets the fixed message through WebModel.build
        // rather than createFailure, and userId, principal and request are never read.
        if(newPassword==null){
            throw new AppBusinessException("newPassword not null");
        }
        return WebModel.build("接口已经禁用，请联系管理员修改密码！");
    }


    /**
     <p>Description: 当前登录账号对应的菜单及前台数据对象 </p>
     @param isTree isTree
     @param principal principal
     @return
     @throws IOException
     **/
    @RequestMapping(value = "/loginQueryMenus.action")
    @ResponseBody
    public WebModel loginFindMenus(@RequestParam(defaultValue = "true")Boolean isTree,Authentication principal) throws IOException{
        String userId = "superadmin";
        if(principal!=null){
            userId = principal.getName();
        }
        try {
            // The list is wrapped in a WebModel, whose matching properties are copied onto a
            // WebModelExtension. The response therefore has the same fields plus homePage, which
            // holds the menus picked out by getHomePage.
            List<Menu> menuList = UMSUserService.loginFindMenus(userId,isTree);
            WebModel webModel = WebModel.build(menuList);
            List<Menu> result = new ArrayList<>();
            getHomePage(menuList,result);
            WebModelExtension webModelExtension = new WebModelExtension();
            BeanUtils.copyProperties(webModel,webModelExtension);
            webModelExtension.setHomePage(result);
            return webModelExtension;
        } catch (Exception e){
            // Any exception, including one from the menu walk, is logged with its stack trace and
            // returned as a failure model carrying its message.
            logger.error(e.getMessage(),e);
            return WebModel.createFailure(e.getMessage());
        }
    }

    /**
     * 当前登录账号对应的运维控制台资源
     * @param isTree
     * @param principal
     * @return
     * @throws IOException
     */
    @RequestMapping(value = "/loginQuerySiipMenus.action")
    @ResponseBody
    public WebModel loginFindSiipMenus(@RequestParam(defaultValue = "true")Boolean isTree,Authentication principal) throws IOException{
        String userId = "superadmin";
        if(principal!=null){
            userId = principal.getName();
        }
        try {
            // Same flow as loginFindMenus, but the list comes from loginFindSiipMenus.
            List<Menu> menuList = UMSUserService.loginFindSiipMenus(userId,isTree);
            WebModel webModel = WebModel.build(menuList);
            List<Menu> result = new ArrayList<>();
            getHomePage(menuList,result);
            WebModelExtension webModelExtension = new WebModelExtension();
            BeanUtils.copyProperties(webModel,webModelExtension);
            webModelExtension.setHomePage(result);
            return webModelExtension;
        } catch (Exception e){
            logger.error(e.getMessage(),e);
            return  WebModel.createFailure(e.getMessage());
        }
    }

    /**
     <p>Description: 获得保存在首页上的菜单 </p>
     @param menuList menuList
     @param result result
     **/
    private void getHomePage(List<Menu> menuList,List<Menu> result){
        // Depth-first walk that appends to result, in encounter order, each menu whose is_homepage
        // is 1, without searching below a matched menu. For example, a flag-0 parent with a flag-1
        // child contributes only the child, while a flag-1 parent contributes itself and none of
        // its children.
        for (Menu menu : menuList) {
            if (menu.getIs_homepage() == 1) {
                result.add(menu);
            } else {
                // getChildren() is read without a null check, so each menu not flagged for the
                // home page must carry a children list, which may be empty.
                if(menu.getChildren().size()>0){
                    getHomePage(menu.getChildren(),result);
                }
            }
        }
    }
}
