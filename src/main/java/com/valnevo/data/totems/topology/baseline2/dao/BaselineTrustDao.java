package com.valnevo.data.totems.topology.baseline2.dao;

import com.valnevo.data.totems.topology.baseline2.domain.BaselineTrust;
import com.valnevo.data.totems.topology.baseline2.dto.BaselineTrustPageRequest;
import com.valnevo.data.totems.topology.baseline2.dto.BaselineTrustPageResponse;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface BaselineTrustDao {

    /**
     * 新增基线信任配置.
     * @param baselineTrust
     * @return
     */
    int insert(@Param("baselineTrust") BaselineTrust baselineTrust);

    /**
     * 批量新增基线信任配置.
     * @param baselineTrusts
     * @return
     */
    int insertList(@Param("baselineTrusts") List<BaselineTrust> baselineTrusts);

    /**
     * 更新基线信任配置.
     * @param baselineTrust
     * @return
     */
    int update(@Param("baselineTrust") BaselineTrust baselineTrust);

    /**
     * 根据id删除单个基线信任配置.
     * @param id
     * @return
     */
    int deleteById(@Param("id") Integer id);

    /**
     * 批量删除基线信任配置.
     * @param ids
     * @return
     */
    int deleteByIds(@Param("ids") List<Integer> ids);

    /**
     * 查询基线信任配置（分页SQL）.
     * @param baselineTrustPageRequest
     * @return
     */
    List<BaselineTrustPageResponse> find(@Param("pageRequest") BaselineTrustPageRequest baselineTrustPageRequest);

    /**
     * 查询所有的信任配置基线.
     * @return
     */
    List<BaselineTrust> findAll();
}
