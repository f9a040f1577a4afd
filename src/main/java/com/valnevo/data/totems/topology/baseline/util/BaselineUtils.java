/*
 * Static helpers that filter topology folders and group businesses under them by subnet.
 * getSubnetForFolderObj collects a folder's subnet ids, and getFolderBusinessMap matches each
 * business's subnet uuid against them. excludeEmptyAndParentFolder trims folders in place. The
 * only shared state is a static flag that Spring fills when this class is created as a bean, so
 * the static methods see false until then.
 */
package com.valnevo.data.totems.topology.baseline.util;

import com.valnevo.data.totems.topology.alarm.schedule.util.domain.Children;
import com.valnevo.data.totems.topology.alarm.schedule.util.domain.FolderObj;
import com.valnevo.data.totems.topology.basic.business.domain.Business;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class BaselineUtils {

    /**
     * Decides whether businesses matched to no folder get their own map entry; it is false by
     * default until Spring injects the property.
     */
    protected static boolean showBusinessIsNotFolder;

    @Value("${baseline.show.business.is.not.folder}")
    private void setShowBusinessIsNotFolder(boolean value) {
        showBusinessIsNotFolder = value;
    }

    /**
     * 多域需要排除空域
     * @param folderObjs
     * @return
     */
    public static List<FolderObj> excludeEmptyAndParentFolder(List<FolderObj> folderObjs){
        // Removes from the passed list itself and returns that same list. Example:
        // [A(SUBNET,DEVICE), B(DEVICE), C(no children)] keeps A and drops B; after i is stepped
        // back, C sits at index 1 and is dropped too, leaving [A].
        for (int i = 0; i < folderObjs.size(); i++) {
            Children[] childrens = folderObjs.get(i).getChildren();
            if (null != childrens && childrens.length > 0 ) {
                int subnetCount = 0;
                int deviceCount = 0;
                for (Children children : childrens) {
                    if (children.getNodeType().equalsIgnoreCase("SUBNET")) {
                        subnetCount++;
                    }
                    if (children.getNodeType().equalsIgnoreCase("DEVICE")) {
                        deviceCount++;
                    }
                }
                if (subnetCount == 0) { //剔除空文件夹
                    folderObjs.remove(i);
                    // Stepping back keeps the element that slid into slot i from being skipped
                    // after the removal.
                    i --;
                } else if (deviceCount == childrens.length) {
                    folderObjs.remove(i);
                    i --;
                }
            } else { //剔除空文件夹
                folderObjs.remove(i);
                i --;
            }
        }
        return folderObjs;
    }
    /**
     * Describe: 获取文件夹id与业务的map
     */
    public static Map<String, List<Business>> getFolderBusinessMap(List<FolderObj> folderObjs, List<Business> businesses) {
        // This copy loses each business once it is placed in a folder, so what remains afterwards
        // are the unplaced ones.
        List<Business> businessesTmp = new ArrayList<>();
        businessesTmp.addAll(businesses);
        Map<String, List<Business>> folderBusinessMap = new HashMap<>();
        for (FolderObj folderObj : folderObjs) {
            List<String> subnetList = getSubnetForFolderObj(folderObj); //获取文件夹下的网络id
            if (null != subnetList && subnetList.size() > 0) {
                List<Business> businessList = new ArrayList<>();
                // Loops over the full list, not the copy, so a business whose subnet lies in
                // several folders appears under each of them.
                for (Business business : businesses) {
                    if (!StringUtils.isNotBlank(business.getSubnetUuid())) {
                        continue;
                    }
                    if (subnetList.contains(business.getSubnetUuid())) {
                        businessList.add(business);
                        businessesTmp.remove(business);
                    }
                }
                folderBusinessMap.put(folderObj.getId(), businessList);
            } else {
                folderBusinessMap.put(folderObj.getId(), new ArrayList<>());
            }
        }
        // Example: folder F with subnet s1 and businesses b1(s1), b2(s2), b3(blank subnet) gives
        // F→[b1]. With the flag on, b2 goes under the business_not_folder key, and b3 is left out
        // of every entry.
        if (businessesTmp.size() >0 && showBusinessIsNotFolder) {
            List<Business> businessList = new ArrayList<>();
            for (Business business : businessesTmp) {
                if (!StringUtils.isNotBlank(business.getSubnetUuid())) {
                    continue;
                }
                businessList.add(business);
            }
            if (businessList.size() > 0) {
                folderBusinessMap.put("business_not_folder", businessList);
            }
        }
        return folderBusinessMap;
    }

    /**
     * Describe: 获取文件夹下网络的集合
     */
    public static List<String> getSubnetForFolderObj(FolderObj folderObj) {
        // A null folder or one without children yields an empty list, never null.
        if (null == folderObj) {
            return new ArrayList<>();
        }
        Children[] children = folderObj.getChildren();
        if (null != children && children.length > 0)  {
            List<String> subnets = new ArrayList<>();
            for (Children c: children) {
                if (c.getNodeType().equalsIgnoreCase("SUBNET")) {
                    subnets.add(c.getSubnetUuid());
                }
            }
            return subnets;
        }
        return new ArrayList<>();
    }

    public static void main(String[] args) {

    }
}
