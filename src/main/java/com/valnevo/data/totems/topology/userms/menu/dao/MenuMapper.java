/*
 * MyBatis mapper for menu rows keyed by an int id. The insert, delete and update methods return
 * the affected-row count, and findList takes a menu entity as its query argument.
 */
package com.valnevo.data.totems.topology.userms.menu.dao;

import com.valnevo.data.totems.topology.userms.menu.entity.MenuEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * Mybatis 实现 MenuDao
 */
@Mapper
@Repository
public interface MenuMapper {
    int insert(MenuEntity menu);

    int delete(@Param("id") int id);

    int update(MenuEntity menu);

    MenuEntity getById(@Param("id") int id);

    List<MenuEntity> findList(MenuEntity menu);

    int count();
}
