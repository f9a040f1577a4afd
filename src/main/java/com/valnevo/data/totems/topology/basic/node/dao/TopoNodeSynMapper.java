/*
 * MyBatis mapper for TopoNodeSynEntity records, offering primary-key CRUD and lookups by sync code
 * and IP. No method carries SQL annotations, so each method binds to a mapped statement of the
 * same id.
 */
package com.valnevo.data.totems.topology.basic.node.dao;

import org.apache.ibatis.annotations.Mapper;
import com.valnevo.data.totems.topology.basic.node.domain.TopoNodeSynEntity;

import java.util.List;

import org.springframework.stereotype.Repository;

@Mapper
@Repository
public interface TopoNodeSynMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(TopoNodeSynEntity record);

    int insertSelective(TopoNodeSynEntity record);

    TopoNodeSynEntity selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(TopoNodeSynEntity record);

    int updateByPrimaryKey(TopoNodeSynEntity record);

    /**
     * MyBatis refers to these two unannotated parameters by position in its statement.
     */
    TopoNodeSynEntity getBySynCodeAndIp(String synCode, String ip);

    List<TopoNodeSynEntity> findList(TopoNodeSynEntity topoNodeSynEntity);


    List<TopoNodeSynEntity> findByIp(String nodeIp);
}
