package com.valnevo.data.totems.topology.basic.node.aop;

import static org.assertj.core.api.Assertions.assertThat;

import com.valnevo.data.totems.topology.basic.node.NodeTestSupport;
import com.valnevo.data.totems.topology.basic.node.dao.NodeDAO;
import com.valnevo.data.totems.topology.basic.node.dao.NodeRepository;
import com.valnevo.data.totems.topology.basic.node.domain.Node;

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

    /** The next message of the queue about device uuid (messages of other devices are passed over). */
    @SuppressWarnings("unchecked")
    private Map<String, Object> next(String queue, String uuid) {
        JmsTemplate jms = new JmsTemplate(connectionFactory);
        jms.setReceiveTimeout(5000);
        Object message;
        while ((message = jms.receiveAndConvert(queue)) != null) {
            if (message instanceof Map && uuid.equals(((Map<String, Object>) message).get("uuid"))) {
                assertThat((Map<String, Object>) message).containsEntry("type", "device");
                return (Map<String, Object>) message;
            }
        }
        throw new AssertionError("no message about " + uuid + " in " + queue);
    }

    @Test
    void saveUpdateAndDeleteOfADeviceReachTheChangeQueues() {
        String uuid = "h6-aop-" + prefix;
        Node node = new Node();
        node.setIp(ip(1));
        node.setUuid(uuid);
        node.setType("0");
        node = nodeRepository.save(node);
        assertThat(next("layerChangeQueue", uuid)).containsEntry("status", "create");
        assertThat(next("riskChangeQueue", uuid)).containsEntry("status", "create");

        node.setState(1);
        nodeRepository.save(node);
        assertThat(next("layerChangeQueue", uuid)).containsEntry("status", "update");
        assertThat(next("riskChangeQueue", uuid)).containsEntry("status", "update");

        Integer id = Integer.valueOf(node.getId());
        nodeDAO.updateNode(id, "h6", 1, null, null, -1, "00", 0);
        assertThat(next("layerChangeQueue", uuid)).containsEntry("status", "update");
        assertThat(next("riskChangeQueue", uuid)).containsEntry("status", "update");

        nodeDAO.updateNodePathUuidStateById(id, "f.conf", uuid, 1, 2);
        assertThat(next("layerChangeQueue", uuid)).containsEntry("status", "update");
        assertThat(next("riskChangeQueue", uuid)).containsEntry("status", "update");

        nodeDAO.deleteById(id);
        assertThat(next("layerChangeQueue", uuid)).containsEntry("status", "delete");
        assertThat(next("riskChangeQueue", uuid)).containsEntry("status", "delete");
        assertThat(next("combingChangeQueue", uuid)).containsEntry("status", "delete");
    }

    @Test
    void aSavedDeviceKeepsBothTimes() {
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
}
