/*
 * Handles POST endpoints under /relevance for cascade settings held as UsmRelevanceSetEntity:
 * create, update, delete, paged listing, saving bastion host integration info, and lookup by
 * cascade type. Each handler makes one call to UsmRelevanceSetService and turns the outcome into a
 * Result. That Result is true with "success", or false with a message when the call throws, so
 * errors are reported in the response body. Create and update turn DuplicateKeyException into a
 * message that the cascade ip already exists. Delete and getByType read one field from a raw JSON
 * string body.
 */
package com.valnevo.data.totems.topology.relevance.controller;

import com.valnevo.data.totems.topology.common.Result;
import com.valnevo.data.totems.topology.relevance.dto.RelevanceSearchPageDTO;
import com.valnevo.data.totems.topology.relevance.entity.UsmRelevanceSetEntity;
import com.valnevo.data.totems.topology.relevance.service.UsmRelevanceSetService;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.PageInfo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 级联设置控制类
 *
 */
@Api("级联设置")
@Controller
@RequestMapping("/relevance")
public class UsmRelevanceSetController {

    private static final Logger log = LoggerFactory.getLogger(UsmRelevanceSetController.class);


    @Resource
    UsmRelevanceSetService usmRelevanceSetService;

    /**
     * 保存新建信息
     *
     * @param usmRelevanceSetEntity
     * @return
     */
    @ApiOperation("添加级联设置")
    @ResponseBody
    @PostMapping("/save")
    public Result saveRelevanceInfo(@RequestBody UsmRelevanceSetEntity usmRelevanceSetEntity) {
        // The entity is serialized to JSON as an argument before debug() runs, so the string is
        // built even when debug logging is off.
        log.debug("保存关联信息START{}", JSONObject.toJSONString(usmRelevanceSetEntity));
        try {
            usmRelevanceSetService.insertRelevanceSet(usmRelevanceSetEntity);
            log.debug("保存关联信息END");
            return new Result<>(true, "success");
        } catch (DuplicateKeyException e) {
            log.error("修改关联信息失败END", e);
            return new Result<>(false, "级联ip已经存在，请不要重复创建");
        } catch (Exception e) {
            log.error("修改关联信息失败END", e);
            return new Result<>(false, "系统异常");
        }
    }

    /**
     * 保存修改信息
     *
     * @param usmRelevanceSetEntity
     * @return
     */
    @ApiOperation("修改级联设置")
    @ResponseBody
    @PostMapping("/update")
    public Result updateRelevanceInfo(@RequestBody UsmRelevanceSetEntity usmRelevanceSetEntity) {
        log.debug("修改关联信息START{}", JSONObject.toJSONString(usmRelevanceSetEntity));
        try {
            usmRelevanceSetService.updateRelevanceSet(usmRelevanceSetEntity);
            log.debug("修改关联信息END");
            return new Result<>(true, "success");
        } catch (DuplicateKeyException e) {
            log.error("修改关联信息失败END", e);
            return new Result<>(false, "级联ip已经存在，请不要重复创建");
        } catch (Exception e) {
            log.error("修改关联信息失败END", e);
            return new Result<>(false, "系统异常");
        }
    }

    /**
     * 根据id删除
     *
     * @param ids
     * @return
     */
    @ApiOperation("删除级联设置")
    @ResponseBody
    @PostMapping("/delete")
    public Result deleteRelevanceById(@RequestBody String ids) {
        log.debug("删除关联信息START{}", ids);
        try {
            // The body is a JSON object such as {"ids":"7"}, and only its ids field is read, as a
            // string, and passed on unchanged. Any handling of several ids is left to the service.
            // A body that is not a JSON object ends in the generic failure Result.
            String id = JSONObject.parseObject(ids).getString("ids");
            usmRelevanceSetService.deleteRelevanceSet(id);
            log.debug("删除关联信息END");
            return new Result<>(true, "success");
        } catch (Exception e) {
            log.error("删除关联信息失败END", e);
            return new Result<>(false, "系统异常");
        }
    }


    /**
     * 查询所有
     *
     * @param relevanceSearchPageDTO
     * @return
     */
    @ApiOperation("查询级联设置")
    @ResponseBody
    @PostMapping("/list")
    public Result getAllRelevanceById(RelevanceSearchPageDTO relevanceSearchPageDTO) {
        // This handler has no @RequestBody, so the DTO is bound from request parameters. The
        // PageInfo the service returns becomes the Result's data.
        log.debug("查询所有关联信息START{}", JSONObject.toJSONString(relevanceSearchPageDTO));
        try {
            PageInfo<UsmRelevanceSetEntity> pageInfo = usmRelevanceSetService.listAll(relevanceSearchPageDTO);
            log.debug("查询关联信息END");
            return new Result<>(true, "success", pageInfo);
        } catch (Exception e) {
            log.error("查询关联信息失败END", e);
            return new Result<>(false, "系统异常");
        }
    }

    /**
     * 保存修改堡垒机对接信息
     *
     * @param setEntity
     * @return
     */
    @ApiOperation("保存/更新堡垒机对接信息")
    @ResponseBody
    @PostMapping("/saveFortressInfo")
    public Result saveFortressInfo(@RequestBody UsmRelevanceSetEntity setEntity) {
        try {
            // The controller does not decide between creating and updating. It passes the whole
            // entity to the service and reports only whether the call threw.
            usmRelevanceSetService.saveAndUpdateFortressInfo(setEntity);
            log.debug("查询关联信息END");
            return new Result<>(true, "success");
        } catch (Exception e) {
            log.error("查询关联信息失败END", e);
            return new Result<>(false, "系统异常");
        }
    }

    /**
     * 根据类型获取信息
     *
     * @param cascadeType
     * @return
     */
    @ApiOperation("根据类型获取信息")
    @ResponseBody
    @PostMapping("/getByType")
    public Result getByType(@RequestBody String cascadeType) {
        try {
            // The cascadeType field is taken from a JSON body like {"cascadeType": ...}. A missing
            // field gives null, which is passed to getBType as is, and the entity found becomes
            // the Result data.
            String cascadeTypeStr = JSONObject.parseObject(cascadeType).getString("cascadeType");
            UsmRelevanceSetEntity resultEntity = usmRelevanceSetService.getBType(cascadeTypeStr);
            log.debug("查询关联信息END");
            return new Result<>(true, "success", resultEntity);
        } catch (Exception e) {
            log.error("查询关联信息失败END", e);
            return new Result<>(false, "系统异常");
        }
    }
}
