/*
 * Exercises the policy change report endpoints against rows written straight into topo_node and
 * topo_node_history. Each test instance gets its own device type names and a random 10.192.x.
 * address prefix, so counts grouped by type and history filtered by address see only this run's
 * rows. The @BeforeEach method builds four devices whose latest history differs, and the
 * @AfterEach method removes them. Each test then checks the per-type overview, the flag listing,
 * or the per-device bucketed report and its paged rows.
 */
package com.valnevo.data.totems.topology.report.policy;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.empty;
import static org.hamcrest.Matchers.hasSize;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.valnevo.data.totems.topology.TopologyTestBase;

class PolicyChangeReportTest extends TopologyTestBase {

    private static final long HOUR = 3600_000L;

    private final String tag = UUID.randomUUID().toString().substring(0, 8);
    private final String fw = "h8t" + tag;
    /**
     * A second type, held only by node 4, so the overview must split counts per type and not just
     * per change state.
     */
    private final String rt = fw + "r";
    /**
     * The third octet is random in 0..249, so two runs can draw the same prefix; setup therefore
     * deletes stale history on the prefix before writing.
     */
    private final String ipPrefix = "10.192." + (int) (Math.random() * 250) + ".";
    /**
     * Filled by node in call order, so index 0 is node 1 and index 3 is node 4.
     */
    private final List<String> uuids = new ArrayList<>();

    private String node(int n, String type) {
        String uuid = "h8t-" + tag + "-" + n;
        uuids.add(uuid);
        // The node's address is the prefix plus n, and that address is what ties history rows to
        // the node.
        jdbc.update("insert into topo_node(ip, uuid, type, device_name, created_time, state) values (?,?,?,?,now(),0)",
                ipPrefix + n, uuid, type, "h8t node " + n);
        return uuid;
    }

    private void history(int n, int state, int changeFlag, long time) {
        jdbc.update("insert into topo_node_history(ip, version, state, change_flog, created_time) values (?,1,?,?,?)",
                ipPrefix + n, state, changeFlag, new Timestamp(time));
    }

    @BeforeEach
    void devices() {
        // Clears history left by an earlier run that drew the same prefix, which would otherwise
        // add to this run's rows.
        jdbc.update("delete from topo_node_history where ip like ?", ipPrefix + "%");
        long now = System.currentTimeMillis();
        node(1, fw);                                  // changed at its latest history
        history(1, 0, 0, now - 48 * HOUR);
        history(1, 0, 1, now - 24 * HOUR);
        node(2, fw);                                  // not changed
        history(2, 0, 0, now - 24 * HOUR);
        node(3, fw);                                  // no history at all
        node(4, rt);                                  // changed; a later excluded row (state -1) does not count
        history(4, 0, 1, now - 24 * HOUR);
        history(4, -1, 0, now - HOUR);
    }

    @AfterEach
    void cleanUp() {
        jdbc.update("delete from topo_node_history where ip like ?", ipPrefix + "%");
        // Nodes are removed by the two per-run types, which also covers node 3, which has no
        // history.
        jdbc.update("delete from topo_node where type in (?,?)", fw, rt);
    }

    @Test
    void overviewSplitsChangedAndUnchangedDevicesByType() throws Exception {
        // Expected split: notChange under fw is 2, because node 2's latest flag is 0 and node 3
        // with no history also counts as unchanged. isChange has node 1 under fw and node 4 under
        // rt, whose state -1 row is skipped. rt has no notChange entry at all.
        mvc.perform(get("/report/policy/policyChangeStatisticsReport.action").with(superadmin()))
                .andExpect(jsonPath("$.result.statistics[?(@.name=='notChange')].children[?(@.name=='" + fw + "')].value").value(contains(2)))
                .andExpect(jsonPath("$.result.statistics[?(@.name=='notChange')].children[?(@.name=='" + rt + "')]").value(empty()))
                .andExpect(jsonPath("$.result.statistics[?(@.name=='isChange')].children[?(@.name=='" + fw + "')].value").value(contains(1)))
                .andExpect(jsonPath("$.result.statistics[?(@.name=='isChange')].children[?(@.name=='" + rt + "')].value").value(contains(1)));
    }

