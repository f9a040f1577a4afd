/*
 * Passes trust-rule create, update and delete straight to BaselineTrustDao and keeps a per-pair
 * access switch through BaselineAccessConfigDao. toggleBaselineAccess creates an enabled config
 * the first time a pair is seen and flips it after that, within one transaction. The page helpers
 * fill display names from a map of FolderObj keyed by domain uuid and split stored "start-end"
 * address strings into separate fields. The validation helpers look up a domain by key, then scan
 * that folder's children for a subnet uuid or an IP range.
 */
package com.valnevo.data.totems.topology.baseline2.service;

import com.valnevo.data.totems.topology.alarm.schedule.util.domain.Children;
import com.valnevo.data.totems.topology.alarm.schedule.util.domain.FolderObj;
import com.valnevo.data.totems.topology.baseline2.dao.BaselineAccessConfigDao;
import com.valnevo.data.totems.topology.baseline2.dao.BaselineTrustDao;
import com.valnevo.data.totems.topology.baseline2.domain.BaselineAccessConfig;
import com.valnevo.data.totems.topology.baseline2.domain.BaselineTrust;
import com.valnevo.data.totems.topology.baseline2.dto.BaselineTrustPageResponse;
import com.valnevo.data.totems.topology.common.tool.IpAddress;
import com.valnevo.data.totems.topology.common.tool.StringUtils;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 基线信任配置业务类
 */
@Service
public class BaselineTrustService {
    /**
     * 日志组件
     */
    private static Logger logger = LoggerFactory.getLogger(BaselineTrustService.class);

    @Autowired
    private BaselineTrustDao baselineTrustDao;

    @Autowired
    private BaselineAccessConfigDao baselineAccessConfigDao;

    /**
     * These methods return the DAO's result unchanged, with no checks or translation.
     */
    public int insert(BaselineTrust baselineTrust) {
        return baselineTrustDao.insert(baselineTrust);
    }
    public int insertList(List<BaselineTrust>  baselineTrusts){
        return baselineTrustDao.insertList(baselineTrusts);
    }
    public int update(BaselineTrust baselineTrust) {
        return baselineTrustDao.update(baselineTrust);
    }
    public int deleteById(Integer id) {
        return baselineTrustDao.deleteById(id);
    }
    public int deleteByIds(List<Integer> ids) {
        return baselineTrustDao.deleteByIds(ids);
    }

    /**
     * 开启一个域访问另外一个域
     *
     * @param srcDomainUuid 源域uuid
     * @param dstDomainUuid 目的域uuid
     */
    @Transactional(rollbackFor = Exception.class)
    public BaselineAccessConfig toggleBaselineAccess(String srcDomainUuid, String dstDomainUuid) {
        BaselineAccessConfig baselineAccessConfig = baselineAccessConfigDao.findBySrcDomainUuidAndDstDomainUuid(srcDomainUuid, dstDomainUuid);
        if (baselineAccessConfig == null) {
            baselineAccessConfig = new BaselineAccessConfig();
            baselineAccessConfig.setSrcDomainUuid(srcDomainUuid);
            baselineAccessConfig.setDstDomainUuid(dstDomainUuid);
            baselineAccessConfig.setEnableAccess(1);
            baselineAccessConfigDao.insert(baselineAccessConfig);
        } else {
            int enableAccess = baselineAccessConfig.getEnableAccess();
            // 0 becomes 1 and any other value becomes 0; for example, a stored 2 turns into 0.
            baselineAccessConfig.setEnableAccess(enableAccess == 0 ? 1 : 0);
            baselineAccessConfigDao.update(baselineAccessConfig);
        }
        // The returned entity already carries the new switch value, so callers can read the
        // resulting state without another lookup.
        return baselineAccessConfig;
    }

    /**
     * 获得域访问配置
     *
     * @param srcDomainUuid 源域uuid
     * @param dstDomainUuid 目的域uuid
     */
    public BaselineAccessConfig getBaselineAccessConfig(String srcDomainUuid, String dstDomainUuid) {
        return baselineAccessConfigDao.findBySrcDomainUuidAndDstDomainUuid(srcDomainUuid, dstDomainUuid);
    }

