/*
 * Validates and applies menu changes and builds the menu lists and trees shown to users. Menu
 * identifiers encode the hierarchy in two-character segments: a menu's parent is its identifier
 * minus the last two characters, so "01" is a root, "0102" its child and "010203" a third-level
 * menu. add, edit, setHomePage and delete return OPERATE_SUCCESS or a message for the user instead
 * of throwing. findAll, findTree, findSiipTree and findAllTree load menus through MenuRepository,
 * pass them through LicenseEmpower, and shape the result, the tree forms through assembleMenuTree.
 */
package com.valnevo.data.totems.topology.userms.menu.service;

import com.valnevo.data.totems.topology.userms.data.domain.RoleRelatedMenu;
import com.valnevo.data.totems.topology.userms.data.repository.RoleRelatedMenuRepository;
import com.valnevo.data.totems.topology.userms.license.LicenseEmpower;
import com.valnevo.data.totems.topology.userms.menu.data.domain.Menu;
import com.valnevo.data.totems.topology.userms.menu.data.repository.MenuRepository;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 菜单相关操作类
 *
 */
@Service
public class MenuService {

    @Autowired
    private MenuRepository menuRepository;
    @Autowired
    private LicenseEmpower licenseEmpower;
    @Autowired
    private RoleRelatedMenuRepository roleRelatedMenuRepository;
    private static Logger logger = Logger.getLogger(MenuService.class);

    /**
     * Flag values compared with the int columns of Menu: 1 means homepage, system-initialized or
     * link menu respectively. OPERATE_SUCCESS is what the mutating methods return on success; any
     * other string they return is an error message.
     */
    private int IS_HOMEPAGE = 1;
    private int IS_INITIALIZATION = 1;
    private int IS_HYPERLINK = 1;
    private String OPERATE_SUCCESS = "OK";

    /**
     * 添加菜单
     *
     * @param menu
     * @return OK=成功;错误信息=失败
     */
    public String add(Menu menu) {

        //判断编号通过验证
        Menu existIdentifierMenu = menuRepository.findByIdentifier(menu.getIdentifier());
        // Identifiers must be unique; the name of the menu already holding this one is returned so
        // the user can find it.
        if (existIdentifierMenu != null) return "该编号对应菜单已存在，名称为'" + existIdentifierMenu.getName() + "'！";

        //判断父菜单存在且是父菜单
        if (menu.getIdentifier().length() > 2) {
            // Dropping the last two-character segment gives the parent identifier, e.g. "0102"
            // gives "01"; a two-character identifier is a root and skips these checks.
            String parentMenuIdentifier = menu.getIdentifier().substring(0, menu.getIdentifier().length() - 2);
            Menu parentMenu;
            parentMenu = menuRepository.findByIdentifier(parentMenuIdentifier);
            if (parentMenu == null) return "该编号对应父菜单不存在！";
            // A link parent is refused, so link menus stay leaves.
            if (parentMenu.getIs_hyperlink() == IS_HYPERLINK) {
                return "该编号对应父菜单为链接菜单，不能添加子菜单！";
            }
            // Length 6 is the third and deepest level, which may only hold link menus.
            if (menu.getIdentifier().length() == 6) {
                if (IS_HYPERLINK != menu.getIs_hyperlink()) {
                    return "三级菜单必须为链接菜单！";
                }
            }
        }

        //链接菜单附加操作
        if (IS_HYPERLINK != menu.getIs_hyperlink()) {
            // A non-link menu keeps no url or parameter; a link menu instead must not reuse
            // another menu's url, checked only when the url is non-blank.
            menu.setUrl(null);
            menu.setParameter(null);
        } else {
            String url = menu.getUrl();
            if (!StringUtils.isBlank(url)) {
                Menu existUrlMenu = menuRepository.findByUrl(url);
                if (existUrlMenu != null) return "该链接对应菜单已存在，名称为'" + existUrlMenu.getName() + "'！";
            }
        }
        // Reached only after every check passes, so a rejected menu is never written.
        menuRepository.save(menu);
        return OPERATE_SUCCESS;
    }

