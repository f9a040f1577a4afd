/*
 * Checks that saving, updating and deleting a device through NodeRepository and NodeDAO each put a
 * device message with the matching status on the change queues, that both timestamps survive a
 * save and a read, and that NodeService refuses single and batch additions when the quota is full.
 * Devices use ips under the run prefix from NodeTestSupport, which removes them before and after
 * each test. next consumes queue messages until one about the wanted uuid turns up.
 */
package com.valnevo.data.totems.topology.basic.node.aop;

import static org.assertj.core.api.Assertions.assertThat;

import com.valnevo.data.totems.topology.basic.node.NodeTestSupport;
import com.valnevo.data.totems.topology.basic.node.dao.NodeDAO;
import com.valnevo.data.totems.topology.basic.node.dao.NodeRepository;
import com.valnevo.data.totems.topology.basic.node.domain.Node;
import com.valnevo.data.totems.topology.basic.node.dto.BatchImportNodeDTO;
import com.valnevo.data.totems.topology.basic.node.service.NodeService;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.Date;
import java.util.Map;

import javax.jms.ConnectionFactory;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jms.core.JmsTemplate;

class NodeServiceAopTest extends NodeTestSupport {

    @Autowired
    private NodeRepository nodeRepository;

    @Autowired
    private NodeDAO nodeDAO;

    @Autowired
    private ConnectionFactory connectionFactory;

    @Autowired
    private NodeService nodeService;

    /** The next message of the queue about device uuid (messages of other devices are passed over). */
    @SuppressWarnings("unchecked")
    private Map<String, Object> next(String queue, String uuid) {
        // A fresh template per call; 5000 ms is how long each receive waits before giving null.
        JmsTemplate jms = new JmsTemplate(connectionFactory);
        jms.setReceiveTimeout(5000);
        Object message;
        // Messages about other devices are received and dropped, so they are gone from the queue
        // for later reads; the loop ends only on a match or on a timeout.
        while ((message = jms.receiveAndConvert(queue)) != null) {
            if (message instanceof Map && uuid.equals(((Map<String, Object>) message).get("uuid"))) {
                assertThat((Map<String, Object>) message).containsEntry("type", "device");
                return (Map<String, Object>) message;
            }
        }
        // Reached once a receive times out without a matching message.
        throw new AssertionError("no message about " + uuid + " in " + queue);
    }

    @Test
    void saveUpdateAndDeleteOfADeviceReachTheChangeQueues() {
        // The uuid embeds the run prefix so messages of another run's devices are passed over by
        // next.
        String uuid = "h6-aop-" + prefix;
        Node node = new Node();
        node.setIp(ip(1));
        node.setUuid(uuid);
        node.setType("0");
        node = nodeRepository.save(node);
        // Each change goes to both the layer and the risk queue, and the test reads them in that
        // order.
        assertThat(next("layerChangeQueue", uuid)).containsEntry("status", "create");
        assertThat(next("riskChangeQueue", uuid)).containsEntry("status", "create");

        node.setState(1);
        nodeRepository.save(node);
        assertThat(next("layerChangeQueue", uuid)).containsEntry("status", "update");
        assertThat(next("riskChangeQueue", uuid)).containsEntry("status", "update");

        Integer id = Integer.valueOf(node.getId());
        // DAO updates that bypass the repository must also publish update messages.
        nodeDAO.updateNode(id, "h6", 1, null, null, -1, "00", 0);
        assertThat(next("layerChangeQueue", uuid)).containsEntry("status", "update");
        assertThat(next("riskChangeQueue", uuid)).containsEntry("status", "update");

        nodeDAO.updateNodePathUuidStateById(id, "f.conf", uuid, 1, 2);
        assertThat(next("layerChangeQueue", uuid)).containsEntry("status", "update");
        assertThat(next("riskChangeQueue", uuid)).containsEntry("status", "update");

        // Only deletion is also published to the combing queue.
        nodeDAO.deleteById(id);
        assertThat(next("layerChangeQueue", uuid)).containsEntry("status", "delete");
        assertThat(next("riskChangeQueue", uuid)).containsEntry("status", "delete");
        assertThat(next("combingChangeQueue", uuid)).containsEntry("status", "delete");
    }

    @Test
    void aSavedDeviceKeepsBothTimes() {
        // Two fixed instants 100000 ms, that is 100 s, apart; both are compared to the millisecond
        // in the row and in the read-back.
        Date created = new Date(1700000000000L);
        Date modified = new Date(1700000100000L);
        Node node = new Node();
        node.setIp(ip(2));
        node.setUuid("h6-times-" + prefix);
        node.setCreatedTime(created);
        node.setModifiedTime(modified);
        String id = nodeRepository.save(node).getId();
        Map<String, Object> row = jdbc.queryForMap("select created_time, modified_time from topo_node where id = ?", id);
        assertThat(((Date) row.get("created_time")).getTime()).isEqualTo(created.getTime());
        assertThat(((Date) row.get("modified_time")).getTime()).isEqualTo(modified.getTime());
        Node read = nodeRepository.findById(id).orElseThrow(AssertionError::new);
        assertThat(read.getCreatedTime().getTime()).isEqualTo(created.getTime());
        assertThat(read.getModifiedTime().getTime()).isEqualTo(modified.getTime());
    }

    @Test
    void onlineAndBatchAdditionsAreRefusedWhenTheQuotaIsFull() {
        // Adding a gather node at ip(3) is refused with result false and the quota message.
        JSONObject gather = nodeService.addGatherNode(null, null, null, null, null, 22, 180, null, null, ip(3), null, null,
                null, "h6", "1", null, null, null, null, -1, true, null, "00", 0, null, null, null, null, null);
        assertThat(gather).containsEntry("result", false).containsEntry("msg", "路由交换已达到最大授权数，禁止上传");
        BatchImportNodeDTO dto = new BatchImportNodeDTO();
        dto.setIp(ip(3));
        dto.setTypeCode("0");
        // One row of type code "0" in a batch is refused too; the message's tail reports that one
        // row against the other kinds at zero.
        JSONObject batch = nodeService.batchImportNode(Collections.singletonList(dto), null, "superadmin");
        assertThat(batch).containsEntry("result", false);
        assertThat(batch.getString("msg")).startsWith("当前授权还允许导入").endsWith("模板内防火墙节点1 个，路由交换节点0个，负载均衡节点0个，模拟网关节点0个，网闸节点0个，请修改模板");
        // Neither refusal may leave a row behind.
        assertThat(jdbc.queryForObject("select count(*) from topo_node where ip = ?", Integer.class, ip(3))).isZero();
    }
}
