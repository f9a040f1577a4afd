/*
 * Serves the menu-management endpoints under /ums/menu: listing menus flat or as a tree, adding
 * and editing a menu, deleting one, and setting one as the home page. Add and edit run the same
 * checks on name and identifier. They pad the identifier to an even length through
 * reorganizeIdentifier, stamp the caller's name and hand a Menu to MenuService. Each write
 * endpoint treats the service's returned string as a status: a match with getOperateSuccessSign()
 * means success, and anything else is a reason shown to the client. Each outcome is also recorded
 * through LogClientSimple as a system-management business log entry.
 */
package com.valnevo.data.totems.topology.userms.menu.controller;

import com.valnevo.data.totems.core.data.domain.ServiceResponse;
import com.valnevo.data.totems.log.client.LogClientSimple;
import com.valnevo.data.totems.log.common.enums.BusinessLogType;
import com.valnevo.data.totems.log.common.enums.LogLevel;
import com.valnevo.data.totems.topology.userms.menu.data.domain.Menu;
import com.valnevo.data.totems.topology.userms.menu.service.MenuService;

import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@RequestMapping("/ums/menu")
@Controller
public class MenuController {

    /**
     * Receives full stack traces on exceptions; the business log only gets a short generic reason.
     */
    private static Logger logger = LoggerFactory.getLogger(MenuController.class);

    @Autowired
    private MenuService menuService;

    /**
     * Writes business log entries: INFO on success, WARN when the service refuses, ERROR on an
     * exception.
     */
    @Autowired
    private LogClientSimple logClientSimple;

    /**
     * Passes the filter straight through; when the parameter is absent Spring binds null, and how
     * that is handled is up to MenuService.findAll.
     */
    @RequestMapping("/queryAllMenus.action")
    @ResponseBody
    public List<Menu> findAll(String nameOrIdentifier){
        return menuService.findAll(nameOrIdentifier);
    }

    @RequestMapping("/queryAllMenusTree.action")
    @ResponseBody
    public List<Menu> findAllTree(){
        return menuService.findAllTree();
    }