    /**
     * 从域和子网名称扩展到返回对象中
     *
     * @param list 基线配置分页响应对象信息
     * @param folderObjMap 域map信息
     */
    private void initDomainAndSubnetText(List<BaselineTrustPageResponse> list, Map<String, FolderObj> folderObjMap) {
        // A null map leaves every name as stored, and an empty list does nothing.
        if (folderObjMap == null) {
            return;
        }
        for (BaselineTrustPageResponse item : list) {
            // A domain missing from the map keeps its stored names. The subnet loop does not
            // break, so if several children share the uuid, the last one's display name wins.
            // item.getSrcSubnetUuid() must be non-null because equals is called on it.
            if (folderObjMap.containsKey(item.getSrcDomainUuid())) {
                FolderObj srcFolder = folderObjMap.get(item.getSrcDomainUuid());
                item.setSrcDomainName(srcFolder.getDisplayName());
                if (srcFolder.getChildren() != null) {
                    for (Children child : srcFolder.getChildren()) {
                        if (item.getSrcSubnetUuid().equals(child.getSubnetUuid())) {
                            item.setSrcSubnetText(child.getDisplayName());
                        }
                    }
                }
            }
            // Mirrors the source-side lookup for the destination domain and subnet.
            if (folderObjMap.containsKey(item.getDstDomainUuid())) {
                FolderObj dstFolder = folderObjMap.get(item.getDstDomainUuid());
                item.setDstDomainName(dstFolder.getDisplayName());
                if (dstFolder.getChildren() != null) {
                    for (Children child : dstFolder.getChildren()) {
                        if (item.getDstSubnetUuid().equals(child.getSubnetUuid())) {
                            item.setDstSubnetText(child.getDisplayName());
                        }
                    }
                }
            }
        }
    }

    /**
     * 将ip地址段扩展到返回对象中
     *
     * @param list 基线配置分页响应对象信息
     */
    private void initSrcAndDstIpRange(List<BaselineTrustPageResponse> list) {
        for (BaselineTrustPageResponse item : list) {
            if (!StringUtils.isEmpty(item.getSrcAddress()) && item.getSrcAddress().split("-").length > 1) {
                item.setSrcIpStart(item.getSrcAddress().split("-")[0]);
                item.setSrcIpEnd(item.getSrcAddress().split("-")[1]);
            }
            if (!StringUtils.isEmpty(item.getDstAddress()) && item.getDstAddress().split("-").length > 1) {
                item.setDstIpStart(item.getDstAddress().split("-")[0]);
                item.setDstIpEnd(item.getDstAddress().split("-")[1]);
            }
        }
    }

    /**
     * 检查给定的domainUuid是否有效
     *
     * @param domainUuid 源域uuid或者目的域uuid
     * @return 是否有效
     */
    private boolean isValidDomainUuid(String domainUuid, Map<String, FolderObj> folderMap) {
        // Only the presence of the key is checked, so a key mapped to a null folder still counts
        // as valid.
        return folderMap.containsKey(domainUuid);
    }

    /**
     * 检查给定的subnetUuid是否存在于域domain中
     *
     * @param domain 域
     * @param subnetUuid  源子网uuid或者目的子网uuid
     * @return 是否存在
     */
    private boolean isValidSubnetInDomain(FolderObj domain, String subnetUuid) {
        // Unlike initDomainAndSubnetText, this does not guard against a null children array, so
        // the domain must have one.
        Children[] children = domain.getChildren();
        for (Children child : children) {
            // Children with no subnet uuid are skipped. The scan returns true at the first
            // matching child and false when nothing matches or the array is empty.
            if (null != child.getSubnetUuid() && child.getSubnetUuid().equals(subnetUuid)) {
                return true;
            }
        }
        return false;
    }
    /**
     * 检查给定的ip地址是否在域domain的子网范围内
     *
     * @param domain 域
     * @param ipAddress  ip地址
     * @return 是否存在
     */
    private boolean isValidIpInDomain(FolderObj domain, String ipAddress) {
        Children[] children = domain.getChildren();
        for (Children child : children) {
            String nodeType = child.getNodeType();
            // Only children whose type is neither DEVICE nor FOLDER, including a null type, are
            // treated as ranges. Their display name is passed to IpAddress.isIpRangeInRange, and
            // the scan returns at the first range that contains the address.
            if(!"DEVICE".equals(nodeType)){
                if (!"FOLDER".equals(nodeType)) {
                    boolean in = IpAddress.isIpRangeInRange(ipAddress, child.getDisplayName());
                    if (in){
                        return in;
                    }
                }
            }
        }
        return false;
    }
}
