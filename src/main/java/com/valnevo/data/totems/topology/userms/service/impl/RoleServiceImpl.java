/*
 * Implements role management over the role, role-menu and user repositories. Names are checked for
 * blanks and duplicates before saving. Deletion refuses roles still bound to accounts and removes
 * a role's menu links before the role itself. Menu links are replaced wholesale inside one
 * transaction. Role ids are Integers, but the user and menu-link repositories are queried with
 * their string form.
 */
package com.valnevo.data.totems.topology.userms.service.impl;

import com.valnevo.data.totems.core.exception.AppBusinessException;
import com.valnevo.data.totems.topology.userms.data.domain.Role;
import com.valnevo.data.totems.topology.userms.data.domain.RoleRelatedMenu;
import com.valnevo.data.totems.topology.userms.data.repository.RoleRelatedMenuRepository;
import com.valnevo.data.totems.topology.userms.data.repository.RoleRepository;
import com.valnevo.data.totems.topology.userms.data.repository.UserRepository;
import com.valnevo.data.totems.topology.userms.service.RoleService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RoleServiceImpl implements RoleService {

    /**
     * The value add and deletes return on success; any other returned string is an error message.
     */
    private static final String OK = "OK";

    @Autowired
    private RoleRepository roleRepository;

    @Autowired
    private RoleRelatedMenuRepository roleRelatedMenuRepository;

    @Autowired
    private UserRepository userRepository;

    @Override
    public Page<Role> findByPage(Pageable pageable) {
        return roleRepository.findAll(pageable);
    }

    @Override
    public List<Role> findAll() {
        return roleRepository.findAll();
    }

    @Override
    public String add(Role role) {
        if (role == null || StringUtils.isBlank(role.getName())) {
            return "角色名称不能为空！";
        }
        if (roleRepository.countByName(role.getName()) > 0) {
            return "角色名称已存在！";
        }
        // Clearing the id means a caller-supplied uuid cannot make save overwrite an existing
        // role.
        role.setUuid(null);
        roleRepository.save(role);
        return OK;
    }

    @Override
    public Role findOne(Integer uuid) {
        if (uuid == null) {
            return null;
        }
        return roleRepository.findRoleByUuid(uuid);
    }

    @Override
    @Transactional
    public String deletes(Integer[] uuids) {
        // The first pass only checks, so one bound role in the batch deletes nothing. Null entries
        // are skipped, and ids without a role pass.
        for (Integer uuid : uuids) {
            if (uuid == null) {
                continue;
            }
            Role role = roleRepository.findRoleByUuid(uuid);
            if (role != null && userRepository.countByRoleUuid(String.valueOf(uuid)) > 0) {
                return "角色（" + role.getName() + "）已绑定账号，不能删除！";
            }
        }
        // The second pass skips ids already gone and removes menu links before the role;
        // @Transactional makes both passes one unit.
        for (Integer uuid : uuids) {
            if (uuid != null && roleRepository.existsById(uuid)) {
                roleRelatedMenuRepository.deleteByRoleUuid(String.valueOf(uuid));
                roleRepository.deleteById(uuid);
            }
        }
        return OK;
    }

    @Override
    @Transactional
    public void deleteOne(Integer uuid) {
        // Unlike deletes, a missing role is an error here.
        Role role = roleRepository.findRoleByUuid(uuid);
        if (role == null) {
            throw new AppBusinessException("该角色不存在！");
        }
        if (userRepository.countByRoleUuid(String.valueOf(uuid)) > 0) {
            throw new AppBusinessException("该角色已绑定账号，不能删除！");
        }
        roleRelatedMenuRepository.deleteByRoleUuid(String.valueOf(uuid));
        roleRepository.deleteById(uuid);
    }

    @Override
    public void update(Role role) {
        if (role == null || role.getUuid() == null) {
            throw new AppBusinessException("角色id不能为空！");
        }
        Role old = roleRepository.findRoleByUuid(role.getUuid());
        if (old == null) {
            throw new AppBusinessException("该角色不存在！");
        }
        if (StringUtils.isBlank(role.getName())) {
            throw new AppBusinessException("角色名称不能为空！");
        }
        // The name clashes only when it belongs to a different role. Renaming role 5 "ops" to
        // "ops" finds role 5 itself and is allowed.
        Role sameName = roleRepository.findFirstByName(role.getName());
        if (sameName != null && !sameName.getUuid().equals(old.getUuid())) {
            throw new AppBusinessException("角色名称已存在！");
        }
        // Only the name is copied onto the loaded entity; every other field of the argument is
        // ignored.
        old.setName(role.getName());
        roleRepository.save(old);
    }

    @Override
    @Transactional
    public void updateRoleRelatedMenu(String roleUuid, String[] menuIds) {
        // Delete-then-insert: an empty menuIds array clears every link. Blank ids are skipped and
        // the rest trimmed; each row gets a random UUID with hyphens removed, which is 32 hex
        // characters.
        roleRelatedMenuRepository.deleteByRoleUuid(roleUuid);
        List<RoleRelatedMenu> list = new ArrayList<>();
        for (String menuId : menuIds) {
            if (StringUtils.isBlank(menuId)) {
                continue;
            }
            RoleRelatedMenu roleRelatedMenu = new RoleRelatedMenu();
            roleRelatedMenu.setId(UUID.randomUUID().toString().replaceAll("-", ""));
            roleRelatedMenu.setRoleUuid(roleUuid);
            roleRelatedMenu.setMenuId(menuId.trim());
            list.add(roleRelatedMenu);
        }
        roleRelatedMenuRepository.saveAll(list);
    }

    @Override
    public List<RoleRelatedMenu> queryRoleRelatedMenu(Integer roleUuid) {
        // Reads the links through the role entity's collection; an unknown role or a null
        // collection gives an empty list rather than null.
        Role role = roleRepository.findRoleByUuid(roleUuid);
        if (role == null || role.getRoleRelatedMenus() == null) {
            return new ArrayList<>();
        }
        return role.getRoleRelatedMenus();
    }

    @Override
    public Role findOneByName(String name) {
        // Returns the first match if several roles share the name.
        return roleRepository.findFirstByName(name);
    }
}
