package com.valnevo.data.totems.topology.basic.node.dao;

import com.valnevo.data.totems.topology.basic.node.domain.NodeHistoryText;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Component;

/**
 * 设备版本文本相关
 *
 */
@Component("NodeHistoryTextRepository")
public interface NodeHistoryTextRepository extends JpaRepository<NodeHistoryText, String> {
}
