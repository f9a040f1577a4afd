package com.valnevo.data.totems.topology.relevance.service;

import com.valnevo.data.totems.topology.relevance.dto.RelevanceSearchPageDTO;
import com.valnevo.data.totems.topology.relevance.entity.UsmRelevanceSetEntity;
import com.github.pagehelper.PageInfo;

/**
 * 关联系统配置信息
 */
public interface UsmRelevanceSetService {

    /**
     * Insert
     * @param usmRelevanceSetEntity
     */
    void insertRelevanceSet(UsmRelevanceSetEntity usmRelevanceSetEntity);

    /**
     * update
     * @param usmRelevanceSetEntity
     */
    void updateRelevanceSet(UsmRelevanceSetEntity usmRelevanceSetEntity);

    /**
     * DeleteByKeys
     * @param ids
     * @return
     */
    int deleteRelevanceSet(String ids);

    /**
     * saveAndUpdateFortressInfo
     * @param usmRelevanceSetEntity
     */
    void saveAndUpdateFortressInfo(UsmRelevanceSetEntity usmRelevanceSetEntity);

    /**
     * getBType
     * @param cascadeType
     * @return
     */
    UsmRelevanceSetEntity getBType(String cascadeType);

    /**
     * listAll
     * @param relevanceSearchPageDTO
     * @return
     */
    PageInfo<UsmRelevanceSetEntity> listAll(RelevanceSearchPageDTO relevanceSearchPageDTO);


}