    /**
     * 编辑菜单
     *
     * @param menu
     * @return OK=成功;错误信息=失败
     */
    public String edit(Menu menu) {
        // findById checks that the row exists, and getOne then returns a reference to that row.
        Menu oldMenu = menuRepository.findById(menu.getId()).isPresent() ? menuRepository.getOne(menu.getId()) : null;
        if (oldMenu == null) return "该菜单不存在，请刷新后再试！";
        // For a system-initialized menu only the type and, for links, the url are locked; name,
        // icon and the other fields may still change.
        if (IS_INITIALIZATION == oldMenu.getIs_default()) {
            if (oldMenu.getIs_hyperlink() != menu.getIs_hyperlink()) {
                return "该菜单为系统初始化链接菜单，不能修改菜单类型！";
            }
            if (IS_HYPERLINK == oldMenu.getIs_hyperlink() && !StringUtils.equals(oldMenu.getUrl(), menu.getUrl())) {
                return "该菜单为系统初始化链接菜单，不能修改菜单链接！";
            }
        }

        //查询自身及所有子菜单
        List<Menu> sonList = menuRepository.findByIdentifierLike(oldMenu.getIdentifier() + "%");

        //修改编号验证
        Menu existIdentifierMenu = menuRepository.findByIdentifier(menu.getIdentifier());
        // An identifier held by a different id is a clash; the menu may keep its own identifier.
        if (existIdentifierMenu != null && existIdentifierMenu.getId() != menu.getId())
            return "该编号对应菜单已存在，名称为'" + existIdentifierMenu.getName() + "'";
        // The same parent and third-level rules as add, applied to the new identifier.
        if (menu.getIdentifier().length() > 2) {
            String parentMenuIdentifier = menu.getIdentifier().substring(0, menu.getIdentifier().length() - 2);
            Menu parentMenu;
            parentMenu = menuRepository.findByIdentifier(parentMenuIdentifier);
            if (parentMenu == null) return "该编号对应父菜单不存在！";
            if (parentMenu.getIs_hyperlink() == IS_HYPERLINK) {
                return "该编号对应父菜单为链接菜单，不能添加子菜单！";
            }
            if (menu.getIdentifier().length() == 6) {
                if (IS_HYPERLINK != menu.getIs_hyperlink()) {
                    return "三级菜单必须为链接菜单！";
                }
            }
        }

        //修改链接验证
        if (IS_HYPERLINK == menu.getIs_hyperlink()) {
            String url = menu.getUrl();
            if (!StringUtils.isBlank(url)) {
                Menu existUrlMenu = menuRepository.findByUrl(url);
                // The url must be unique among the other menus; the menu may keep its own.
                if (existUrlMenu != null && existUrlMenu.getId() != menu.getId())
                    return "该链接对应菜单已存在，名称为'" + existUrlMenu.getName() + "'！";
            }
        } else {
            menu.setUrl(null);
            menu.setParameter(null);
        }

        //修改菜单判断
        if (IS_HYPERLINK != oldMenu.getIs_hyperlink()) {
            // sonList comes from a prefix match on the old identifier and includes the menu
            // itself, so a size above 1 means it has descendants; only a childless non-link menu
            // may become a link.
            if (IS_HYPERLINK == menu.getIs_hyperlink()) {
                //非链接菜单改一级菜单或链接菜单
                if (sonList.size() > 1) return "包含子菜单的非链接菜单，不能修改为链接菜单！";
            } else {
                // A non-link menu that stays non-link keeps its level: "01" may become "02" but
                // not "0201".
                if (menu.getIdentifier().length() != oldMenu.getIdentifier().length())
                    return "菜单级别不能修改，即菜单编号长度不能修改！";
            }
        }

        // Saves the menu and each of its descendants, stamping each one with the editing user and
        // the current time.
        for (Menu temp : sonList) {
            temp.setModifiedUser(menu.getModifiedUser());
            temp.setModifiedTime(new Date());
            if (temp.getId() == menu.getId()) {
                //修改自身
                temp.setIdentifier(menu.getIdentifier());
                temp.setName(menu.getName());
                temp.setIs_hyperlink(menu.getIs_hyperlink());
                temp.setIcon(menu.getIcon());
                temp.setUrl(menu.getUrl());
                temp.setParameter(menu.getParameter());
                temp.setDescription(menu.getDescription());
            } else {
                //修改子节点
                String sonIdentifier = temp.getIdentifier();
                // A descendant keeps its own tail and takes the new prefix: renaming "0102" to
                // "0305" turns child "010203" into "030503".
                temp.setIdentifier(menu.getIdentifier() + sonIdentifier.substring(menu.getIdentifier().length()));
            }
            menuRepository.save(temp);
        }

        return OPERATE_SUCCESS;
    }

