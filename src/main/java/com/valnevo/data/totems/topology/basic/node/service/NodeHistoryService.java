/*
 * Loads stored configuration snapshots by history id, one at a time or as a left/right pair. Each
 * snapshot's file text is read from disk under the history directory. For nodes with virtual
 * systems, the text is then passed through whaleConfigFile.configFileSplit. A history id must
 * match exactly one row, otherwise an IllegalArgumentException is thrown.
 */
package com.valnevo.data.totems.topology.basic.node.service;

import com.valnevo.data.totems.topology.basic.node.dao.NodeDAO;
import com.valnevo.data.totems.topology.basic.node.dao.NodeHistoryDAO;
import com.valnevo.data.totems.topology.basic.node.domain.Node;
import com.valnevo.data.totems.topology.basic.node.domain.NodeHistory;
import com.valnevo.data.totems.topology.basic.node.dto.NodeHistoryDTO;
import com.valnevo.data.totems.topology.basic.node.vo.NodeHistoryVO;
import com.valnevo.data.totems.topology.basic.node.vo.PairOfNodeHistoryVO;
import com.valnevo.totems.common.enums.ModelNumberEnum;
import com.valnevo.totems.whale.file.WhaleConfigFile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class NodeHistoryService {
    private static final Logger log = LoggerFactory.getLogger(NodeHistoryService.class);

    @Resource
    private NodeHistoryDAO nodeHistoryDAO;

    @Resource
    private NodeDAO nodeDAO;

    @Autowired
    private WhaleConfigFile whaleConfigFile;

    /**
     * Root directory; history files are resolved under its "history" subdirectory.
     */
    @Value("${topology.dir-path}")
    protected String dirPath;

    /**
     * Each side is loaded and split on its own. A bad left id throws before the right one is read.
     */
    public PairOfNodeHistoryVO getPairOfConfig(int leftId, int rightId) {
        NodeHistoryVO left = getConfigById(leftId);
        getMainOrVirtualConfig(left);

        NodeHistoryVO right = getConfigById(rightId);
        getMainOrVirtualConfig(right);

        PairOfNodeHistoryVO pair = new PairOfNodeHistoryVO();
        pair.setLeft(left);
        pair.setRight(right);
        return pair;
    }

    public NodeHistoryVO getSingleConfig(int id) {
        NodeHistoryVO nodeHistoryVO = getConfigById(id);
        getMainOrVirtualConfig(nodeHistoryVO);
        return nodeHistoryVO;
    }

    /**
     * The text is left unchanged when it is empty, when no node matches the IP, or when a main IP
     * has no virtual-system nodes.
     */
    private void getMainOrVirtualConfig(NodeHistoryVO nodeHistoryVO) {
        String fileStr = nodeHistoryVO.getFileStr();
        if(StringUtils.isEmpty(fileStr)) {
            return;
        }

        String ip = nodeHistoryVO.getIp();

        Node node = nodeDAO.getTheNodeByIP(ip);
        if (node == null) {
            log.warn("ip[{}]对应的节点不存在", ip);
            return;
        }
        String modeNumber = node.getModelNumber();
        ModelNumberEnum modelNumberEnum = ModelNumberEnum.fromString(modeNumber);

        // An IP containing "(" is treated as a virtual system and always split. A main IP is split
        // only when listVsysNodeByIp returns ids.
        if (ip.contains("(")) {
            log.debug("该节点为虚墙");
        } else {
            log.debug("该节点为主墙");
            List<Integer> virtualIds = nodeDAO.listVsysNodeByIp(ip);
            if (virtualIds.isEmpty()) {
                log.debug("不存在虚墙");
                return;
            }

            log.debug("存在虚墙");
        }

        // The node's model number is turned into a ModelNumberEnum and passed to the splitter
        // together with the node uuid.
        String postFileStr = whaleConfigFile.configFileSplit(node.getUuid(), modelNumberEnum, nodeHistoryVO.getFileStr());
        nodeHistoryVO.setFileStr(postFileStr);
    }

    private NodeHistoryVO getConfigById(int id) {
        NodeHistoryDTO nodeHistoryDTO = new NodeHistoryDTO();
        nodeHistoryDTO.setId(id);

        List<NodeHistory> nodeHistories = nodeHistoryDAO.findBy(nodeHistoryDTO);
        // Exactly one row must match; zero or several rows throw IllegalArgumentException.
        if (nodeHistories.size() == 1) {
            NodeHistory nodeHistory = nodeHistories.get(0);
            NodeHistoryVO nodeHistoryVO = new NodeHistoryVO();

            BeanUtils.copyProperties(nodeHistory, nodeHistoryVO);

            // 获取文件内容
            String fileStr = getNodeHistoryFileStrByPath(nodeHistory.getFilePath());
            nodeHistoryVO.setFileStr(fileStr);

            return nodeHistoryVO;
        } else {
            log.error("node_history表中id为[{}]不存在", id);
            throw new IllegalArgumentException("id[" + id + "]查询异常");
        }
    }

    private String getNodeHistoryFileStrByPath(String filePath) {
        try {
            // A dirPath d and filePath f resolve to d/history/f.
            Path path = Paths.get(dirPath, "history", filePath);
            byte[] bytes = Files.readAllBytes(path);
            // The bytes are decoded with the platform default charset.
            return new String(bytes);
        } catch (IOException e) {
            log.error("文件[{}]读取异常", filePath, e);
        }

        // A failed read yields "", which getMainOrVirtualConfig treats as nothing to split.
        return "";
    }
}
