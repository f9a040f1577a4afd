/*
 * MyBatis mapper for cycle rows in topo_node_frequency. It inserts, pages, counts, reads by id or
 * name, updates and deletes cycles, lists those with a nonzero type, and rewrites branch levels in
 * bulk. getCyclePage and getTotal share the same branch_level LIKE filter, so a count from
 * getTotal matches the rows getCyclePage can page through.
 */
package com.valnevo.data.totems.topology.basic.node.dao;

import com.valnevo.data.totems.topology.basic.node.domain.Cycle;
import com.valnevo.data.totems.topology.basic.node.dto.UpdateCycleDTO;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Component;

/**
 * saveCycle writes the generated key back into cycle.id. getCyclePage takes a row offset, not a
 * page number: page 3 with size 10 means start 20. updateCycle leaves created_time and
 * branch_level untouched, so branch levels change only through modifyBatchBranch.
 * modifyBatchBranch joins one UPDATE per item with semicolons into a single call, so the database
 * connection must accept multiple statements per call.
 */
@Mapper
@Component("CycleDAO")
public interface CycleDAO {

  /**
   * @Method: saveCycle
   * @Description: 保存周期
   * @Param [cycle]
   * @return void
   */
  @Insert("insert into topo_node_frequency(cycle_name,created_time,type,cycle_type,week,hour,minute,alarm_email,branch_level,day) "
          + "values(#{cycle.cycleName},#{cycle.createdTime},#{cycle.type},#{cycle.cycleType},#{cycle.week},#{cycle.hour},#{cycle.minute},#{cycle.alarmEmail},#{cycle.branchLevel},#{cycle.day})")
  @Options(useGeneratedKeys = true, keyProperty = "cycle.id")
  void saveCycle(@Param("cycle") Cycle cycle);

  /**
   * @Method: getCyclePage
   * @Description: 获取周期对象集合
   * @Param [start, size, branchLevel]
   * @return java.util.List<com.valnevo.data.totems.topology.basic.node.domain.Cycle>
   */
  @Select("select * from topo_node_frequency where    branch_level  LIKE #{branchLevel} limit #{start},#{size}")
  List<Cycle> getCyclePage(@Param("start") Integer start, @Param("size") Integer size,@Param("branchLevel") String branchLevel);

  /**
   * @Method: getTotal
   * @Description: 获取周期总数
   * @Param [branchLevel]
   * @return java.lang.Integer
   */
  @Select("select count(1) from topo_node_frequency where   branch_level  LIKE #{branchLevel} ")
  Integer getTotal(@Param("branchLevel") String branchLevel);

  /**
   * @Method: getCycleById
   * @Description: 根据ID获取周期对象
   * @Param [id]
   * @return com.valnevo.data.totems.topology.basic.node.domain.Cycle
   */
  @Select("select * from topo_node_frequency where id = #{id}")
  Cycle getCycleById(@Param("id") String id);

  /**
   * @Method: updateCycle
   * @Description: 更新周期对象
   * @Param [cycle]
   * @return java.lang.Integer
   */
  @Update("update topo_node_frequency set cycle_name=#{cycleName},type=#{type},cycle_type=#{cycleType},week=#{week},hour=#{hour},minute=#{minute},alarm_email=#{alarmEmail},day=#{day} where id=#{id}")
  Integer updateCycle(Cycle cycle);

  /**
   * Rows whose type is NULL are excluded as well, since != against NULL is never true in SQL.
   */
  @Select("select * from topo_node_frequency where type!=0 ")
  List<Cycle> findAllOpenCyclesByType();

  /**
   * Deletes by primary key; an id that matches nothing affects no rows.
   */
  @Delete("delete from topo_node_frequency where id=#{id}")
  public void deleteCycle(@Param("id") int id);

  /**
   * Because of limit 1 the list holds at most one cycle, and it is empty when no name matches.
   */
  @Select("select * from topo_node_frequency where cycle_name = #{cycleName} limit 1")
  List<Cycle> getCycleByName(@Param("cycleName") String cycleName);


  /**
   * 批量更新周期的 branch_level
   */
  @Update("<script>"
          + "<foreach  collection=\"updateCycleDTOS\" item=\"item\" open=\"\" close=\"\" separator=\";\"> "
          + " update topo_node_frequency set branch_level = #{item.branchLevel} "
          + " where id=#{item.id}"
          + "</foreach>"
          + "</script> ")
  void modifyBatchBranch(@Param("updateCycleDTOS") List<UpdateCycleDTO> updateCycleDTOS);

}
