package com.valnevo.data.totems.topology.basic.node.dao;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.springframework.stereotype.Component;

/**
 * 设备版本文本相关
 *
 */
@Mapper
@Component("NodeHistoryTextDAO")
public interface NodeHistoryTextDAO {
    /**
     * 通过id查询text
     *
     * @param id
     * @return text
     */
    @Select("select text from topo_node_history_text where id=#{id}")
    String getText(@Param("id") Integer id);

    /**
     * 通过id 删除记录
     *
     * @param id
     * @return
     */
    @Delete("delete from topo_node_history_text where id=#{id}")
    void deleteById(@Param("id") String id);
}
