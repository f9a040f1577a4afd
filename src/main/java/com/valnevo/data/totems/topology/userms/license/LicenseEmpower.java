/*
 * Checks the stored license against live device counts and filters menu lists by the outcome.
 * getDevEmpower fetches the license from LicenseManager, counts devices per type through
 * LicenseUtils, and records a pass flag and a message for each type. getBusinessModuleEmpower
 * calls it on every invocation. If the license is valid and within limits, it keeps menus by
 * license module. Otherwise it falls back to the configured node menus plus the license-management
 * menu, each with its ancestors found by identifier prefix.
 */
package com.valnevo.data.totems.topology.userms.license;

import com.valnevo.data.totems.topology.userms.license.data.License;
import com.valnevo.data.totems.topology.userms.license.utils.LicenseUtils;
import com.valnevo.data.totems.topology.userms.menu.data.domain.Menu;
import com.valnevo.data.totems.topology.userms.menu.service.MenuService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description 授权服务
 */
@Service
public class LicenseEmpower {
    private static final Logger logger = Logger.getLogger(LicenseEmpower.class);

    @Autowired
    private LicenseUtils licenseUtils;

    @Autowired
    private MenuService menuService;

    @Autowired
    private LicenseManager licenseManager;

    @Autowired
    private LicenseConfig licenseConfig;

    /**
     * 检测授权 赋值到license实体类中
     */
    public License getDevEmpower() {
        // Counts and pass flags are reset first, so an expired license, or an exception partway
        // through counting, leaves every type not reached at zero and its flag false.
        License license = licenseManager.getLicense();
        license.setCurrentFwNum(0);
        license.setCheckFwResult(false);

        license.setCurrentRouterNum(0);
        license.setCheckRouterResult(false);

        license.setCurrentHostNum(0);
        license.setCheckHostResult(false);

        license.setCurrentADNum(0);
        license.setCheckADResult(false);

        license.setCurrentGatewayNum(0);
        license.setCheckGatewayResult(false);

        license.setCurrentGatekeeperNum(0); // 网闸
        license.setCheckGatekeeperResult(false);

        try {
            int currentFwNum = licenseUtils.getDevicesNum(0);
            license.setCurrentFwNum(currentFwNum);

            int currentRouterNum = licenseUtils.getDevicesNum(1);
            license.setCurrentRouterNum(currentRouterNum);

            int currentHostNum = licenseUtils.getDevicesNum(4); // 主机
            license.setCurrentHostNum(currentHostNum);

            int currentADNum = licenseUtils.getDevicesNum(2);
            license.setCurrentADNum(currentADNum);

            int currentGatewayNum = licenseUtils.getDevicesNum(3);
            license.setCurrentGatewayNum(currentGatewayNum);

            int currentGatekeeperNum = licenseUtils.getDevicesNum(5); // 网闸
            license.setCurrentGatekeeperNum(currentGatekeeperNum);

            String msg = "";
            // An expired license skips every limit check, so all six flags stay false and msg
            // holds only the expiry notice.
            if (!license.getAvailability()) {
                msg = "授权已过期";
            } else {
                // A type passes when its licensed count is at least the current count. For
                // example, licensed 10 with current 12 fails and appends that type's notice, while
                // 12 with 12 passes. Each failing type adds its own semicolon-terminated notice,
                // so msg stays empty only when all types pass.
                if (license.getLicenseFwNum() >= currentFwNum) {
                    license.setCheckFwResult(true);
                } else {
                    license.setCheckFwResult(false);
                    msg = "防火墙数量超过授权限制;";
                }

                if (license.getLicenseRouterNum() >= currentRouterNum) {
                    license.setCheckRouterResult(true);
                } else {
                    msg += "路由交换数量超过授权限制;";
                }

                if (license.getLicenseHostNum() >= currentHostNum) {
                    license.setCheckHostResult(true);
                } else {
                    msg += "主机数量超过授权限制;";
                }

                if (license.getLicenseADNum() >= currentADNum) {
                    license.setCheckADResult(true);
                } else {
                    msg += "负载均衡数量超过授权限制;";
                }

                if (license.getLicenseGatewayNum() >= currentGatewayNum) {
                    license.setCheckGatewayResult(true);
                } else {
                    msg += "模拟网关数量超过授权限制;";
                }

                if (license.getLicenseGatekeeperNum() >= currentGatekeeperNum) {
                    license.setCheckGatekeeperResult(true);
                } else {
                    msg += "网闸数量超过授权限制;";
                }
            }
            license.setMsg(msg);
        } catch (Exception e) {
            // On failure msg is never set, and the flags keep their false values from the reset.
            logger.error("get currentDevNum error",e);
            license.setCurrentFwNum(-1);
            license.setCurrentFwNum(-1);
        }
        return license;
    }

