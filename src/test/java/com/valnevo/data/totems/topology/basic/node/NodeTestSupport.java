package com.valnevo.data.totems.topology.basic.node;

import com.valnevo.data.totems.topology.TopologyTestBase;

import java.io.File;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Value;

/**
 * Devices of one test run live under the management ip prefix 10.166.&lt;run&gt;.; they and their histories are
 * removed after each test, with their files, so runs leave nothing behind for other tests.
 */
public abstract class NodeTestSupport extends TopologyTestBase {

    protected final String prefix = "10.166." + ThreadLocalRandom.current().nextInt(1, 255) + ".";

    @Value("${topology.dir-path}")
    protected String dirPath;

    protected String ip(int n) {
        return prefix + n;
    }

    /** Puts a device row into topo_node behind the licence check and answers its id. */
    protected int insertNode(int n, String type, String vendorName, String branchLevel) {
        jdbc.update("insert into topo_node(ip, uuid, type, device_name, vendor_name, vendor_id, plugin_id, origin, state,"
                        + " node_group, branch_level, created_time) values (?, ?, ?, ?, ?, 'huawei', 'sapling-huawei-usg', 1, 1,"
                        + " -1, ?, now())",
                ip(n), "h6-" + ip(n), type, "h6dev" + n, vendorName, branchLevel);
        return jdbc.queryForObject("select id from topo_node where ip = ?", Integer.class, ip(n));
    }

    @BeforeEach
    @AfterEach
    void removeRunDevices() {
        File[] files = new File(dirPath, "history").listFiles((dir, name) -> name.startsWith(prefix));
        for (File file : files == null ? new File[0] : files) {
            file.delete();
        }
        String like = prefix + "%";
        jdbc.update("delete from topo_node_history where ip like ?", like);
        jdbc.update("delete from topo_node_routetable_history where ip like ?", like);
        jdbc.update("delete from topo_node_account where id in (select account_id from topo_node where ip like ?)", like);
        jdbc.update("delete from topo_node where ip like ?", like);
    }
}
