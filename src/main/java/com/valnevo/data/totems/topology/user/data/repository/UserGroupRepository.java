package com.valnevo.data.totems.topology.user.data.repository;

import com.valnevo.data.totems.topology.user.data.domain.UserGroup;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 用户组数据操作接口
 * */
public interface UserGroupRepository extends JpaRepository<UserGroup, String> {



  /**
   * 通过父节点id，查询子节点
   * */
  List<UserGroup> findByPid(String pid);

  /**
   * 通过层级，返回权限之内的用户组
   * 权限之内指的是，和该用户有直接或间接父子关系的用户组
   * */
  List<UserGroup> findByLevelNumLikeOrderByLevelNumAsc(String levelNum);

  /**
   * 通过层级，用户组名称或子网 ,返回权限之内的用户组
   * 权限之内指的是，和该用户有直接或间接父子关系的用户组
   * */
  Page<UserGroup> findByLevelNumLikeAndNameLikeOrLevelNumLikeAndSubnetLike(String levelNum, String name, String levelNum2, String subnet, Pageable page);


  /**
   *通过层级返回所有属于该层级的用户组
   *需要用于过滤掉用户授权管理菜单的左侧树的数据
   * */
  List<UserGroup> findByLevelNumNotLikeOrderByLevelNumAsc(String level);


  /**
   * 判断是否存在用户组
   * */
  UserGroup findByName(String name);

  /**
   * 通过uuid删除用户组
   * */
  void deleteByUuid(String uuid);

  /**
   * 通过uuid查询用户组
   * */
  UserGroup findByUuid(String uuid);

  /**
   * 通过id列表查询用户组
   * */
  List<UserGroup> findByUuidInOrderByLevelNumDesc(List<String> uuids);
}
