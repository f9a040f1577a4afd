/*
 * Reads and deletes rows of topo_node_history, a per-IP archive whose rows carry a version number,
 * a state, an origin, a file path, a text id and a creation time. Several lookups follow one
 * pattern: "ip matches, version at or below N, state=1, highest version first, limit 1". That
 * pattern returns the newest usable archive that is not newer than N. findAll and getTotalNum use
 * the same dynamic WHERE, so a page and its total count agree. Paging uses MySQL-style LIMIT
 * start,size, where start is a zero-based row offset; for example, start=20 and size=10 returns
 * the 21st to the 30th rows.
 */
package com.valnevo.data.totems.topology.basic.node.dao;

import com.valnevo.data.totems.topology.basic.node.domain.NodeHistory;
import com.valnevo.data.totems.topology.basic.node.dto.NodeHistoryDTO;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.springframework.stereotype.Component;

/**
 * 设备版本相关
 *
 */
@Mapper
@Component("NodeHistoryDAO")
public interface NodeHistoryDAO {

    /**
     * 通过Ip查询最新版本号
     *
     * @param ip
     * @return
     */
    @Select("select MAX(version) from topo_node_history where ip=#{ip}")
    Integer getCurrentVersionByIP(@Param("ip") String ip);

    /**
     * 通过Ip 和Origin 查找记录
     *
     * @param ip
     * @param origin
     * @return
     */
    @Select("<script>select * from topo_node_history  <where>  <if test=\"origin != null and origin!=0 \">origin=#{origin}</if> " +
            "and ip=#{ip} </where>  order by created_time desc Limit #{start},#{size}" + "</script>")
    List<NodeHistory> findAll(@Param("ip") String ip, @Param("origin") Integer origin, @Param("start") Integer start,
                              @Param("size") Integer size);

    /**
     * 通过Ip 和Origin 查找记录总数
     *
     * @param ip
     * @param origin
     * @return
     */
    @Select("<script>select count(1) from topo_node_history  <where>  <if test=\"origin != null and origin!=0 \">origin=#{origin}</if> " +
            "and ip=#{ip} </where> "+ "</script>")
    Integer getTotalNum(@Param("ip") String ip, @Param("origin") Integer origin);

    /**
     * 通过IP和版本查询前最新可用归档地址
     *
     * @param ip
     * @param version
     * @return
     */
    @Select("select file_path from topo_node_history where ip=#{ip} and version<=#{version} and state=1 order by version desc limit 1")
    String getPrePathByIPAndVersion(@Param("ip") String ip, @Param("version") Integer version);

    /**
     * 通过id查询
     *
     * @param id
     * @return filePath
     */
    @Select("select file_path from topo_node_history where id=#{id}")
    String getPathById(@Param("id") Integer id);

    /**
     * 通过id查询
     *
     * @param id
     * @return IP
     */
    @Select("select ip from topo_node_history where id=#{id}")
    String getIpById(@Param("id") Integer id);


    /**
     * 通过id查询归档地址
     *
     * @param id
     * @return filePath
     */
    @Select("select file_path from topo_node_history where id=#{id}")
    String getPrePathById(@Param("id") Integer id);

    /**
     * 通过id查询版本号
     *
     * @param id
     * @return version
     */
    @Select("select version from topo_node_history where id=#{id}")
    Integer getVersionById(@Param("id") Integer id);

    /**
     * 通过IP查询配置历史表中最新信息
     *
     * @param ip
     * @return 最新表对象
     */
    @Select("select * from topo_node_history where ip=#{ip} ORDER BY version DESC LIMIT 1")
    NodeHistory getCurrentHistoryByIP(@Param("ip") String ip);


    /**
     * 通过Ip 删除记录
     *
     * @param ip
     * @return
     */
    @Delete("delete from topo_node_history where ip=#{ip}")
    void deleteByIP(@Param("ip") String ip);

