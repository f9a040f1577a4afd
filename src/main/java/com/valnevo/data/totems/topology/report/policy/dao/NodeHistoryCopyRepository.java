/*
 * Spring Data derived queries over NodeHistory: both variants keep rows whose ip equals the first
 * argument (named uuid) and whose createdTime lies in the inclusive BETWEEN range, newest first.
 * The second variant returns only the requested page, together with its total count.
 */
package com.valnevo.data.totems.topology.report.policy.dao;

import com.valnevo.data.totems.topology.basic.node.domain.NodeHistory;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;

public interface NodeHistoryCopyRepository extends JpaRepository<NodeHistory,String> {


    /*** 查出所有策略数据 */
    List<NodeHistory> findAllByIpAndCreatedTimeBetweenOrderByCreatedTimeDesc(String uuid,Date startTime,Date endTime);
    /*** 查出所有策略数据 */
    Page<NodeHistory> findAllByIpAndCreatedTimeBetweenOrderByCreatedTimeDesc(String uuid,Date startTime,Date endTime,Pageable pageable);

}