    /**
     * 获得菜单列表
     * 注意：包含有授权软件的功能模块，会进行过滤
     *
     * @param nameOrIdentifier
     * @return 菜单列表
     */
    public List<Menu> findAll(String nameOrIdentifier) {
        List<Menu> allList = null;
        // A null or blank filter lists every menu in identifier order. Otherwise the text is
        // wrapped in %, e.g. "02" becomes "%02%", and matched against either name or identifier.
        if (nameOrIdentifier == null || nameOrIdentifier.trim().length() == 0) {
            allList = menuRepository.findByOrderByIdentifier();
        } else {
            String nameOrIdentifierParameter = "%" + nameOrIdentifier + "%";
            allList = menuRepository.findByNameLikeOrIdentifierLikeOrderByIdentifier(nameOrIdentifierParameter, nameOrIdentifierParameter);
        }
        return licenseEmpower.getBusinessModuleEmpower(allList);
    }

    /**
     * Menu in menuIds to tree
     * 注意：包含有授权软件的功能模块，会进行过滤
     *
     * @param roleRelatedMenus
     * @param isTree true=树型;false=链表
     * @return List<Menu>
     */
    public List<Menu> findTree(List<RoleRelatedMenu> roleRelatedMenus, Boolean isTree) {
        // Lookups use only the menus returned by LicenseEmpower, so a role's menu that is absent
        // from that list is skipped.
        List<Menu> allList = menuRepository.findByOrderByIdentifier();
        List<Menu> licenseMenus = licenseEmpower.getBusinessModuleEmpower(allList);
        Map<Integer, Menu> idMap = new HashMap<>();
        Map<String, Menu> identifierMap = new HashMap<>();
        for (Menu menu : licenseMenus) {
            idMap.put(menu.getId(), menu);
            identifierMap.put(menu.getIdentifier(), menu);
        }

        // The TreeMap, keyed by identifier, keeps ancestors shared by several role menus only once
        // and orders parents before children, since "01" sorts before "0102".
        Map<String, Menu> roleMenuMap = new TreeMap<>();
        for (RoleRelatedMenu roleRelatedMenu : roleRelatedMenus) {
            // Role bindings hold the menu id as a string; Integer.valueOf throws
            // NumberFormatException on a non-numeric one.
            Menu menu = idMap.get(Integer.valueOf(roleRelatedMenu.getMenuId()));

            if (menu != null) {
                String menuIdentifier = menu.getIdentifier();
                roleMenuMap.put(menuIdentifier, menu);

                // Adds every ancestor: for "010203" it adds "0102" and then "01". A missing
                // ancestor aborts the whole call with RuntimeException.
                while (menuIdentifier.length() > 2) {
                    menuIdentifier = menuIdentifier.substring(0, menuIdentifier.length() - 2);
                    Menu parentMenu = identifierMap.get(menuIdentifier);
                    if (parentMenu == null)
                        throw new RuntimeException("The parent menu of menu (" + menu.getName() + ") was not found");
                    roleMenuMap.put(menuIdentifier, parentMenu);
                }
            }
        }

        List<Menu> reserve = new ArrayList<>();
        for (String key : roleMenuMap.keySet()) {
            reserve.add(roleMenuMap.get(key));
        }

        // isTree is a Boolean unboxed here, so a null value throws NullPointerException.
        return isTree ? assembleMenuTree(reserve) : reserve;
    }

