/*
 * Exposes HTTP actions for asset groups: paged listing, lookup by integer id, JSON-based add and
 * edit, and bulk delete by string ids. Each handler delegates to AssetGroupService and wraps the
 * outcome in a WebModel envelope. Add and delete turn service exceptions into failure envelopes
 * and write a business log entry only on success. Edit has no such guard, so its service errors
 * propagate to the caller.
 */
package com.valnevo.data.totems.topology.basic.asset.controller;

import com.valnevo.data.totems.core.data.domain.WebListModel;
import com.valnevo.data.totems.core.data.domain.WebModel;
import com.valnevo.data.totems.core.data.domain.WebModel2;
import com.valnevo.data.totems.core.exception.AppBusinessException;
import com.valnevo.data.totems.log.client.LogClientSimple;
import com.valnevo.data.totems.log.common.enums.BusinessLogType;
import com.valnevo.data.totems.log.common.enums.LogLevel;
import com.valnevo.data.totems.topology.basic.asset.domain.AssetGroup;
import com.valnevo.data.totems.topology.basic.asset.service.AssetGroupService;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class AssetGroupController {

    @Autowired
    AssetGroupService assetGroupService;

    @Autowired
    private ObjectMapper mapper;

    @Autowired
    private LogClientSimple logClientSimple;

    @RequestMapping("/assets/assetsOBJ_queryAssetGroups.action")
    @ResponseBody
    public WebListModel<AssetGroup> findByPage(Pageable pageable){
        Page<AssetGroup> assetGroups = assetGroupService.findAllByPage(pageable);

        return WebListModel.build(assetGroups);
    }

    @RequestMapping("/assets/assetsOBJ_addAssetGroup.action")
    @ResponseBody
    public WebModel add(String assetGroupStr) throws IOException{
        // A missing parameter is rejected before parsing; malformed JSON then surfaces from
        // readValue as an IOException.
        if(assetGroupStr == null){
            throw new AppBusinessException("assetStr not null");
        }
        AssetGroup assetGroup = mapper.readValue(assetGroupStr, AssetGroup.class);
        try {
            assetGroupService.saveAssetGroup(assetGroup);
        } catch (Exception e) {
            return WebModel.createFailure(e.getMessage());
        }
        // Logging happens only after the save succeeds; a failed save returns the exception
        // message and writes no log entry.
        logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(), "资产录入-添加资产分组(" + assetGroup.getName() + ")成功。");
        return WebModel.createSucceed();
    }

    @RequestMapping("/assets/assetsOBJ_queryAssetGroup.action")
    @ResponseBody
    public WebModel2 findOne(Integer id){
        AssetGroup assetGroup = assetGroupService.findOne(id);
        return WebModel2.build(assetGroup);	    }


    @RequestMapping("/assets/assetsOBJ_delAssetGroups.action")
    @ResponseBody
    public WebModel delete(String[] ids){
        try {
            // The whole id array goes to the service in one call, and one success entry is logged
            // for the batch.
            assetGroupService.deleteAssetGroup(ids);
        } catch (Exception e) {
            return WebModel.createFailure(e.getMessage());
        }
        logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(), "资产录入-删除资产分组成功。");
        return WebModel.createSucceed();
    }


    @RequestMapping("/assets/assetsOBJ_editAssetGroups.action")
    @ResponseBody
    public WebModel update(String assetGroupStr) throws IOException{
        if(assetGroupStr == null){
            throw new AppBusinessException("assetStr not null");
        }
        AssetGroup assetGroup = mapper.readValue(assetGroupStr, AssetGroup.class);
        // There is no try block here, so a service exception leaves the handler as an error
        // instead of a failure envelope, and the success log is skipped.
        assetGroupService.update(assetGroup);
        logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYNTHESIZE_CONFIGURE.getId(), "资产录入-修改资产分组成功。");
        return WebModel.createSucceed();
    }
}
