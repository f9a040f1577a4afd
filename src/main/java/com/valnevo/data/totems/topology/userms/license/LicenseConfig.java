/*
 * Holds license settings that Spring binds from properties under the license prefix: module keys
 * mapped to dictionary entries and to menu ids, the license-management menu id, and the menu ids
 * kept for node configuration. LicenseEmpower reads the node configuration list and the management
 * menu id to decide which menus stay visible when the license check fails.
 */
package com.valnevo.data.totems.topology.userms.license;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 菜单与授权模块的关系
 */
@Component
@ConfigurationProperties(prefix = "license")
public class LicenseConfig {

    /**
     * 授权model和数据字典的关系
     */
    private Map<String, String> businessModuleMap = new HashMap<>();

    /**
     * 授权model和菜单id的对应关系
     */
    private Map<String, List<Integer>> menuModuleMap = new HashMap<>();

    /**
     * 授权管理菜单的id
     */
    private Integer licenseManagerMenuId;

    public Map<String, String> getBusinessModuleMap() {
        return businessModuleMap;
    }

    public void setBusinessModuleMap(Map<String, String> businessModuleMap) {
        this.businessModuleMap = businessModuleMap;
    }

    public Map<String, List<Integer>> getMenuModuleMap() {
        return menuModuleMap;
    }

    public void setMenuModuleMap(Map<String, List<Integer>> menuModuleMap) {
        this.menuModuleMap = menuModuleMap;
    }

    public Integer getLicenseManagerMenuId() {
        return licenseManagerMenuId;
    }

    /**
     * Stays null when no property is bound.
     */
    public void setLicenseManagerMenuId(Integer licenseManagerMenuId) {
        this.licenseManagerMenuId = licenseManagerMenuId;
    }

    /**
     * 针对节点配置的菜单id列表
     */
    private List<Integer> nodeConfigurationMenuIdList = new ArrayList<>();

    public List<Integer> getNodeConfigurationMenuIdList() {
        return nodeConfigurationMenuIdList;
    }

    /**
     * Binding replaces the default empty list; without the property, the over-limit branch in
     * LicenseEmpower adds no node configuration menus.
     */
    public void setNodeConfigurationMenuIdList(List<Integer> nodeConfigurationMenuIdList) {
        this.nodeConfigurationMenuIdList = nodeConfigurationMenuIdList;
    }
}
