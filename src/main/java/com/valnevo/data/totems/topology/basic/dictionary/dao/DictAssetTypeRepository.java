/*
 * Spring Data repository for asset types, with the same derived queries as the manufacturer
 * repository plus findAllByOrderById, which lists every type in ascending id order for the tree.
 */
package com.valnevo.data.totems.topology.basic.dictionary.dao;

import com.valnevo.data.totems.topology.basic.dictionary.domain.DictAssetType;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Description
 *      资产目录::资产类型数据访问对象
 */
public interface DictAssetTypeRepository extends JpaRepository<DictAssetType, String> {

    DictAssetType findTop1ByOrderByIdDesc();

    DictAssetType findByName(String name);

    List<DictAssetType> findAllByOrderById();

    DictAssetType findById(Integer id);

    void deleteById(Integer id);
}
