package com.valnevo.data.totems.topology.userms.service;

import com.valnevo.data.totems.topology.userms.data.domain.Branch;

import java.util.List;
import java.util.Map;

/**
 * 分支机构管理
 */
public interface BranchService {

    /**
     * @param levelLike level 的 like 条件
     * @return level -> 机构名称
     */
    Map<String, String> getBranchNameMap(String levelLike);

    /**
     * 用户所在机构及其下级机构组成的树
     */
    Object findBranchTree(String userName, boolean withNodeNum);

    List<Branch> listBranch(String userName);

    Branch getBranchById(Integer id);

    /**
     * @param excludeId 不为 null 时排除该 id
     * @return 同名机构个数
     */
    int getBranchByBranchName(String branchName, Integer excludeId);

    Branch add(Branch branch, String userName);

    int update(Branch branch);

    /**
     * @return null 或 "" 表示删除成功，否则为不能删除的原因
     */
    String delete(Integer id);

    List<Branch> getBranchListByLevel(String level);

    /**
     * @return 用户所在机构 level 的 like 条件（level + "%"）
     */
    String likeBranch(String userName);
}
