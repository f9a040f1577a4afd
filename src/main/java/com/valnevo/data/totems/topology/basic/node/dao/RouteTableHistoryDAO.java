package com.valnevo.data.totems.topology.basic.node.dao;

import com.valnevo.data.totems.topology.basic.node.domain.RouteTableHistory;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.springframework.stereotype.Component;

/**
 * 路由表版本相关
 *
 */
@Mapper
@Component("routeTableHistoryDAO")
public interface RouteTableHistoryDAO {
    /**
     * 通过Ip查询最新版本号
     *
     * @param ip
     * @return
     */
    @Select("select MAX(version) from topo_node_routetable_history where ip=#{ip}")
    Integer getCurrentVersionByIP(@Param("ip") String ip);

    /**
     * 通过IP查询配置历史表中最近一次正确版本
     *
     * @param ip
     * @return 路由表对象
     */
    @Select("select * from topo_node_routetable_history where ip=#{ip} and state=1 ORDER BY version DESC LIMIT 1")
    RouteTableHistory getLastCorrectByIP(@Param("ip") String ip);


    /**
     * 获得符合条件的次数
     *
     * @param ip
     * @return
     */
    @Select("select count(1) from topo_node_routetable_history where ip=#{ip}")
    Integer getCount(@Param("ip") String ip);

    /**
     * 按版本升序查询最早的若干条归档
     *
     * @param ip
     * @param i
     * @return
     */
    @Select("select * from topo_node_routetable_history where ip=#{ip} order by version limit #{i}")
    List<RouteTableHistory> getQualifierRecord(@Param("ip") String ip, @Param("i") int i);

    /**
     * 通过id 删除记录
     *
     * @param id
     * @return
     */
    @Delete("delete from topo_node_routetable_history where id=#{id}")
    void deleteById(@Param("id") Integer id);

    /**
     * 通过Ip 获得上传文件地址
     *
     * @param ip
     * @return
     */
    @Select("select file_path from topo_node_routetable_history where ip=#{ip}")
    List<String> getPathByIP(@Param("ip") String ip);

    /**
     * 通过Ip 删除记录
     *
     * @param ip
     * @return
     */
    @Delete("delete from topo_node_routetable_history where ip=#{ip}")
    void deleteByIP(@Param("ip") String ip);

    /**
     * 通过Ip 和Origin 查找记录
     *
     * @param ip
     * @param origin
     * @return
     */
    @Select("<script>select * from topo_node_routetable_history  <where>  <if test=\"origin != null and origin!=0 \">origin=#{origin}</if> " +
            "and ip=#{ip} </where>  order by created_time desc Limit #{start},#{size}" + "</script>")
    List<RouteTableHistory> findAll(@Param("ip") String ip, @Param("origin") Integer origin, @Param("start") Integer start,
                                    @Param("size") Integer size);

    /**
     * 通过Ip 和Origin 查找记录总条数
     *
     * @param ip
     * @param origin
     * @return
     */
    @Select("<script>select count(1) from topo_node_routetable_history  <where>  <if test=\"origin != null and origin!=0 \">origin=#{origin}</if> " +
            "and ip=#{ip} </where> " + "</script>")
    Integer getTotalNum(@Param("ip") String ip, @Param("origin") Integer origin);

    /**
     * 通过id获取对象
     *
     * @param id
     * @return 路由表
     */
    @Select("select * from topo_node_routetable_history where id=#{id}")
    RouteTableHistory getRouteTableHistoryById(@Param("id") Integer id);


    /**
     * 通过ip和版本号获取对应的routetableHistory
     *
     * @param ip
     * @param version
     * @return 最新的正确的routetableHistory
     */
    @Select("select * from topo_node_routetable_history where ip=#{ip} and version<=#{version} and state=1 order by version desc limit 1")
    RouteTableHistory getRouteTableHistoryByIpAndVersion(@Param("ip") String ip, @Param("version") int version);
}
