package com.valnevo.data.totems.topology.basic.asset.dao;

import com.valnevo.data.totems.topology.basic.asset.domain.AssetGroup;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * AssetGroup ids are numeric, but the repository's declared id type is String, so these finders
 * take Integer.
 */
public interface AssetGroupRepository extends JpaRepository<AssetGroup, String> {

    /**
     * 根据 id 查询数据
     * @param id 主键id
     * @return AssetGroup
     */
    AssetGroup findAssetGroupById(Integer id);

    /**
     * 根据分组名字获取实体
     * @param name
     * @return
     */
    List<AssetGroup> getAssetGroupsByName(String name);

    /**
     * setAssetGroupRelation uses this to look up a group after parsing its string id.
     */
    AssetGroup findById(Integer id);



}