    @Test
    void listsDevicesOfOneChangeFlag() throws Exception {
        // type 1 lists devices whose latest flag is 1; the large limit puts every match on one
        // page, since other rows may share the table.
        mvc.perform(get("/report/policy/getPolicyChangeDataByType.action").with(superadmin())
                        .param("type", "1").param("start", "0").param("limit", "100000"))
                .andExpect(jsonPath("$.result.data[?(@.uuid=='" + uuids.get(0) + "')].hChangeFlog").value(contains(1)))
                .andExpect(jsonPath("$.result.data[?(@.uuid=='" + uuids.get(3) + "')].hIp").value(contains(ipPrefix + 4)))
                .andExpect(jsonPath("$.result.data[?(@.uuid=='" + uuids.get(1) + "')]").value(empty()));
        mvc.perform(get("/report/policy/getPolicyChangeDataByType.action").with(superadmin())
                        .param("type", "2").param("start", "0").param("limit", "10"))
                .andExpect(jsonPath("$.result.total").value(0));
    }

    @Test
    void perDeviceReportCountsChangesInBucketsAndPagesTheRows() throws Exception {
        // Start is a whole second and lies 30 days back, so the setup rows from 24 and 48 hours
        // ago fall outside the range.
        long start = (System.currentTimeMillis() / 1000) * 1000 - 30 * 24 * HOUR;
        history(1, 0, 1, start - HOUR);               // before the range
        history(1, 0, 1, start + HOUR);
        history(1, 0, 0, start + 3 * HOUR);
        history(1, 0, 1, start + 3 * HOUR + HOUR / 2);
        history(1, 0, 1, start + 9 * HOUR);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Ten hours with particle 5 gives five buckets of two hours, each titled by its end time.
        String end = String.valueOf(start + 10 * HOUR);

        // Worked through: the rows inside the range sit at +1h, +3h, +3.5h and +9h, so the 2-hour
        // buckets hold 1, 2, 0, 0, 1. The +3h row has flag 0 yet still counts, so dataSum counts
        // rows, not changes; the row before start stays out of the total of 4.
        mvc.perform(get("/report/policy/policyChangeReport.action").with(superadmin()).param("deviceUuid", uuids.get(0))
                        .param("startTime", String.valueOf(start)).param("endTime", end).param("particle", "5"))
                .andExpect(jsonPath("$.result.total").value(4))
                .andExpect(jsonPath("$.result.startTime").value(sdf.format(start)))
                .andExpect(jsonPath("$.result.statistics.title").value(contains(sdf.format(start + 2 * HOUR),
                        sdf.format(start + 4 * HOUR), sdf.format(start + 6 * HOUR), sdf.format(start + 8 * HOUR), sdf.format(start + 10 * HOUR))))
                .andExpect(jsonPath("$.result.statistics.dataSum").value(contains(1, 2, 0, 0, 1)));

        // Rows come newest first: page 0 of size 3 holds +9h, +3.5h and +3h, so the first has flag
        // 1 and the third flag 0.
        mvc.perform(get("/report/policy/policyChangeReportData.action").with(superadmin()).param("deviceUuid", uuids.get(0))
                        .param("startTime", String.valueOf(start)).param("endTime", end).param("page", "0").param("size", "3"))
                .andExpect(jsonPath("$.result.totalElements").value(4))
                .andExpect(jsonPath("$.result.content", hasSize(3)))
                .andExpect(jsonPath("$.result.content[0].changeFlog").value(1))
                .andExpect(jsonPath("$.result.content[2].changeFlog").value(0));
    }

    /**
     * Seven days in five buckets gives 33.6 hours each; the setup rows at 48 and 24 hours ago sit
     * 120 and 144 hours after the start, in the fourth and fifth buckets.
     */
    @Test
    void perDeviceReportDefaultsAndRefusals() throws Exception {
        // without times: the last seven days in five buckets
        mvc.perform(get("/report/policy/policyChangeReport.action").with(superadmin()).param("deviceUuid", uuids.get(0)))
                .andExpect(jsonPath("$.result.total").value(2))
                .andExpect(jsonPath("$.result.statistics.title", hasSize(5)))
                .andExpect(jsonPath("$.result.statistics.dataSum").value(contains(0, 0, 0, 1, 1)));
        // an end before the start gives nothing
        mvc.perform(get("/report/policy/policyChangeReport.action").with(superadmin()).param("deviceUuid", uuids.get(0))
                        .param("startTime", "2000").param("endTime", "1000"))
                .andExpect(jsonPath("$.result.total").value(0))
                .andExpect(jsonPath("$.result.startTime").doesNotExist());
        // Without a device uuid the result is a plain message instead of a report object.
        mvc.perform(get("/report/policy/policyChangeReport.action").with(superadmin()))
                .andExpect(jsonPath("$.result").value("请选择设备后查询"));
    }
}
