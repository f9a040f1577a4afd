/*
 * Spring Data JPA repository for Pwd rows keyed by String id. updatePasswordUuid writes the
 * password column through native SQL and skips Pwd.setPassword, so the caller must pass the
 * already hashed form that Pwd.verify compares against.
 */
package com.valnevo.data.totems.topology.userms.data.repository;

import com.valnevo.data.totems.topology.userms.data.domain.Pwd;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface PwdRepository extends JpaRepository<Pwd, String> {
    /**
     * 修改用户密码
     *
     * @param password 密码
     * @param id       id
     * @return 更新行数
     */
    @Transactional
    @Modifying(clearAutomatically = true)
    @Query(value = "update ums_pwd set password = ?1 where id = ?2", nativeQuery = true)
    int updatePasswordUuid(String password, String id);
}
