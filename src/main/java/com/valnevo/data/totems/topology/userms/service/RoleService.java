/*
 * Declares role management: paged and full listing, lookups by id or by name, creation, renaming,
 * single and batch deletion, and replacing or reading the menus linked to a role. Failures of add
 * and deletes come back as a string, while deleteOne throws.
 */
package com.valnevo.data.totems.topology.userms.service;

import com.valnevo.data.totems.topology.userms.data.domain.Role;
import com.valnevo.data.totems.topology.userms.data.domain.RoleRelatedMenu;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 角色管理
 */
public interface RoleService {

    Page<Role> findByPage(Pageable pageable);

    List<Role> findAll();

    /**
     * @return "OK" 成功，否则为失败原因
     */
    String add(Role role);

    Role findOne(Integer uuid);

    /**
     * @return "OK" 成功，否则为失败原因
     */
    String deletes(Integer[] uuids);

    /**
     * 删除失败时抛出 AppBusinessException
     */
    void deleteOne(Integer uuid);

    void update(Role role);

    void updateRoleRelatedMenu(String roleUuid, String[] menuIds);

    List<RoleRelatedMenu> queryRoleRelatedMenu(Integer roleUuid);

    Role findOneByName(String name);
}
