/*
 * MyBatis mapper that reads topo_engine_dict. Each method returns every row for one fixed type
 * value (firewall, router, controller, gap, host or edr), or an empty list when none exist.
 */
package com.valnevo.data.totems.topology.basic.node.dao;

import com.valnevo.data.totems.topology.basic.node.domain.Engine;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;
import org.springframework.stereotype.Component;

@Mapper
@Component("EngineDAO")
public interface EngineDAO {

  /**
   * The type literal is fixed inside each query, so another type needs its own method.
   */
  @Select("select * from topo_engine_dict where type='firewall'")
  List<Engine> getAllFireWall();

  @Select("select * from topo_engine_dict where type='router'")
  List<Engine> getAllRouter();

  @Select("select * from topo_engine_dict where type='controller'")
  List<Engine> getAllController();

  @Select("select * from topo_engine_dict where type='gap'")
  List<Engine> getAllGap();

  @Select("select * from topo_engine_dict where type='host'")
  List<Engine> getAllHost();

  @Select("select * from topo_engine_dict where type='edr'")
  List<Engine> getAllEdr();

}
