package com.valnevo.data.totems.topology.userms.data.repository;

import com.valnevo.data.totems.topology.userms.data.domain.User;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface UserRepository extends JpaRepository<User, String> {

    /**
     * 查询角色绑定用户数量
     *
     * @param roleUuid 角色uuid
     * @return 角色绑定的用户数目
     */
    long countByRoleUuid(String roleUuid);

    /**
     * 修改用户所属角色
     *
     * @param roleUuid 新的角色
     * @param id       id
     * @return 更新行数
     */
    @Transactional
    @Modifying(clearAutomatically = true)
    @Query(value = "update ums_user set role_uuid = ?1 where id = ?2", nativeQuery = true)
    int updateRoleUuid(String roleUuid, String id);

    @Query(value = "select * from ums_user where id != ?1 and branch_level like ?2 and id like ?3", nativeQuery = true)
    Page<User> findAllByIdIsNotAndBranchLevelLike(String id, String branchLevel, String level, Pageable pageable);

    Page<User> findAllByIdIsNotIn(String[] strs, Pageable pageable);


    /**
     * 查询指定用户本人或其创建的用户列表
     *
     * @param id          用户id
     * @param createdUser 创建者
     * @param branchLevel 公司层级
     * @param idPattern   用户id匹配条件
     * @return 用户列表
     */
    @Query(value = "select * from ums_user where (id = ?1 or created_user = ?2) and branch_level like ?3 and id like ?4", nativeQuery = true)
    Page<User> findAllByIdOrCreatedUserIsAndBranchLevelLike(String id, String createdUser, String branchLevel, String idPattern, Pageable pageable);

    /**
     * 根据角色查询用户
     * @param roleUuid
     * @return
     */
    List<User> findByRoleUuid(String roleUuid);

    List<User> findByBranchLevel(String branchLevel);

    /**
     * 修改用户所属公司
     * @param branchLevel
     * @param ids
     * @return
     */
    @Transactional
    @Modifying(clearAutomatically = true)
    @Query(value = "update ums_user set branch_level = ?1 where id in ?2", nativeQuery = true)
    int updateUserBranchLevel(String branchLevel, String[] ids);

    /**
     * 修改用户类型
     * @param id
     * @param type
     * @return
     */
    @Transactional
    @Modifying(clearAutomatically = true)
    @Query(value = "update ums_user set type = ?1 where id = ?2", nativeQuery = true)
    int updateUserType(String type, String id);
}
