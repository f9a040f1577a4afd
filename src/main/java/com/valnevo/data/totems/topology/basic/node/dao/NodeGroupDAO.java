/*
 * Stores and reads device groups in topo_node_group through MyBatis annotations, covering insert
 * with a generated id, lookup by name or id, renaming, deletion and paged listing.
 */
package com.valnevo.data.totems.topology.basic.node.dao;

import org.apache.ibatis.annotations.Mapper;
import com.valnevo.data.totems.topology.basic.node.domain.NodeGroup;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Component;

/**
 * Each method runs one statement, and saveNodeGroup writes the generated key back into
 * nodeGroup.id.
 */
@Mapper
@Component("NodeGroupDAO")
public interface NodeGroupDAO {
    /**
     * 保存设备组信息
     * @param nodeGroup
     */
    @Insert("insert into topo_node_group(`name`, `description`) VALUES (#{nodeGroup.name},#{nodeGroup.description})")
    @Options(useGeneratedKeys = true,keyProperty ="nodeGroup.id" )
    Integer saveNodeGroup(@Param("nodeGroup")NodeGroup nodeGroup);

    /**
     * Because of limit 1, when several groups share a name only one is returned, and which one is
     * up to the database.
     */
    @Select("select * from topo_node_group where name=#{name} limit 1")
    NodeGroup getNodeGroup(@Param("name") String name);

    /**
     * Always overwrites both name and description, so a caller that changes only one must pass the
     * current value of the other.
     */
    @Update("update topo_node_group set description=#{description},name=#{name} where id=#{id}")
    void updateNodeDescription(@Param("id")Integer id, @Param("name")String name, @Param("description")String description);

    @Select("select * from topo_node_group where id=#{id}")
    NodeGroup getNodeGroupById(@Param("id")Integer id);

    /**
     * Removes only the group row; this statement does not touch topo_node.node_group.
     */
    @Delete("delete from topo_node_group where id=#{id}")
    void deleteNodeGroup(@Param("id")String id);

    /**
     * Offset paging with no ORDER BY, so pages are stable only as far as the database's row order
     * is.
     */
    @Select("select * from topo_node_group limit #{start},#{size}")
    List<NodeGroup> getListNodeGroup(@Param("start") Integer start, @Param("size") Integer size);


    /**
     * Counts all groups, for use as the paging total.
     */
    @Select("select count(1) from topo_node_group")
    Integer getTotalNum();
}
