/*
 * Spring Data repository for manufacturer entries. Its derived queries fetch the highest-id row
 * for id allocation, look entries up by name or integer id, and delete by integer id.
 */
package com.valnevo.data.totems.topology.basic.dictionary.dao;

import com.valnevo.data.totems.topology.basic.dictionary.domain.DictAssetManufacturer;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Description
 *      资产目录::资产厂商数据访问对象
 */
public interface DictAssetManufacturerRepository extends JpaRepository<DictAssetManufacturer, String> {

    DictAssetManufacturer findTop1ByOrderByIdDesc();

    DictAssetManufacturer findByName(String name);

    DictAssetManufacturer findById(Integer id);

    void deleteById(Integer id);
}
