/*
 * MyBatis mapper for user-menu rows keyed by a string uuid, called by UserMenuService, which
 * treats a zero affected-row count from delete, deleteByUserId or update as failure. bulkInsert
 * hands its list to the statement under the name "list", and findListDTO returns UserMenuDTO rows
 * for the same kind of entity argument that findList takes.
 */
package com.valnevo.data.totems.topology.userms.menu.dao;

import com.valnevo.data.totems.topology.userms.menu.dto.UserMenuDTO;
import com.valnevo.data.totems.topology.userms.menu.entity.UserMenuEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * Mybatis 实现 UserMenuDao
 */
@Mapper
@Repository
public interface UserMenuMapper {

    int bulkInsert(@Param("list") List<UserMenuEntity> list);

    int insert(UserMenuEntity userMenu);

    int delete(@Param("uuid") String uuid);

    int deleteByUserId(@Param("umsUserId") String umsUserId);

    int update(UserMenuEntity userMenu);

    UserMenuEntity getByUUID(@Param("uuid") String uuid);

    List<UserMenuEntity> findList(UserMenuEntity userMenu);

    List<UserMenuDTO> findListDTO(UserMenuEntity userMenu);

    int count();
}
