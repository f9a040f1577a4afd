/*
 * Manages an organisation tree whose position is encoded in a level string: a child's level is its
 * parent's level plus a two-digit, zero-padded number, starting under the root "00". Queries pass
 * a level followed by "%" as a prefix pattern, so a user sees the branch recorded on their account
 * and everything beneath it, and userLevel falls back to the root. New levels are allocated from
 * the highest existing child of the parent. Deletion is refused while the branch still has
 * sub-branches, accounts, devices or layers, and each refusal is reported as a message string.
 */
package com.valnevo.data.totems.topology.userms.service.impl;

import com.valnevo.data.totems.core.exception.AppBusinessException;
import com.valnevo.data.totems.topology.basic.node.dao.NodeDAO;
import com.valnevo.data.totems.topology.userms.data.domain.Branch;
import com.valnevo.data.totems.topology.userms.data.domain.User;
import com.valnevo.data.totems.topology.userms.data.repository.BranchRepository;
import com.valnevo.data.totems.topology.userms.data.repository.UserRepository;
import com.valnevo.data.totems.topology.userms.service.BranchService;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BranchServiceImpl implements BranchService {

    /**
     * 根机构的 level
     */
    private static final String ROOT_LEVEL = "00";

    /**
     * 每级 level 的位数
     */
    private static final int LEVEL_STEP = 2;

    @Autowired
    private BranchRepository branchRepository;

    @Autowired
    private UserRepository userRepository;

    @Autowired
    private NodeDAO nodeDAO;

    /**
     * 用户所在机构的 level，用户不存在或未分配时为根机构
     */
    private String userLevel(String userName) {
        // A null name, an unknown user or a blank branch level all yield ROOT_LEVEL, so such
        // callers are scoped to the tree from the root.
        if (userName != null) {
            User user = userRepository.findById(userName).orElse(null);
            if (user != null && StringUtils.isNotBlank(user.getBranchLevel())) {
                return user.getBranchLevel();
            }
        }
        return ROOT_LEVEL;
    }

    @Override
    public Map<String, String> getBranchNameMap(String levelLike) {
        // Keyed by level; if two rows share a level, the name read last wins.
        Map<String, String> map = new HashMap<>();
        for (Branch branch : branchRepository.listBranchTree(levelLike)) {
            map.put(branch.getLevel(), branch.getBranchName());
        }
        return map;
    }

    @Override
    public Object findBranchTree(String userName, boolean withNodeNum) {
        // The prefix pattern also matches the user's own branch, so it is part of the result.
        List<Branch> branches = branchRepository.listBranchTree(userLevel(userName) + "%");
        // LinkedHashMap keeps the repository's order, so siblings appear in the order
        // listBranchTree returns them.
        Map<String, JSONObject> nodeMap = new LinkedHashMap<>();
        for (Branch branch : branches) {
            // The ordered fastjson object serializes its keys in insertion order.
            JSONObject node = new JSONObject(true);
            node.put("id", branch.getId());
            node.put("branchName", branch.getBranchName());
            node.put("branchDesc", branch.getBranchDesc());
            node.put("level", branch.getLevel());
            node.put("parentLevel", branch.getParentLevel());
            node.put("updateTime", branch.getUpdateTime());
            if (withNodeNum) {
                // Device count for this branch and its descendants, taken with one DAO call per
                // branch.
                node.put("nodeNum", nodeDAO.getLevelNodeNum(branch.getLevel() + "%"));
            }
            node.put("children", new JSONArray());
            nodeMap.put(branch.getLevel(), node);
        }
        // The second pass runs only after every node exists, so a child listed before its parent
        // still finds it.
        JSONArray tree = new JSONArray();
        for (Branch branch : branches) {
            JSONObject node = nodeMap.get(branch.getLevel());
            JSONObject parent = branch.getParentLevel() == null ? null : nodeMap.get(branch.getParentLevel());
            // A parent outside the visible prefix, or no parent at all, makes the node a top-level
            // entry; for a user at "0001", the tree's root is "0001" itself.
            if (parent == null) {
                tree.add(node);
            } else {
                parent.getJSONArray("children").add(node);
            }
        }
        return tree;
    }

    @Override
    public List<Branch> listBranch(String userName) {
        return branchRepository.listBranchTree(userLevel(userName) + "%");
    }

    @Override
    public Branch getBranchById(Integer id) {
        if (id == null) {
            return null;
        }
        return branchRepository.findBranchById(id);
    }

    @Override
    public int getBranchByBranchName(String branchName, Integer excludeId) {
        if (excludeId == null) {
            return branchRepository.countByBranchName(branchName);
        }
        return branchRepository.countByBranchNameAndIdNot(branchName, excludeId);
    }

    @Override
    public synchronized Branch add(Branch branch, String userName) {
        // A blank parent means the new branch goes under the caller's own branch; a given parent
        // level is trimmed before use.
        String parentLevel = StringUtils.isBlank(branch.getParentLevel()) ? userLevel(userName) : branch.getParentLevel().trim();
        if (branchRepository.getUserBranch(parentLevel) == null) {
            throw new AppBusinessException("上级分支机构不存在！");
        }
        int next = 1;
        Branch max = branchRepository.getMaxBranch(parentLevel);
        if (max != null) {
            // Example: parent "0001" with highest child "000103" gives suffix "03", so next is 4
            // and the new level is "000104"; with no children next stays 1, giving "000101".
            next = Integer.parseInt(max.getLevel().substring(parentLevel.length())) + 1;
        }
        // 10 to the power 2 is 100, so a parent can hold at most 99 children, numbered 01 to 99.
        if (next >= Math.pow(10, LEVEL_STEP)) {
            throw new AppBusinessException("下级分支机构数量已达上限！");
        }
        // The id is cleared so save inserts a new row instead of targeting an existing one.
        branch.setId(null);
        branch.setParentLevel(parentLevel);
        branch.setLevel(parentLevel + String.format("%0" + LEVEL_STEP + "d", next));
        branch.setCreatedUser(userName);
        branch.setUpdateTime(new Date());
        return branchRepository.save(branch);
    }

    @Override
    public int update(Branch branch) {
        // Only the name, the description and the update time change; level and parent stay as
        // allocated by add.
        return branchRepository.update(branch.getBranchName(), branch.getBranchDesc(), new Date(), branch.getId());
    }

    @Override
    public String delete(Integer id) {
        Branch branch = branchRepository.findBranchById(id);
        if (branch == null) {
            return "该组织机构不存在！";
        }
        String level = branch.getLevel();
        // The pattern also matches the branch itself, so more than one row means it has
        // descendants.
        if (branchRepository.listBranchTree(level + "%").size() > 1) {
            return "该组织机构下存在下级组织机构，不能删除！";
        }
        if (!userRepository.findByBranchLevel(level).isEmpty()) {
            return "该组织机构下存在账号，不能删除！";
        }
        if (nodeDAO.getLevelNodeNum(level) > 0) {
            return "该组织机构下存在设备，不能删除！";
        }
        for (Map<String, String> layerCount : branchRepository.getLayerBranchLevelCount()) {
            // Values are read as Object and converted with String.valueOf, so the level comparison
            // and the count parse work whatever runtime type the row holds.
            Object layerLevel = ((Map<?, ?>) layerCount).get("branchLevel");
            Object count = ((Map<?, ?>) layerCount).get("countBranchLevel");
            if (level.equals(String.valueOf(layerLevel)) && count != null && Long.parseLong(String.valueOf(count)) > 0) {
                return "该组织机构下存在图层，不能删除！";
            }
        }
        branchRepository.deleteById(id);
        return "";
    }

    @Override
    public List<Branch> getBranchListByLevel(String level) {
        // The pattern includes the branch at the given level itself.
        return branchRepository.listBranchTree(level + "%");
    }

    @Override
    public String likeBranch(String userName) {
        // The same user-scoped prefix pattern the list methods use, for callers that build their
        // own queries.
        return userLevel(userName) + "%";
    }
}
