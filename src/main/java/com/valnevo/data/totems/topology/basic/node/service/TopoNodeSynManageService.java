package com.valnevo.data.totems.topology.basic.node.service;

import com.valnevo.data.totems.topology.basic.node.domain.TopoNodeSynEntity;
import com.valnevo.data.totems.topology.common.ReturnT;
import com.github.pagehelper.PageInfo;

import java.util.List;

/**
 * 拓扑节点同步管理服务接口
 */
public interface TopoNodeSynManageService {

    /**
     * 执行拓扑同步管理
     * 传入值：periodicSyn表对应id
     *
     * @return ReturnT<String> 返回值
     */
    ReturnT<String> manage(List<Integer> list);

    /**
     * 查询periodicSyn列表
     *
     * @return PageInfo<TopoNodeSynEntity> 返回查询结果
     */
    PageInfo<TopoNodeSynEntity> findList(TopoNodeSynEntity topoNodeSynEntity, int pageNum, int pageSize);

    /**
     * 编辑periodicSyn
     *
     * @param topoNodeSynEntity periodicSyn实体类
     */
    ReturnT<String> edit(TopoNodeSynEntity topoNodeSynEntity);

    /**
     * 批量添加用户名密码
     *
     * @param idList             periodicSyn表对应id
     * @param credentialUuid     凭据uuid
     * @param pushCredentialUuid 推送凭据uuid
     */
    ReturnT<String> addCredential(List<Integer> idList, String credentialUuid, String pushCredentialUuid);

    /**
     * 批量添加网关定周期同步策略
     */
    ReturnT<String> addGatherCycle(List<Integer> ids, String gatherCycle);

    /**
     * 删除选中数据
     */
    ReturnT<String> delete(List<Integer> ids);
}