    /**
     * 根据当前授权进程和授权模块id来修改菜单列表
     */
    public List<Menu> getBusinessModuleEmpower(List<Menu> menus) {
        logger.info("getBusinessModuleEmpower begin, menus.size() = " + (menus == null ? 0 : menus.size()));
        List<Menu> result = new ArrayList<>();
        // Null or empty input returns a new empty list without reading the license.
        if (menus == null || menus.isEmpty()) {
            return result;
        }
        // getDevEmpower runs again on each call.
        License license = getDevEmpower();
        if (license.getAvailability()
                && license.isCheckFwResult()
                && license.isCheckRouterResult()
                && license.isCheckHostResult()
                && license.isCheckADResult()
                && license.isCheckGatewayResult()
                && license.isCheckGatekeeperResult()) {
            logger.info("当授权可用并且当前节点数量不多于授权可用数量时");
            // 当前授权有效时 根据授权模块决定菜单的显示
            for (Menu menu : menus) {
                // A menu is kept when its module matches the default module from LicenseManager or
                // appears among the license's menu modules; all other menus are dropped.
                if (menu.getModule() == licenseManager.getDefaultMenuModule()) {
                    result.add(menu);
                    continue;
                }
                if (license.getMenuModuleList().contains(menu.getModule())) {
                    result.add(menu);
                }
            }
        } else {
            // 菜单id和菜单的映射
            Map<Integer, Menu> idMap = new HashMap<>();
            // identifier和菜单映射
            Map<String, Menu> identifierMap = new HashMap<>();
            // These maps let later lookups find a menu by id or by identifier; if two menus share
            // a key, the later one wins.
            for (Menu menu : menus) {
                idMap.put(menu.getId(), menu);
                identifierMap.put(menu.getIdentifier(), menu);
            }
            // 当授权可用,并且当前节点数量多于授权的可用节点数量时
            if (license.getAvailability()
                    && (!license.isCheckFwResult()
                    || !license.isCheckRouterResult()
                    || !license.isCheckHostResult()
                    || !license.isCheckADResult()
                    || !license.isCheckGatewayResult()
                    || !license.isCheckGatekeeperResult())) {
                logger.info("当授权可用并且当前节点数量多于授权可用数量时");
                List<Integer> nodeConfigurationMenuIdList = licenseConfig.getNodeConfigurationMenuIdList();
                // Configured ids with no menu in the input are skipped; each menu that is found is
                // added together with its ancestors.
                for (Integer nodeConfigurationMenuId : nodeConfigurationMenuIdList) {
                    Menu nodeConfigurationMenu = idMap.get(nodeConfigurationMenuId);
                    if (nodeConfigurationMenu == null) continue; // left out by a search (nameOrIdentifier)
                    result.add(nodeConfigurationMenu);
                    String nodeMenuIdentifier = nodeConfigurationMenu.getIdentifier();
                    // Trimming two characters at a time walks up the identifier prefixes: 010203
                    // looks up 0102 and then 01, and the loop stops once two or fewer characters
                    // remain. Prefixes with no matching menu are skipped.
                    while (nodeMenuIdentifier.length() > 2) {
                        nodeMenuIdentifier = nodeMenuIdentifier.substring(0, nodeMenuIdentifier.length() - 2);
                        Menu parentMenu = identifierMap.get(nodeMenuIdentifier);
                        if (parentMenu != null) result.add(parentMenu);
                    }
                }
            }
            //显示授权管理项

            logger.info("license 授权不可用");
            // The license-management menu is appended in both failure cases, so it stays
            // reachable.
            Menu licenseManagerMenu = idMap.get(licenseConfig.getLicenseManagerMenuId());
            if (licenseManagerMenu == null) return result; // left out by a search (nameOrIdentifier)
            // Its homepage sign is overwritten with the value from MenuService before the menu is
            // added to the result.
            licenseManagerMenu.setIs_homepage(menuService.getHomepageSign());
            result.add(licenseManagerMenu);
            //需要将菜单的祖先节点也添加到结果中
            String menuIdentifier = licenseManagerMenu.getIdentifier();
            while (menuIdentifier.length() > 2) {
                menuIdentifier = menuIdentifier.substring(0, menuIdentifier.length() - 2);
                Menu parentMenu = identifierMap.get(menuIdentifier);
                if (parentMenu != null) result.add(parentMenu);
            }
        }
        logger.info("getBusinessModuleEmpower end, menus.size() = {}" + result.size());
        return result;
    }

    public static void main(String[] args) {
    }
}
