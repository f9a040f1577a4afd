/*
 * Repository for PushPwdStrategyEntity keyed by String. fingPwdStrategy reads all of
 * ums_pass_settin into one entity: an empty table gives null, and more than one row makes Spring
 * Data fail on result size.
 */
package com.valnevo.data.totems.topology.userms.data.repository;

import com.valnevo.data.totems.topology.userms.data.domain.PushPwdStrategyEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface PwdStrategyRepository extends JpaRepository<PushPwdStrategyEntity, String> {
    /**
     * 获取密码策略
     *
     * @return 密码策略
     */
    @Query(value = "select * from ums_pass_settin", nativeQuery = true)
    PushPwdStrategyEntity fingPwdStrategy();
}
