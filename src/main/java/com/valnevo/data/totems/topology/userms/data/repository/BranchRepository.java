/*
 * Spring Data JPA repository for Branch rows in topo_branch, keyed by Integer id, mixing native
 * SQL with derived queries. Branches are linked through the string columns level and parent_level,
 * and the two count methods look up branch names, one of them excluding a given id.
 */
package com.valnevo.data.totems.topology.userms.data.repository;

import com.valnevo.data.totems.topology.userms.data.domain.Branch;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/**
 * @Description 公司数据接口
 */
public interface BranchRepository extends JpaRepository<Branch, Integer> {

    /**
     * Runs in its own transaction and clears the persistence context afterwards, so Branch objects
     * loaded earlier must be read again to see the change. The third argument is written to
     * update_time.
     */
    @Transactional
    @Modifying(clearAutomatically = true)
    @Query(value = "update topo_branch set branch_name = ?1, branch_desc = ?2, update_time = ?3 where id = ?4", nativeQuery = true)
    int update(String branchName, String branchDesc, Date createTime, int id);

    /**
     * level is matched with LIKE, so callers pass a pattern, not a plain value.
     */
    @Query(value = "select * from topo_branch where level like ?1 order by level, branch_name", nativeQuery = true)
    List<Branch> listBranchTree(String level);

    @Query(value = "select * from topo_branch where level = ?1", nativeQuery = true)
    Branch getUserBranch(String level);

    /**
     * Returns the child whose level string sorts last, or null when the parent has none; the
     * ordering is textual, not numeric.
     */
    @Query(value = "select * from topo_branch where parent_level = ?1 order by level desc limit 1", nativeQuery = true)
    Branch getMaxBranch(String parentLevel);

    /**
     * 根据公司ID查询公司
     * @param id
     * @return
     */
    Branch findBranchById(Integer id);

    /**
     * 根据公司名称查询公司个数
     * @param branchName
     * @return
     */
    int countByBranchName(String branchName);

    /**
     * 根据公司名称查询公司个数，排除该ID的公司
     * @param branchName
     * @return
     */
    int countByBranchNameAndIdNot(String branchName, Integer id);


    @Query(value = "select branch_level as branchLevel, count(branch_level) as countBranchLevel from layer_info group by branch_level", nativeQuery = true)
    List<Map<String,String>> getLayerBranchLevelCount();

}
