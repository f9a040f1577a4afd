package com.valnevo.data.totems.topology.basic.node.dao;

import com.valnevo.data.totems.topology.basic.node.domain.RouteTableHistory;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Component;

/**
 * 路由表版本相关
 *
 */
@Component("routeTableHistoryRepository")
public interface RouteTableHistoryRepository extends JpaRepository<RouteTableHistory, Integer> {
}
