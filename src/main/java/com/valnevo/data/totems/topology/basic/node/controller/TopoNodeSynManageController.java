/*
 * Provides the /synNode REST endpoints, which act on sync records by id. They add records to
 * management, edit one record, page through records, and for a list of ids assign credentials,
 * assign a gather cycle or delete. Each handler checks its required inputs and returns a ReturnT
 * with FAIL_CODE and a message when one is missing; otherwise it passes the values straight to
 * TopoNodeSynManageService and returns that service's ReturnT. Any exception is logged through the
 * class logger and answered with the shared ReturnT.FAIL instead of propagating.
 */
package com.valnevo.data.totems.topology.basic.node.controller;

import com.valnevo.data.totems.topology.basic.node.domain.TopoNodeSynEntity;
import com.valnevo.data.totems.topology.basic.node.service.TopoNodeSynManageService;
import com.valnevo.data.totems.topology.basic.node.vo.TopoNodeSynManageVO;
import com.valnevo.data.totems.topology.common.ReturnT;
import com.github.pagehelper.PageInfo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "设备同步纳管列表")
@RestController
@RequestMapping("/synNode")
public class TopoNodeSynManageController {
    private static Logger logger = LoggerFactory.getLogger(TopoNodeSynManageController.class);

    @Autowired
    private TopoNodeSynManageService topoNodeSynManageService;

    @ApiOperation("添加纳管")
    @PostMapping("/manage")
    public ReturnT<String> manage(@RequestBody TopoNodeSynManageVO topoNodeSynManageVO) {
        // The id list itself is not checked, so a null or empty list reaches the service
        // unchanged.
        try {
            if (topoNodeSynManageVO == null) {
                return new ReturnT<String>(ReturnT.FAIL_CODE, "必要参数缺失！");
            }
            List<Integer> idList = topoNodeSynManageVO.getIdList();
            return topoNodeSynManageService.manage(idList);
        } catch (Exception e) {
            logger.error("添加纳管异常", e);
            return ReturnT.FAIL;
        }
    }

    @ApiOperation("编辑纳管记录")
    @PostMapping("/edit")
    public ReturnT<String> edit(@RequestBody TopoNodeSynEntity synEntity, Authentication authentication) {
        // A null synEntity would throw on getId, and the catch below turns that into ReturnT.FAIL.
        try {
            if (null == synEntity.getId()) {
                return new ReturnT<String>(ReturnT.FAIL_CODE, "入参id为空");
            }
            // The editor's name comes from the authenticated principal when there is one; without
            // authentication, any updateUser sent in the request body is kept.
            if (authentication != null) {
                synEntity.setUpdateUser(authentication.getName());
            }
            // updateDate is always reset to the server's current time, overwriting any value sent
            // by the client.
            synEntity.setUpdateDate(new Date());
            return topoNodeSynManageService.edit(synEntity);
        } catch (Exception e) {
            logger.error("编辑纳管", e);
            return ReturnT.FAIL;
        }
    }

    @ApiOperation("分页查询纳管列表")
    @PostMapping("/pageList")
    public ReturnT pageList(TopoNodeSynEntity synEntity,
                            @RequestParam(required = false, defaultValue = "0") int page,
                            @RequestParam(required = false, defaultValue = "20") int limit) {
        // synEntity is bound from request parameters rather than the body. page defaults to 0 and
        // limit to 20, and both are handed unchanged to the service, which returns the PageHelper
        // PageInfo wrapped here in a ReturnT.
        try {
            PageInfo<TopoNodeSynEntity> pageInfoList = topoNodeSynManageService.findList(synEntity, page, limit);
            return new ReturnT<>(pageInfoList);
        } catch (Exception e) {
            logger.error("分页查询纳管列表异常", e);
            return ReturnT.FAIL;
        }
    }

    @ApiOperation("批量分配秘钥")
    @PostMapping("/addCredential")
    public ReturnT<String> addCredential(@RequestBody TopoNodeSynManageVO topoNodeSynManageVO) {
        try {
            // StringUtils.isEmpty rejects both a null and an empty credentialUuid, while
            // pushCredentialUuid is optional and is forwarded as is, even when null.
            if (topoNodeSynManageVO == null || StringUtils.isEmpty(topoNodeSynManageVO.getCredentialUuid())) {
                return new ReturnT<String>(ReturnT.FAIL_CODE, "必要参数缺失！");
            }
            List<Integer> idList = topoNodeSynManageVO.getIdList();
            String credentialUuid = topoNodeSynManageVO.getCredentialUuid();
            String pushCredentialUuid = topoNodeSynManageVO.getPushCredentialUuid();
            return topoNodeSynManageService.addCredential(idList, credentialUuid, pushCredentialUuid);
        } catch (Exception e) {
            logger.error("批量分配密匙异常", e);
            return ReturnT.FAIL;
        }
    }

    @ApiOperation("批量分配周期")
    @PostMapping("/addGatherCycle")
    public ReturnT<String> addGatherCycle(@RequestBody TopoNodeSynManageVO topoNodeSynManageVO) {
        try {
            // gatherCycle must be non-null and non-empty; its format is not checked here.
            if (topoNodeSynManageVO == null || StringUtils.isEmpty(topoNodeSynManageVO.getGatherCycle())) {
                return new ReturnT<String>(ReturnT.FAIL_CODE, "必要参数缺失！");
            }
            List<Integer> idList = topoNodeSynManageVO.getIdList();
            String gatherCycle = topoNodeSynManageVO.getGatherCycle();
            return topoNodeSynManageService.addGatherCycle(idList, gatherCycle);
        } catch (Exception e) {
            logger.error("批量分配周期异常", e);
            return ReturnT.FAIL;
        }
    }

    @ApiOperation("批量删除")
    @PostMapping("/delete")
    public ReturnT<String> delete(@RequestBody TopoNodeSynManageVO topoNodeSynManageVO) {
        try {
            // Only a missing body is rejected; the id list, even null or empty, goes to the
            // service.
            if (topoNodeSynManageVO == null ) {
                return new ReturnT<String>(ReturnT.FAIL_CODE, "必要参数缺失！");
            }
            List<Integer> idList = topoNodeSynManageVO.getIdList();
            return topoNodeSynManageService.delete(idList);
        } catch (Exception e) {
            logger.error("批量删除异常", e);
            return ReturnT.FAIL;
        }
    }

}
