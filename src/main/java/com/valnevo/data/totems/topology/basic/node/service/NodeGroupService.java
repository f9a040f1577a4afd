/*
 * Manages node groups: creating, reading, renaming, paging and deleting groups, plus moving nodes
 * into and out of them. Group rows go through nodeGroupDAO, node reads through nodeDAO, and node
 * writes through nodeRepository.save. getNodeByGroup also adds each node's latest history entry
 * and virtual-system details from the whale device client. Every public method returns a
 * JSONObject: "result" is true or false, "msg" carries a message, and a caught exception adds its
 * text under "reason". A node belongs to one group at a time, and the group id -1 means
 * "ungrouped".
 */
package com.valnevo.data.totems.topology.basic.node.service;

import com.valnevo.data.totems.topology.basic.node.dao.NodeDAO;
import com.valnevo.data.totems.topology.basic.node.dao.NodeGroupDAO;
import com.valnevo.data.totems.topology.basic.node.dao.NodeHistoryDAO;
import com.valnevo.data.totems.topology.basic.node.dao.NodeRepository;
import com.valnevo.data.totems.topology.basic.node.domain.Node;
import com.valnevo.data.totems.topology.basic.node.domain.NodeGroup;
import com.valnevo.data.totems.topology.basic.node.domain.NodeHistory;
import com.valnevo.data.totems.topology.common.tool.StringUtils;
import com.valnevo.totems.whale.baseapi.ro.DeviceDataRO;
import com.valnevo.totems.whale.baseapi.ro.DeviceRO;
import com.valnevo.totems.whale.baseapi.service.WhaleDeviceObjectClient;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 节点分组相关
 */
@Service
public class NodeGroupService {

    @Autowired
    NodeGroupDAO nodeGroupDAO;

    @Autowired
    NodeDAO nodeDAO;

    @Autowired
    NodeRepository nodeRepository;

    @Autowired
    NodeHistoryDAO nodeHistoryDAO;

    /**
     * Called only from getNodeByGroup, once per node that has a non-empty uuid.
     */
    @Autowired
    WhaleDeviceObjectClient whaleDeviceObjectClient;
    private static final Logger logger = LoggerFactory.getLogger(NodeGroupService.class);

