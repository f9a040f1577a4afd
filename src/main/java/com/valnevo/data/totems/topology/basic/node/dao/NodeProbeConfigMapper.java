package com.valnevo.data.totems.topology.basic.node.dao;

import org.apache.ibatis.annotations.Mapper;
import com.valnevo.data.totems.topology.basic.node.domain.NodeProbeConfig;

import java.util.List;

/**
 * NodeProbeConfigMapper
 *
 */
@Mapper
public interface NodeProbeConfigMapper {


    /**
     * 批量插入
     *
     * @param configList 设备探针关联配置列表
     */
    void insertList(List<NodeProbeConfig> configList);

    /**
     * 批量更新
     *
     * @param configList 设备探针关联配置列表
     */
    void updateList(List<NodeProbeConfig> configList);

    /**
     * 根据设备id删除探针配置
     *
     * @param deviceId 设备id
     */
    void deleteByDeviceId(Integer deviceId);

    /**
     * 根据设备id查询已关联的所有探针
     *
     * @param deviceId 设备id
     */
    List<NodeProbeConfig> listByDeviceId(Integer deviceId);

    /**
     * 查询所有已关联的所有探针
     *
     */
    List<NodeProbeConfig> listAll();
}
