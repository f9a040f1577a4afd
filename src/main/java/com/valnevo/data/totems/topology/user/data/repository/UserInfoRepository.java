package com.valnevo.data.totems.topology.user.data.repository;

import com.valnevo.data.totems.topology.user.data.domain.User;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * 用户数据操作接口
 * */
public interface UserInfoRepository extends JpaRepository<User, String> {


  /**
   * 通过用户组id查询用户
   * */
  List<User> findByUsergroupid(String usergroupid);

  /**
   * 通过 用户组id，用户名称 查询用户
   * */
  Page<User> findByUsergroupidInAndNameLike(List<String> usergroupid, String name, Pageable page);

  /**
   * 通过 用户名称 查询用户
   * */
  Page<User> findByNameLike(String name, Pageable page);

  /**
   * 通过用户名称，ip查询唯一用户
   * */
  User findByNameAndIp(String username,String ip);

  /**
   * 通过偏移量,分页查询用户
   * @param offset
   * @return userList 用户列表
   */
  @Query(value = "select * from topo_user limit ?1,200", nativeQuery=true)
  List<User> findUserByLimit(long offset);

  /**
   * 通过uuid查询用户
   * @param uuid
   */
  User findByUuid(String uuid);

  /**
   * 通过uuid删除用户
   * @param uuid
   */
  void deleteByUuid(String uuid);


}