    /**
     * Menu in menuIds to tree
     * 注意：包含有授权软件的功能模块，会进行过滤
     *
     * @param roleRelatedMenus
     * @param isTree true=树型;false=链表
     * @return List<Menu>
     */
    public List<Menu> findSiipTree(List<RoleRelatedMenu> roleRelatedMenus, Boolean isTree) {
    	// Unlike findTree, ancestors are not added to the result: only the role's root menus go
    	// into roleMenuMap, and each deeper menu is attached to the children list of its direct
    	// parent entity instead.
    	List<Menu> allList = menuRepository.findByOrderByIdentifier();
    	List<Menu> licenseMenus = licenseEmpower.getBusinessModuleEmpower(allList);
    	Map<Integer, Menu> idMap = new HashMap<>();
    	Map<String, Menu> identifierMap = new HashMap<>();
    	for (Menu menu : licenseMenus) {
    		idMap.put(menu.getId(), menu);
    		identifierMap.put(menu.getIdentifier(), menu);
    	}
    	
    	Map<String, Menu> roleMenuMap = new TreeMap<>();
    	for (RoleRelatedMenu roleRelatedMenu : roleRelatedMenus) {
    		Menu menu = idMap.get(Integer.valueOf(roleRelatedMenu.getMenuId()));
    		
    		if (menu != null) {
    			String menuIdentifier = menu.getIdentifier();
    			
    			//处理顶层菜单排序
        		if(menuIdentifier.length() <= 2) {
        			roleMenuMap.put(menuIdentifier, menu);
        		} 
    			
    			if (menuIdentifier.length() > 2) {
    				menuIdentifier = menuIdentifier.substring(0, menuIdentifier.length() - 2);
    				Menu parentMenu = identifierMap.get(menuIdentifier);
    				// The menu is added to the children of its direct parent only, if that parent
    				// is present.
    				if (parentMenu != null)
    					parentMenu.getChildren().add(menu);
    			}
    		}
    	}
    	
    	List<Menu> reserve = new ArrayList<>();
    	for (String key : roleMenuMap.keySet()) {
    		reserve.add(roleMenuMap.get(key));
    	}
    	
    	// In tree mode assembleMenuTree receives only root menus, and it keeps a root only if that
    	// root is itself a link menu.
    	return isTree ? assembleMenuTree(reserve) : reserve;
    }

    /**
     * Menu in menuIds to tree
     * 注意：包含有授权软件的功能模块，会进行过滤
     *
     * @return List<Menu>
     */
    public List<Menu> findAllTree() {
        // Builds the tree from every menu LicenseEmpower returns; assembleMenuTree throws if any
        // of them lacks its parent in that list.
        List<Menu> allList = menuRepository.findByOrderByIdentifier();
        List<Menu> licenseMenus = licenseEmpower.getBusinessModuleEmpower(allList);
        return assembleMenuTree(licenseMenus);
    }

