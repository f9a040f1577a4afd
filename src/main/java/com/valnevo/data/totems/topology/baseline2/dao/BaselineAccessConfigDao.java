/*
 * MyBatis mapper for access switch rows, each keyed by a source and destination domain uuid pair.
 * It offers single and batch insert, update, lookup by that pair, and a full listing.
 */
package com.valnevo.data.totems.topology.baseline2.dao;

import com.valnevo.data.totems.topology.baseline2.domain.BaselineAccessConfig;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface BaselineAccessConfigDao {

    /**
     * 新增安全基线全通开关.
     * @param baselineAccessConfig
     * @return
     */
    int insert(@Param("baselineAccessConfig") BaselineAccessConfig baselineAccessConfig);

    /**
     * 批量新增安全基线全通开关.
     * @param baselineAccessConfigs
     * @return
     */
    int insertList(@Param("baselineAccessConfigs") List<BaselineAccessConfig> baselineAccessConfigs);

    /**
     * 更新安全基线全通开关.
     * @param baselineAccessConfig
     * @return
     */
    int update(@Param("baselineAccessConfig") BaselineAccessConfig baselineAccessConfig);

    /**
     * 查询安全基线全通开关
     * @param srcDomainUuid
     * @param dstDomainUuid
     * @return
     */
    BaselineAccessConfig findBySrcDomainUuidAndDstDomainUuid(@Param("srcDomainUuid") String srcDomainUuid,
                             @Param("dstDomainUuid") String dstDomainUuid);

    /**
     * 查询所有安全基线全通开关
     * @return
     */
    List<BaselineAccessConfig> findAll();
}