    /**
     * 添加一条分组记录，name不能重复
     *
     * @param name
     * @param description
     * @return
     */
    public JSONObject addGroup(String name, String description, String nodeIds, String removeNodeIds) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The name must be unique, so any existing group with it ends the call with result
            // false and nothing changed.
            NodeGroup nodeGroup = nodeGroupDAO.getNodeGroup(name);
            if (nodeGroup == null) {
                nodeGroup = new NodeGroup();
                nodeGroup.setName(name);
                nodeGroup.setDescription(description);
                // The group is saved before the split. A null nodeIds throws at the split, the
                // catch reports failure, and the saved group stays.
                nodeGroupDAO.saveNodeGroup(nodeGroup);
                String[] split = nodeIds.split(",");
                updateNodeGroup(nodeGroup, split);
                jsonObject.put("result", true);
                jsonObject.put("msg", "添加成功");
                return jsonObject;
            } else {
                jsonObject.put("result", false);
                jsonObject.put("msg", "分组已存在");
                return jsonObject;
            }
        } catch (Exception e) {
            // Any exception becomes result false, with its message copied into "reason".
            logger.error(e.getMessage(), e);
            jsonObject.put("result", false);
            jsonObject.put("msg", "添加失败");
            jsonObject.put("reason", e.getMessage());
            return jsonObject;
        }
    }

    /**
     * Moves each listed node into the group by writing the group's id onto the node and saving it.
     * A node holds a single group id, so a node from another group is moved rather than added
     * twice. Tokens that fail isNumeric and ids that match no node are skipped without error: for
     * "4,x,9" with no node 9, only node 4 moves.
     */
    private void updateNodeGroup(NodeGroup nodeGroup, String[] split) {
        if (split != null && split.length > 0) {
            for (int i = 0; i < split.length; i++) {
                boolean numeric = StringUtils.isNumeric(split[i]);
                Node theNode = null;
                if (numeric) {
                    theNode = nodeDAO.getTheNode(Integer.parseInt(split[i]));
                }
                if (theNode != null) {
                    theNode.setNodeGroup(nodeGroup.getId());
                    nodeRepository.save(theNode);
                }
            }
        }
    }

    /**
     * 获取id对应的分组信息
     *
     * @param id
     * @return
     */
    public JSONObject getGroup(Integer id) {
        JSONObject resultObject = new JSONObject();
        try {
            NodeGroup nodeGroup = nodeGroupDAO.getNodeGroupById(id);
            resultObject.put("result", true);
            resultObject.put("data", nodeGroup);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            resultObject.put("result", false);
            resultObject.put("msg", "未知错误");
            resultObject.put("reason", e.getMessage());
        }
        return resultObject;
    }

    /**
     * 删除一组分组信息
     *
     * @param ids 要删除的分组id，可以同时删除多个
     * @return
     */
    public JSONObject deleteGroup(String[] ids) {
        JSONObject resultObject = new JSONObject();
        try {
            // Only a null array is rejected. An empty array deletes nothing and still reports
            // success.
            if (ids == null) {
                resultObject.put("result", false);
                resultObject.put("msg", "请选择要删除的分组");
                return resultObject;
            }
            List<String> deleteIds = new ArrayList<>();
            String unDelNodeGroupNames = null;
            for (String id : ids) {
                //检查这一组id是否有节点，有节点不允许删除
                if (id != null) {
                    // A group counts as in use if the first page (offset 0, up to 2000 nodes) is
                    // non-empty. Only emptiness matters here.
                    List<Node> nodeList = nodeDAO.getListNodeByNodeGroup(id, null, null, null, null, null, 0, 2000);
                    if (nodeList.size() == 0) {
                        deleteIds.add(id);
                    } else {
                        // A non-numeric id that has nodes throws NumberFormatException here. If
                        // the lookup returns null, the group is neither named nor deleted, and the
                        // call can still report success.
                        NodeGroup nodeGroup = nodeGroupDAO.getNodeGroupById(Integer.parseInt(id));
                        if (nodeGroup != null) {
                            if (unDelNodeGroupNames == null) {
                                unDelNodeGroupNames = nodeGroup.getName();
                            } else {
                                unDelNodeGroupNames = unDelNodeGroupNames + "," + nodeGroup.getName();
                            }
                        }
                    }
                }
            }
            // Deletion is all-or-nothing. For ids {"3","4"} where group 4 ("core") has nodes, the
            // message names core and empty group 3 is not deleted either.
            if (unDelNodeGroupNames != null) {
                String msg = "分组[" + unDelNodeGroupNames + "]关联了设备,不允许删除";
                resultObject.put("result", false);
                resultObject.put("msg", msg);
                return resultObject;
            }
            for (String deleteId : deleteIds) {
                nodeGroupDAO.deleteNodeGroup(deleteId);
            }
            resultObject.put("result", true);
            resultObject.put("msg", "删除成功");
        } catch (NumberFormatException e) {
            logger.error(e.getMessage(), e);
            resultObject.put("result", false);
            resultObject.put("msg", "未知错误");
            resultObject.put("reason", e.getMessage());
        }
        return resultObject;
    }


    /**
     * 修改一条分组信息
     *
     * @param id
     * @param name
     * @param description
     * @return
     */
    public JSONObject updateNodeGroup(Integer id, String name, String description, String nodeIds, String removeNodeIds) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A name clash counts only when a different id holds the name, so saving a group under
            // its own name passes. Integer.equals compares values, not references.
            NodeGroup existNodeGroup = nodeGroupDAO.getNodeGroup(name);
            if (existNodeGroup != null && !existNodeGroup.getId().equals(id)) {
                jsonObject.put("result", false);
                jsonObject.put("msg", "分组已存在");
                return jsonObject;
            }
            NodeGroup nodeGroup = nodeGroupDAO.getNodeGroupById(id);
            if (nodeGroup == null) {
                jsonObject.put("result", false);
                jsonObject.put("msg", "分组不存在");
                return jsonObject;
            }
            nodeGroup.setName(name);
            nodeGroup.setDescription(description);
            nodeGroupDAO.updateNodeDescription(id, nodeGroup.getName(), nodeGroup.getDescription());
            String[] split = nodeIds.split(",");
            // Assignments run before removals, so a node listed in both ends up ungrouped. For
            // example, node 8 first takes this group's id, then passes the removal check (its
            // group is no longer -1) and is reset to -1.
            updateNodeGroup(nodeGroup, split);
            // A null removeNodeIds throws here, after the name and assignments are already saved.
            // The catch then reports failure.
            String[] removeSplit = removeNodeIds.split(",");
            if (removeSplit.length > 0) {
                for (int i = 0; i < removeSplit.length; i++) {
                    boolean numeric = StringUtils.isNumeric(removeSplit[i]);
                    if (numeric) {
                        Node theNode = nodeDAO.getTheNode(Integer.parseInt(removeSplit[i]));
                        // -1 means ungrouped. Skipped are ids matching no node and a real group being edited
                        // while the node is already -1. Otherwise the node is reset to -1
                        // whichever group it was in. For group 5, a node in group 7 becomes -1 and
                        // a node already at -1 is left alone.
                        if (theNode == null || (!"-1".equals(nodeGroup.getId() + "") && "-1".equals(theNode.getNodeGroup() + ""))) {
                        } else {
                            theNode.setNodeGroup(-1);
                            nodeRepository.save(theNode);
                        }
                    }

                }
            }
            jsonObject.put("result", true);
            jsonObject.put("msg", "修改成功");
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            jsonObject.put("result", false);
            jsonObject.put("msg", "修改失败");
            jsonObject.put("reason", e.getMessage());
        }
        return jsonObject;
    }

    /**
     * 获取分组列表
     * start,size共同控制分页
     *
     * @param start
     * @param size
     * @return
     */
    public JSONObject getPageNodeGroup(Integer start, Integer size) {
        JSONObject resultObject = new JSONObject();
        try {
            // start and size go straight to the DAO. total comes from getTotalNum, so it counts
            // every group whatever the page.
            List<NodeGroup> nodeGroupList = nodeGroupDAO.getListNodeGroup(start, size);
            Integer total = nodeGroupDAO.getTotalNum();
            resultObject.put("result", true);
            resultObject.put("total", total);
            resultObject.put("data", nodeGroupList);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            resultObject.put("result", false);
            resultObject.put("msg", "未知错误");
            resultObject.put("reason", e.getMessage());
        }
        return resultObject;
    }

    /**
     * 获取分组中包含的所有节点
     *
     * @param id
     * @param start
     * @param size
     * @return
     */
    public JSONObject getNodeByGroup(Integer id, Integer type, String vendor, String filter,
                                     Integer display, Integer origin, Integer start, Integer size) {
        JSONObject resultObject = new JSONObject();
        try {
            // The DAO takes the group id as a string, so a null id becomes "null".
            List<Node> nodes = nodeDAO.getListNodeByNodeGroup(id + "", type, vendor, filter, display, origin, start, size);
            for (Node node : nodes) {
                // Each node costs one history lookup by IP, one group lookup and up to one remote
                // device call, so the cost grows with page size.
                NodeHistory currentHistoryByIP = nodeHistoryDAO.getCurrentHistoryByIP(node.getIp());
                if (currentHistoryByIP != null) {
                    node.setChangeFlog(currentHistoryByIP.getChangeFlog());
                    node.setHistoryId(currentHistoryByIP.getId());
                    node.setErrorMess(currentHistoryByIP.getMsg());
                }
                //根据分组ID，获取分组名称
                if (node.getNodeGroup() != null) {
                    // If this lookup returns null, getName throws and the whole response becomes
                    // result false.
                    NodeGroup nodeGroupById = nodeGroupDAO.getNodeGroupById(node.getNodeGroup());
                    node.setNodeGroupName(nodeGroupById.getName());
                }

                // 根据deviceuuid查询totems-whale接口
                String deviceUuid = node.getUuid();
                if (deviceUuid != null && !"".equals(deviceUuid)) {
                    DeviceRO deviceRO = whaleDeviceObjectClient.getDeviceROByUuid(deviceUuid);
                    // The device data is used only when success is a non-null true and data is
                    // non-empty; only the first entry is read.
                    if (deviceRO.getSuccess() != null
                            && deviceRO.getSuccess()
                            && deviceRO.getData() != null
                            && deviceRO.getData().size() > 0) {
                        DeviceDataRO ro = deviceRO.getData().get(0);
                        String name = ro.getName();
                        Optional<Boolean> isVsysOptional = Optional.ofNullable(ro.getIsVsys());
                        // isVsys is copied only when present, so otherwise the node keeps its own
                        // value.
                        isVsysOptional.ifPresent(node::setIsVsys);
                        // 如果是虚墙，查询他的虚墙名称
                        String rootDeviceUuid = ro.getRootDeviceUuid();
                        // A non-empty root uuid marks a virtual system: the node stores the root
                        // uuid, and vSysName takes vsysName instead of the device name. With name
                        // "fw" and vsysName "v2", vSysName becomes "v2".
                        if (org.apache.commons.lang3.StringUtils.isNotEmpty(rootDeviceUuid)) {
                            node.setRootDeviceUuid(rootDeviceUuid);
                            name = ro.getVsysName();
                        }
                        node.setvSysName(name);
                    }
                }
            }
            resultObject.put("result", true);
            // The total counts every matching node of the group, not only the returned page.
            resultObject.put("total", nodeDAO.getTotalNumByNodeGroup(id + "", type, vendor, filter, display, origin));
            resultObject.put("data", nodes);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            resultObject.put("result", false);
            resultObject.put("msg", "未知错误");
            resultObject.put("reason", e.getMessage());
        }
        return resultObject;
    }

}
