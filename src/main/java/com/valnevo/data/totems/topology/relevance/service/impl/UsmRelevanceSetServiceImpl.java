/*
 * Manages relation configuration rows through the mapper and keeps one Redis entry, fortress_key,
 * in step with the fortress configuration. Writes run in transactions that roll back on any
 * Exception. saveAndUpdateFortressInfo inserts or updates the row for a cascade type, encoding the
 * password inside the JSON cascade token, then caches the entity as JSON; deleteRelevanceSet
 * removes that cache entry once no fortress row is left. listAll returns one page of rows via
 * PageHelper.
 */
package com.valnevo.data.totems.topology.relevance.service.impl;

import com.valnevo.data.totems.topology.basic.node.utils.Encodes;
import com.valnevo.data.totems.topology.relevance.dao.UsmRelevanceSetMapper;
import com.valnevo.data.totems.topology.relevance.dto.RelevanceSearchPageDTO;
import com.valnevo.data.totems.topology.relevance.dto.UsmRelevanveSetParamDTO;
import com.valnevo.data.totems.topology.relevance.entity.UsmRelevanceSetEntity;
import com.valnevo.data.totems.topology.relevance.enums.RelevanceTypeEnum;
import com.valnevo.data.totems.topology.relevance.service.UsmRelevanceSetService;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UsmRelevanceSetServiceImpl implements UsmRelevanceSetService {

    private static final Logger log = LoggerFactory.getLogger(UsmRelevanceSetServiceImpl.class);

    @Resource
    UsmRelevanceSetMapper usmRelevanceSetMapper;

    /**
     * Used only for the fortress_key entry.
     */
    @Autowired
    @Qualifier("redisTemplate")
    private RedisTemplate redisTemplate;


    /**
     * Insert
     *
     * @param usmRelevanceSetEntity
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void insertRelevanceSet(UsmRelevanceSetEntity usmRelevanceSetEntity) {
        int count = usmRelevanceSetMapper.insert(usmRelevanceSetEntity);
        log.debug("添加成功{}",count);
    }

    /**
     * update
     *
     * @param usmRelevanceSetEntity
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateRelevanceSet(UsmRelevanceSetEntity usmRelevanceSetEntity) {
        int count = usmRelevanceSetMapper.update(usmRelevanceSetEntity);
        log.debug("添加成功{}",count);
    }


    /**
     * DeleteByKeys
     *
     * @param ids
     * @return
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public int deleteRelevanceSet(String ids) {
        int count =  usmRelevanceSetMapper.deleteByKeyIds(ids);
        log.debug("添加成功{}",count);
        // Looks up the row of type "2" (the FORTRESS code as a string) after the delete, so the
        // cache is cleared when the deleted ids included the fortress row or none existed
        // beforehand.
        UsmRelevanceSetEntity bType = getBType(RelevanceTypeEnum.FORTRESS.getCode().toString());
        // 堡垒机配置已不存在时清除缓存
        if (ObjectUtils.isEmpty(bType)) {
            redisTemplate.delete("fortress_key");
        }
        return count;
    }


    /**
     * 保存或更新堡垒机配置，并写入缓存
     *
     * @param usmRelevanceSetEntity
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveAndUpdateFortressInfo(UsmRelevanceSetEntity usmRelevanceSetEntity) {
        // The existing row for the incoming cascade type decides between insert and update.
        UsmRelevanceSetEntity queryResult = usmRelevanceSetMapper.getByType(String.valueOf(usmRelevanceSetEntity.getCascadeType()));
        UsmRelevanceSetEntity usmRelevanceSetRedis = new UsmRelevanceSetEntity();
        if (ObjectUtils.isNotEmpty(usmRelevanceSetEntity)) {
            BeanUtils.copyProperties(usmRelevanceSetEntity,usmRelevanceSetRedis);
            if (null == queryResult) {
                // The token is parsed as a JSON object into UsmRelevanveSetParamDTO; on insert the
                // password is passed through Encodes.encodeBase64Key with no blank check, unlike
                // the update branch.
                JSONObject object = JSONObject.parseObject(usmRelevanceSetEntity.getCascadeToken());
                UsmRelevanveSetParamDTO paramDTO = object.toJavaObject(UsmRelevanveSetParamDTO.class);
                String password = paramDTO.getPassword();
                paramDTO.setPassword(Encodes.encodeBase64Key(password));
                usmRelevanceSetEntity.setCascadeToken(JSONObject.toJSONString(paramDTO));
                usmRelevanceSetMapper.insert(usmRelevanceSetEntity);
            } else {
                JSONObject object = JSONObject.parseObject(usmRelevanceSetEntity.getCascadeToken());
                UsmRelevanveSetParamDTO paramDTO = object.toJavaObject(UsmRelevanveSetParamDTO.class);
                // On update only a non-blank password is re-encoded; a blank one means keep the
                // stored value.
                if (StringUtils.isNotBlank(paramDTO.getPassword())) {
                    paramDTO.setPassword(Encodes.encodeBase64Key(paramDTO.getPassword()));
                } else {
                    // 未传密码时沿用已保存的密码
                    if (StringUtils.isNotBlank(paramDTO.getName())) {
                        // The stored token's password is copied as is, since it was encoded when
                        // first saved; it is restored only when a name is given, otherwise the
                        // password stays blank.
                        JSONObject query = JSONObject.parseObject(queryResult.getCascadeToken());
                        UsmRelevanveSetParamDTO existParamDTO =  query.toJavaObject(UsmRelevanveSetParamDTO.class);
                        paramDTO.setPassword(existParamDTO.getPassword());
                    }
                }

                usmRelevanceSetEntity.setCascadeToken(JSONObject.toJSONString(paramDTO));
                // The rewritten token replaces the stored one through update.
                usmRelevanceSetMapper.update(usmRelevanceSetEntity);
            }
        }
        String fortressCacheValue = JSONObject.toJSONString(usmRelevanceSetRedis);
        // Overwrites fortress_key on every call, whether a row was inserted or updated.
        redisTemplate.opsForValue().set("fortress_key",fortressCacheValue);
    }

    /**
     * getBType
     *
     * @param cascadeType
     * @return
     */
    @Override
    public UsmRelevanceSetEntity getBType(String cascadeType) {
        // Returns the single row of the given type, or null when none exists; deleteRelevanceSet
        // relies on that to decide cache removal.
        return  usmRelevanceSetMapper.getByType(cascadeType);
    }


    /**
     * listAll
     *
     * @param relevanceSearchPageDTO
     * @return
     */
    @Override
    public PageInfo<UsmRelevanceSetEntity> listAll(RelevanceSearchPageDTO relevanceSearchPageDTO) {
        // startPage binds paging to the current thread and applies to the next mapper query, so
        // nothing may run between it and listAll; for example, currentPage 2 with pageSize 10
        // returns rows 11 to 20.
        PageHelper.startPage(relevanceSearchPageDTO.getCurrentPage(), relevanceSearchPageDTO.getPageSize());
        List<UsmRelevanceSetEntity> usmRelevanceSetEntities = usmRelevanceSetMapper.listAll(relevanceSearchPageDTO);
        // PageInfo reads the total and page numbers from the Page list that PageHelper returned.
        return new PageInfo<>(usmRelevanceSetEntities);
    }





}
