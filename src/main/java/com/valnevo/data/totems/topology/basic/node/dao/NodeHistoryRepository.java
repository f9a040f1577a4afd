package com.valnevo.data.totems.topology.basic.node.dao;

import com.valnevo.data.totems.topology.basic.node.domain.NodeHistory;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Component;

/**
 * 设备版本相关
 *
 */
@Component("NodeHistoryRepository")
public interface NodeHistoryRepository extends JpaRepository<NodeHistory, String> {
}