    /**
     * menu list assemble to menu tree
     *
     * @param menus 组装前
     * @return List<Menu> 组装后
     */
    private List<Menu> assembleMenuTree(List<Menu> menus) {
        List<Menu> reserve = new ArrayList<>();
        // Null or empty input yields an empty list.
        if (menus != null && !menus.isEmpty()) {
            Map<String, Menu> identifierMap = new HashMap<>();
            // The map holds every input menu, so a parent is found whatever its position in the
            // list. Children are appended in input order, which is identifier order for each
            // caller here.
            for (Menu menu : menus) identifierMap.put(menu.getIdentifier(), menu);

            // The TreeMap, keyed by root identifier, keeps each root once and returns the roots in
            // identifier order.
            Map<String, Menu> reserveMap = new TreeMap<>();
            for (Menu menu : menus) {
                String identifier = menu.getIdentifier();
                if (identifier.length() > 2) {
                    String parentIdentifier = identifier.substring(0, identifier.length() - 2);
                    // Each non-root menu records its parent identifier and is appended to that
                    // parent's children, changing the passed entities in place.
                    menu.setParentMenuIdentifier(parentIdentifier);
                    Menu parentMenu = identifierMap.get(parentIdentifier);
                    if (parentMenu == null)
                        throw new RuntimeException("The parent menu of menu (" + menu.getName() + ") was not found");
                    parentMenu.getChildren().add(menu);
                }
                // Only link menus pull roots into the result, so a root appears when it or any
                // descendant in the input is a link. With "01" folder, "0101" link and "02"
                // folder, the result is ["01"] with "0101" under it, and "02" is left out.
                if (IS_HYPERLINK == menu.getIs_hyperlink()) {
                    if (identifier.length() > 2) {
                        String rootIdentifier = identifier.substring(0, 2);
                        Menu rootMenu = identifierMap.get(rootIdentifier);
                        reserveMap.put(rootIdentifier, rootMenu);
                    } else {
                        reserveMap.put(identifier, menu);
                    }
                }
            }
            for (String key : reserveMap.keySet()) {
                reserve.add(reserveMap.get(key));
            }

            return reserve;
        } else {
            return reserve;
        }
    }

    /**
     * 设置首页菜单
     *
     * @param id
     * @return OK=成功;错误信息=失败
     */
    public String setHomePage(int id) {

        Menu oldMenu = menuRepository.findById(id).isPresent() ? menuRepository.getOne(id) : null;
        if (oldMenu == null) return "该菜单不存在，请刷新后再试！";
        // Only link menus can become the homepage.
        if (IS_HYPERLINK != oldMenu.getIs_hyperlink()) return "非链接菜单不能设定为首页菜单！";
        oldMenu.setIs_homepage(IS_HOMEPAGE);
        // The bulk update that clears every homepage flag runs before the save, so it cannot wipe
        // the flag just set on oldMenu; the save then writes that flag back.
        menuRepository.invalidHomePage();
        menuRepository.save(oldMenu);

        return OPERATE_SUCCESS;
    }

    /**
     * 删除菜单
     *
     * @param id
     * @return OK=成功;错误信息=失败
     */
    @Transactional
    public String delete(int id) {
        //删除验证
        Menu oldMenu = menuRepository.findById(id).isPresent() ? menuRepository.getOne(id) : null;
        if (oldMenu == null) return "该菜单不存在，请刷新后再试！";
        // System-initialized menus and the homepage menu are never deleted, so the homepage must
        // first be moved through setHomePage.
        if (IS_INITIALIZATION == oldMenu.getIs_default()) return "系统初始化的链接菜单不能删除！";

        if (IS_HOMEPAGE == oldMenu.getIs_homepage()) return "首页菜单不能删除！";
        // Only non-link menus are checked for children. The prefix match includes the menu itself,
        // hence the test for a size above 1.
        if (IS_HYPERLINK != oldMenu.getIs_hyperlink()) {
            List<Menu> sonList = menuRepository.findByIdentifierLike(oldMenu.getIdentifier() + "%");
            if (sonList.size() > 1) return "包含子菜单的菜单不能删除！";
        }
        // The menu row and its role bindings, which store the menu id as a string, are removed in
        // one transaction. When this method runs through the Spring bean, a runtime failure in the
        // second delete rolls back the first.
        menuRepository.deleteById(id);

        /**删除菜单相关角色绑定信息*/
        roleRelatedMenuRepository.deleteByMenuId(String.valueOf(id));

        return OPERATE_SUCCESS;
    }

    /******************************************************      getters       ****************************************************/

    public int getHomepageSign() {
        return IS_HOMEPAGE;
    }

    /**
     * These getters expose the flag values, so callers compare against the same constants as this
     * class.
     */
    public int getHyperlinkSign() {
        return IS_HYPERLINK;
    }

    public String getOperateSuccessSign() {
        return OPERATE_SUCCESS;
    }

    public int getInitializationSign() {
        return IS_INITIALIZATION;
    }
}
