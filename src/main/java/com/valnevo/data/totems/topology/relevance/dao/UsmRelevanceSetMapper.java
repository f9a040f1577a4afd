package com.valnevo.data.totems.topology.relevance.dao;

import com.valnevo.data.totems.topology.relevance.dto.RelevanceSearchPageDTO;
import com.valnevo.data.totems.topology.relevance.entity.UsmRelevanceSetEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * 关联系统配置 Mapper
 */
@Repository
@Mapper
public interface UsmRelevanceSetMapper {

    /**
     * Insert
     * @param value
     * @return
     */
    int insert(UsmRelevanceSetEntity value);

    /**
     * update
     * @param value
     * @return
     */
    int update(UsmRelevanceSetEntity value);

    /**
     * DeleteByKeys
     * @param id
     * @return
     */
    int deleteByKeyIds(@Param("ids")String id);

    /**
     * listAll
     * @param usmRelevanceSetEntity
     * @return
     */
    List<UsmRelevanceSetEntity>listAll(RelevanceSearchPageDTO usmRelevanceSetEntity);

    /**
     * getByType
     * @param cascadeType
     * @return
     */
    UsmRelevanceSetEntity getByType(@Param("cascadeType")String cascadeType);

}