    @RequestMapping("/addMenu.action")
    @ResponseBody
    public ServiceResponse addMenu(String identifier, String name, int is_hyperlink, String icon, String url, String parameter, String description,
                                   Authentication attributePrincipal) throws IOException{
        // The name is checked before the identifier, so a request with both invalid reports only
        // the name problem.
        if(StringUtils.isBlank(name)){
            return ServiceResponse.failureResponse("菜单名称不能为空！");
        } else {
            // Trimming happens before the length check, so "  Reports  " is measured as 7
            // characters and accepted; the trimmed value is what gets stored and logged.
            name = StringUtils.trim(name);
            if(name.length() > 8){
                return ServiceResponse.failureResponse("菜单名称只能包含八个字符！");
            }
        }
        if(StringUtils.isBlank(identifier)){
            return ServiceResponse.failureResponse("菜单编号不能为空！");
        } else {
            identifier = StringUtils.trim(identifier);
            // matches() requires the whole trimmed string to be digits, so "12a" or "-5" are
            // rejected, while leading zeros such as "007" pass.
            Pattern pattern = Pattern.compile("[0-9]+");
            Matcher isNum = pattern.matcher(identifier);
            if (isNum.matches()) {
                // Up to 6 raw digits are accepted; reorganizeIdentifier pads odd lengths, so the
                // stored identifier is at most 6 digits and always of even length.
                if(identifier.length() > 6){
                    return ServiceResponse.failureResponse("菜单编号只能包含六个数字！");
                }
            } else {
                return ServiceResponse.failureResponse("菜单编号只能包含数字！");
            }
        }
        String msg = null;
        try {
            Menu menu = new Menu();
            menu.setIdentifier(reorganizeIdentifier(identifier));
            menu.setName(name);
            menu.setIs_hyperlink(is_hyperlink);
            // Only an exactly empty icon becomes null; a whitespace-only icon is stored as given,
            // and url, parameter and description are not checked at all.
            menu.setIcon("".equals(icon) ? null : icon);
            menu.setUrl(url);
            menu.setParameter(parameter);
            menu.setDescription(description);
            String userName = "";
            // Without an authenticated principal the creator is recorded as an empty string
            // instead of the request being rejected.
            if(attributePrincipal != null){
                userName = attributePrincipal.getName();
            }
            menu.setCreatedUser(userName);
            msg = menuService.add(menu);
            // The success sign is the receiver of equals, so a null msg from the service is
            // reported as a failure rather than throwing here.
            if (menuService.getOperateSuccessSign().equals(msg)) {
                logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYSTEM_MANAGE.getId(), "菜单管理-'" + name + "'菜单新增成功。");
                return ServiceResponse.succeedResponse("菜单新增成功。");
            } else {
                // On refusal the service's msg is both logged and returned verbatim as the
                // client-facing message.
                logClientSimple.addBusinessLog(LogLevel.WARN.getId(), BusinessLogType.SYSTEM_MANAGE.getId(), "菜单管理-'" + name + "'菜单新增失败。原因：" + msg);
                return ServiceResponse.failureResponse(msg);
            }
        } catch (Exception e) {
            logger.error("add menu error", e);
            logClientSimple.addBusinessLog(LogLevel.ERROR.getId(), BusinessLogType.SYSTEM_MANAGE.getId(), "菜单管理-'" + name + "'菜单新增失败。原因：系统异常！");
            return ServiceResponse.failureResponse("系统异常，请联系系统管理员！");
        }
    }

    /**
     * Uses the same name and identifier rules as addMenu, but also sets id, temp1 and temp2 and
     * records the caller as modifier instead of creator; an unknown id is left for
     * MenuService.edit to report.
     */
    @RequestMapping("/editMenu.action")
    @ResponseBody
    public ServiceResponse editMenu(int id, String identifier, String name, int is_hyperlink, String icon, String url, String parameter, String description, String temp1, String temp2, Authentication attributePrincipal) throws IOException {
        if (StringUtils.isBlank(name)) {
            return ServiceResponse.failureResponse("菜单名称不能为空");
        } else {
            name = StringUtils.trim(name);
            if (name.length() > 8) {
                return ServiceResponse.failureResponse("菜单名称只能包含八个字符");
            }
        }
        if (StringUtils.isBlank(identifier)) {
            return ServiceResponse.failureResponse("菜单编号不能为空");
        } else {
            identifier = StringUtils.trim(identifier);
            Pattern pattern = Pattern.compile("[0-9]+");
            Matcher isNum = pattern.matcher(identifier);
            if (isNum.matches()) {
                if(identifier.length() > 6){
                    return ServiceResponse.failureResponse("菜单编号只能包含六个数字");
                }
            } else {
                return ServiceResponse.failureResponse("菜单编号只能包含数字");
            }
        }
        String msg = null;
        try {
            Menu menu = new Menu();
            // The Menu is rebuilt entirely from request parameters, so each field sent to edit
            // takes the value received, including null for omitted strings.
            menu.setId(id);
            menu.setIdentifier(reorganizeIdentifier(identifier));
            menu.setName(name);
            menu.setIs_hyperlink(is_hyperlink);
            menu.setIcon("".equals(icon) ? null : icon);
            menu.setUrl(url);
            menu.setParameter(parameter);
            menu.setDescription(description);
            menu.setTemp1(temp1);
            menu.setTemp2(temp2);
            String userName = "";
            if(attributePrincipal != null){
                userName = attributePrincipal.getName();
            }
            menu.setModifiedUser(userName);
            msg = menuService.edit(menu);
            if (menuService.getOperateSuccessSign().equals(msg)) {
                logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYSTEM_MANAGE.getId(), "菜单管理-'" + name + "'菜单修改成功。");
                return ServiceResponse.succeedResponse("菜单修改成功。");
            } else {
                logClientSimple.addBusinessLog(LogLevel.WARN.getId(), BusinessLogType.SYSTEM_MANAGE.getId(), "菜单管理-'" + name + "'菜单修改失败。原因：" + msg);
                return ServiceResponse.failureResponse(msg);
            }
        } catch (Exception e) {
            logger.error("edit menu error", e);
            logClientSimple.addBusinessLog(LogLevel.ERROR.getId(), BusinessLogType.SYSTEM_MANAGE.getId(), "菜单管理-'" + name + "'菜单修改失败。原因：系统异常！");
            return ServiceResponse.failureResponse("系统异常，请联系系统管理员！");
        }
    }

    /**
     * Deletes a single menu by id; the log text carries no menu name because only the id is known
     * here.
     */
    @RequestMapping("/deleteMenus.action")
    @ResponseBody
    public ServiceResponse deleteMenus(int id){
        String msg = null;
        try {
            msg = menuService.delete(id);
            if (menuService.getOperateSuccessSign().equals(msg)) {
                logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYSTEM_MANAGE.getId(), "菜单管理-菜单删除成功。");
                return ServiceResponse.succeedResponse("菜单删除成功。");
            } else {
                logClientSimple.addBusinessLog(LogLevel.WARN.getId(), BusinessLogType.SYSTEM_MANAGE.getId(), "菜单管理-菜单删除失败。原因：" + msg);
                return ServiceResponse.failureResponse(msg);
            }
        }
        catch (Exception e) {
            logger.error("delete menu error", e);
            logClientSimple.addBusinessLog(LogLevel.ERROR.getId(), BusinessLogType.SYSTEM_MANAGE.getId(), "菜单管理-菜单删除失败。原因：系统异常！");
            return ServiceResponse.failureResponse("系统异常，请联系系统管理员！");
        }
    }

    /**
     * Which menu becomes the home page, and any effect on other menus, is decided by
     * MenuService.setHomePage; this method only reports and logs the result.
     */
    @RequestMapping("/setHomePage.action")
    @ResponseBody
    public ServiceResponse setHomePage(int id){
        String msg = null;
        try {
            msg = menuService.setHomePage(id);
            if (menuService.getOperateSuccessSign().equals(msg)) {
                logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYSTEM_MANAGE.getId(), "菜单管理-首页菜单设定成功。");
                return ServiceResponse.succeedResponse("首页菜单设定成功。");
            } else {
                logClientSimple.addBusinessLog(LogLevel.WARN.getId(), BusinessLogType.SYSTEM_MANAGE.getId(), "菜单管理-首页菜单设定失败。原因：" + msg);
                return ServiceResponse.failureResponse(msg);
            }
        }
        catch (Exception e) {
            logger.error("setHomePage menu error", e);
            logClientSimple.addBusinessLog(LogLevel.ERROR.getId(), BusinessLogType.SYSTEM_MANAGE.getId(), "菜单管理-首页菜单设定失败。原因：系统异常！");
            return ServiceResponse.failureResponse("系统异常，请联系系统管理员！");
        }
    }

    /**
     * 奇数长度的编号在最后一位前补 0，使编号长度为偶数
     */
    private String reorganizeIdentifier(String identifier){
        // Even lengths are returned unchanged, e.g. "1234" stays "1234".
        if(identifier.length() % 2 == 0){
            return identifier;
        } else {
            // Example: "12345" gives "1234" + "0" + "5" = "123405", and a single digit "7" becomes
            // "07"; callers already ensure a non-empty digit string, so the substrings are valid.
            StringBuilder sb = new StringBuilder();
            sb.append(identifier.substring(0, identifier.length() - 1));
            sb.append(0);
            sb.append(identifier.substring(identifier.length() - 1));
            return sb.toString();
        }
    }

    public static void main(String[] args) {
    }
}
