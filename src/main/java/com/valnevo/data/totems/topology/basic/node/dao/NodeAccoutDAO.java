/*
 * MyBatis mapper for topo_node_account that reads, inserts, deletes and updates a single account
 * row by id.
 */
package com.valnevo.data.totems.topology.basic.node.dao;

import com.valnevo.data.totems.topology.basic.node.domain.NodeAccount;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Component;

@Mapper
@Component("NodeAccoutDAO")
public interface NodeAccoutDAO {

  /**
   * Returns null when no row has this id.
   */
  @Select("select * from topo_node_account where id=#{id}")
  NodeAccount getNodeAccountById(@Param("id") Integer id);

  /**
   * The generated key is written back into nodeAccount.id; the returned Integer is MyBatis's count
   * of inserted rows, not the new id.
   */
  @Insert("insert into topo_node_account(`model`, `version`,`nettime`,`maintenance_person`,`finalUpgradeTime`,`remark`,`position`) VALUES (#{nodeAccount.model},#{nodeAccount.version},#{nodeAccount.nettime},#{nodeAccount.maintenancePerson},#{nodeAccount.finalUpgradeTime},#{nodeAccount.remark},#{nodeAccount.position})")
  @Options(useGeneratedKeys = true, keyProperty = "nodeAccount.id")
  Integer saveNodeAccount(@Param("nodeAccount") NodeAccount nodeAccount);

  @Delete("delete from topo_node_account where id=#{id}")
  void delNodeAcclout(@Param("id") Integer id);

  /**
   * Every listed column is overwritten, so fields left null in account become NULL in the row. An
   * id that matches nothing changes no rows.
   */
  @Update("update topo_node_account set model=#{account.model},version=#{account.version},nettime=#{account.nettime},maintenance_person=#{account.maintenancePerson},finalUpgradeTime=#{account.finalUpgradeTime},remark=#{account.remark},position=#{account.position}  where id=#{account.id}")
  void updateNodeAccout(@Param("account") NodeAccount account);
}
