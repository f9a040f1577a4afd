/*
 * Repository for RoleRelatedMenu links; its two derived deletes remove every link that belongs to
 * one role or to one menu.
 */
package com.valnevo.data.totems.topology.userms.data.repository;

import com.valnevo.data.totems.topology.userms.data.domain.RoleRelatedMenu;

import org.springframework.data.jpa.repository.JpaRepository;

public interface RoleRelatedMenuRepository extends JpaRepository<RoleRelatedMenu, String> {
    void deleteByRoleUuid(String roleUuid);
    void deleteByMenuId(String meneId);
}