    /**
     * 通过Ip 获得上传文件地址
     *
     * @param ip
     * @return
     */
    @Select("select file_path from topo_node_history where ip=#{ip}")
    List<String> getPathByIP(@Param("ip") String ip);

    /**
     * 通过id获取创建时间
     *
     * @param id
     * @return
     */
    @Select("select created_time from topo_node_history where id=#{id}")
    String getCreateTime(@Param("id") Integer id);

    /**
     * 通过ip和版本号获取创建时间
     *
     * @param ip
     * @param version
     * @return
     */
    @Select("select created_time from topo_node_history where ip=#{ip} and version=#{version}")
    String getCreateTimeBy(@Param("ip") String ip, @Param("version") Integer version);

    /**
     * 获得符合条件的次数
     *
     * @param ip
     * @return
     */
    @Select("select count(1) from topo_node_history where ip=#{ip}")
    Integer getCount(@Param("ip") String ip);

    /**
     * 按版本升序查询最早的若干条归档
     *
     * @param ip
     * @param i
     * @return
     */
    @Select("select * from topo_node_history where ip=#{ip} order by version limit #{i}")
    List<NodeHistory> getQualifierRecord(@Param("ip") String ip, @Param("i") int i);

    /**
     * 通过id 删除记录
     *
     * @param id
     * @return
     */
    @Delete("delete from topo_node_history where id=#{id}")
    void deleteById(@Param("id") String id);

    /**
     * Returns the whole row for the id, or null when no row has that id, because MyBatis maps an
     * empty single-row result to null.
     */
    @Select("select * from topo_node_history where id=#{id}")
    NodeHistory getNodeHistoryById(@Param("id") Integer id);

    /**
     * 通过ip和版本号获取对应的nodeHistory
     *
     * @param ip
     * @param version
     * @return 最新的正确的nodeHistory
     */
    @Select("select * from topo_node_history where ip=#{ip} and version<=#{version} and state=1 order by version desc limit 1")
    NodeHistory getNodeHistoryByIpAndVersion(@Param("ip") String ip, @Param("version") int version);

    /**
     * 通过ip和版本号获取小于该版本号的数据
     *
     * @param ip
     * @param version
     * @return 小于某个版本的NodeHistory
     */
    @Select("select * from topo_node_history where ip=#{ip} and version<#{version} order by version desc limit 1")
    NodeHistory getNodeHistoryByIpAndLittleVersionfff(@Param("ip") String ip, @Param("version") int version);

    /**
     * Returns the text_id of every history row for the IP, one entry per row. There is no ORDER
     * BY, so the order of the list is not fixed.
     */
    @Select("select text_id from topo_node_history where ip=#{ip}")
    List<String> getTextIdByIp(@Param("ip") String ip);

    /**
     * 通过ip和origin获取数据
     *
     * @param ip
     * @param origin
     * @return 数据
     */
    @Select("select * from topo_node_history where ip=#{ip} and origin=#{origin} and state=1 order by version desc")
    List<NodeHistory> getAllByIPAndOrigin(@Param("ip") String ip, @Param("origin") Integer origin);

    /**
     * For each IP, the subquery finds the latest created_time, and the join keeps the rows that
     * carry exactly that time. If an IP has rows at t1 and a later t2, only the t2 row comes back.
     * If two rows share the latest time, both are returned, so the list can hold more than one row
     * per IP. Every IP in the table appears, with no filter.
     */
    @Select("select a.*  from topo_node_history a inner join (select ip, max(created_time) as created_time from topo_node_history group by ip) b  on a.ip = b.ip and a.created_time = b.created_time")
    List<NodeHistory> listLastGatherRecord();

    /**
     * Carries no SQL annotation, so MyBatis binds it to a mapped statement with the id findBy
     * defined outside this interface. The fields of the DTO serve as that statement's parameters.
     */
    List<NodeHistory> findBy(NodeHistoryDTO dto);
}
