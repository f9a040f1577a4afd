/*
 * Tests device gathering against the WhaleStore bean and a GreenMail SMTP server. Rows go straight
 * into topo_node, matching devices are added to the store, and JobGatherThread is run by hand
 * until the row leaves its gathering states. The tests cover history versions, route-table
 * history, config views, revisions, change mail and the cleanup done by delete; failure states and
 * their messages; a cycle's Quartz job; how cycle settings become Simple or Cron triggers; and the
 * captcha endpoints. Every test undoes its rows in finally, and the mail settings in topo_config
 * are saved first and written back afterwards.
 */
package com.valnevo.data.totems.topology.basic.node;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.valnevo.data.totems.topology.TopologyTestBase;
import com.valnevo.data.totems.topology.basic.node.schedule.job.JobGatherThread;
import com.valnevo.totems.whale.stub.WhaleStore;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import javax.mail.internet.MimeMessage;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.quartz.CronTrigger;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.TriggerKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Online gather (doGather, updateNode, nodeDelete, captcha), the gather jobs on the Whale stand-in, gather cycles
 * and their Quartz jobs, config history and revisions. Devices are put into topo_node directly (adding is refused
 * without a licence); their stand-in devices are made per run so that no other row shares their uuid.
 */
class NodeGatherTest extends TopologyTestBase {

    /**
     * A short per-JVM tag: nanoTime mod 10^9 in base 36, used in device, branch, cycle and user
     * names.
     */
    private static final String RUN = Long.toString(System.nanoTime() % 1_000_000_000L, 36);
    /**
     * A /24 prefix in 198.18.x., with x from 1 to 250 taken from the clock. It is a different
     * block from NodeExcelTest's, so the two classes' IPs cannot meet.
     */
    private static final String NET = "198.18." + (1 + (System.nanoTime() / 1000 % 250)) + ".";
    /**
     * CONFIG2 is CONFIG1 plus a policy 9 block, so the change list for the third gather shows an
     * ADDED entry named "9 name h7-new".
     */
    private static final String CONFIG1 = "hostname h7\ninterface eth1\n ip address 10.1.1.1 255.255.255.0\nexit\n";
    /**
     * Stored as the device's routing text; the route-table views must give it back word for word.
     */
    private static final String ROUTES = "Codes: C - connected\nC    10.1.1.0/24 is directly connected, eth1\n";
    private static final String CONFIG2 = CONFIG1 + "policy 9 name h7-new\n action permit\nexit\n";

    /**
     * A free port is picked for each run, and setMail writes it into topo_config so the
     * application sends its mail there.
     */
    @RegisterExtension
    static GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort());

    @Autowired
    private WhaleStore store;
    @Autowired
    private AutowireCapableBeanFactory beans;
    @Autowired
    private Scheduler scheduler;
    /**
     * History files live under this directory's history folder, named by topo_node.file_path.
     */
    @Value("${topology.dir-path}")
    private String dirPath;
    /**
     * Used to build a webUrl that points back at this application's own whale endpoint.
     */
    @Value("${server.port}")
    private int port;

    @Test
    void gatherKeepsVersionsMailsTheBranchAndDeleteCleansUp() throws Exception {
        String ip = NET + "11";
        // The branch starts with 00 and is unique per run. The ums_user inserted with the same
        // branch becomes the only recipient of the change mail.
        String branch = "00h7" + RUN;
        WhaleStore.Device device = stubDevice("h7fw" + RUN, ip, CONFIG1);
        device.includeRouting = true;
        // With includeRouting set and a routing text stored, each gather also writes a route-table
        // history row.
        device.routingTextRefId = store.putText(ROUTES);
        // The uuid is left null; the gather fills it in from the store. A changeWarn of 1 turns on
        // the change-alert mail for this node.
        int id = insertNode(ip, device.gatherId, null, branch, 1);
        jdbc.update("insert into ums_user(id, name, email, branch_level) values (?, ?, ?, ?)", "h7m" + RUN, "h7 ops", "ops@h7.test", branch);
        // Folds the four mailServer key/value rows into one row, using max(case ...) per key, so
        // they can be written back in finally.
        Map<String, Object> mail = jdbc.queryForMap("select max(case when `key`='smtpName' then val end) s, max(case when `key`='port' then val end) p,"
                + " max(case when `key`='senderEmail' then val end) e, max(case when `key`='serverPwd' then val end) w from topo_config where `group`='mailServer'");
        // Points the application at GreenMail on localhost, with an empty password.
        setMail("localhost", String.valueOf(greenMail.getSmtp().getPort()), "topology@h7.test", "");
        try {
            // doGather only starts the gather. gather() then runs the job until the state settles,
            // and 1 means success.
            assertThat(json(post("/node/doGather.action").param("ids", "" + id)).getBooleanValue("result")).isTrue();
            assertThat(gather(id)).isEqualTo(1);
            assertThat(jdbc.queryForObject("select uuid from topo_node where id=?", String.class, id)).isEqualTo(device.uuid);
            // The stored file must hold the gathered config exactly.
            File file = new File(dirPath + "/history/" + jdbc.queryForObject("select file_path from topo_node where id=?", String.class, id));
            assertThat(file).hasContent(CONFIG1);

            Thread.sleep(1100); // history times are kept to the second; revisions are matched to them by time
            json(post("/node/doGather.action").param("ids", "" + id));
            // A second gather with an unchanged config adds a history row that keeps version 1 and
            // change_flog 0.
            gather(id);
            Thread.sleep(1100);
            // Replaces the device's config in the store, so the third gather sees a change and
            // records version 2 with change_flog 1.
            store.newConfigVersion(device, CONFIG2);
            json(post("/node/doGather.action").param("ids", "" + id));
            gather(id);

            // Ordering by id gives the rows in gather order, so the versions read 1, 1, 2.
            List<Map<String, Object>> rows = jdbc.queryForList("select id, version, change_flog from topo_node_history where ip=? order by id", ip);
            assertThat(rows).extracting(r -> r.get("version")).containsExactly(1, 1, 2);
            assertThat(rows).extracting(r -> r.get("change_flog")).containsExactly(0, 0, 1);
            String h1 = "" + rows.get(0).get("id");
            String h3 = "" + rows.get(2).get("id");
            // Waits up to 10 s for the one change-alert mail set off by the third gather.
            assertThat(greenMail.waitForIncomingEmail(10000, 1)).isTrue();
            MimeMessage message = greenMail.getReceivedMessages()[0];
            assertThat(message.getSubject()).contains("设备配置变更告警[" + ip + "]");
            assertThat(message.getAllRecipients()[0].toString()).isEqualTo("ops@h7.test");

            assertThat(json(post("/node/queryNodeHistory.action").param("ip", ip)).getIntValue("total")).isEqualTo(3);
            JSONObject routes = json(post("/node/queryRouteTableHistory.action").param("ip", ip));
            // There is one route-table row per gather, so three as well.
            assertThat(routes.getIntValue("total")).isEqualTo(3);
            String r1 = routes.getJSONArray("data").getJSONObject(0).getString("id");
            assertThat(json(post("/node/showRouteTableConfig.action").param("id", r1)).getString("data")).isEqualTo(ROUTES);
            assertThat(mvc.perform(post("/node/downloadRouteTableHistory.action").param("id", r1).with(superadmin()))
                    .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8)).startsWith(ROUTES);
            // The JSON form of the history query filters by version, so only the third row, the
            // single version 2, is counted.
            JSONObject page = json(post("/node/queryNodeHistory").contentType(MediaType.APPLICATION_JSON)
                    .content("{\"ip\":\"" + ip + "\",\"version\":2}")).getJSONObject("data");
            assertThat(page.getIntValue("total")).isEqualTo(1);
            // With change=1 the reply carries this row's config in data and the previous version's
            // config in data2.
            JSONObject shown = json(post("/node/showConfig.action").param("id", h3).param("change", "1"));
            assertThat(shown.getString("data")).isEqualTo(CONFIG2);
            assertThat(shown.getString("data2")).isEqualTo(CONFIG1);
            JSONObject pair = json(post("/nodeHistory/pairOfConfig").param("leftId", h1).param("rightId", h3)).getJSONObject("data");
            assertThat(pair.getJSONObject("left").getString("fileStr")).isEqualTo(CONFIG1);
            assertThat(pair.getJSONObject("right").getString("fileStr")).isEqualTo(CONFIG2);
            assertThat(json(post("/nodeHistory/singleConfig").param("id", h3)).getJSONObject("data").getString("fileStr")).isEqualTo(CONFIG2);
            assertThat(mvc.perform(post("/node/downloadHistory.action").param("id", h3).with(superadmin()))
                    .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8)).startsWith(CONFIG2);

            JSONArray revisions = json(post("/node/device/reversion").param("ip", ip).param("page", "1").param("psize", "10")).getJSONArray("data");
            assertThat(revisions).extracting(r -> ((JSONObject) r).getString("type")).contains("NEW_DEVICE", "UPDATE");
            // revisionId is given the history row id of the third gather.
            JSONArray changes = json(post("/node/device/change").param("revisionId", h3)).getJSONArray("data");
            assertThat(changes).extracting(c -> ((JSONObject) c).getString("changeType") + " " + ((JSONObject) c).getString("objectName"))
                    .contains("ADDED 9 name h7-new");
            // sub_version is read in whatever type the column has and passed on as its text.
            Object subVersion = jdbc.queryForObject("select sub_version from topo_node_history where id=?", Object.class, h3);
            assertThat(json(post("/node/device/subVersion/change").param("deviceUuid", device.uuid)
                    .param("subDeviceVersion", "" + subVersion)).getJSONArray("data")).isNotEmpty();
            // The time window is wide enough to cover the revisions stamped during this test.
            JSONObject detail = json(post("/node/device/change/detail").param("uuidList", device.uuid)
                    .param("beginTime", "2000-01-01 00:00:00").param("endTime", "2100-01-01 00:00:00"));
            assertThat(detail.getJSONArray("nodes")).isNotEmpty();

            // Deleting the node must also remove its history rows, its route-table rows and the
            // history file on disk.
            JSONObject deleted = json(post("/node/nodeDelete.action").param("id", "" + id));
            assertThat(deleted.getJSONArray("allDate").getJSONObject(0).getString("ip")).isEqualTo(ip);
            assertThat(jdbc.queryForObject("select count(*) from topo_node_history where ip=?", Integer.class, ip)).isZero();
            assertThat(jdbc.queryForObject("select count(*) from topo_node_routetable_history where ip=?", Integer.class, ip)).isZero();
            assertThat(jdbc.queryForObject("select count(*) from topo_node where id=?", Integer.class, id)).isZero();
            assertThat(file).doesNotExist();
        } finally {
            // Runs even when the test fails, so the shared mail settings never stay pointed at
            // this run's GreenMail port.
            setMail((String) mail.get("s"), (String) mail.get("p"), (String) mail.get("e"), (String) mail.get("w"));
            jdbc.update("delete from ums_user where id=?", "h7m" + RUN);
            deleteNodes(ip);
        }
    }

    @Test
    void failedGathersEndInStateTwoWithAFailureRow() throws Exception {
        String ip = NET + "21";
        String missing = NET + "22";
        // A manual device (origin 1) without a gather id, later turned into an online one.
        jdbc.update("insert into topo_node(ip, device_name, state, origin, type, branch_level, created_time) values (?, 'h7-manual', 1, 1, '0', '00', now())", ip);
        int id = jdbc.queryForObject("select id from topo_node where ip=?", Integer.class, ip);
        // A gather id made up for this run that no store device has.
        int unknown = insertNode(missing, "h7-no-profile-" + RUN, null, "00", 0);
        try {
            // a manual device turned into an online one gets a gather profile on the stand-in; the device is unreachable
            JSONObject updated = json(post("/node/updateNode.action").param("nodeId", "" + id).param("deviceName", "h7-manual")
                    .param("origin", "2").param("type", "0").param("id", "1").param("controllerId", "c1").param("portNumber", "22")
                    .param("credentialUuid", "c1").param("deviceTemplateId", "t1").param("hostAddress", ip).param("pluginId", "p1")
                    .param("vendorId", "huawei").param("version2", "1").param("deviceType", "0").param("vendorName", "华为"));
            assertThat(updated.getBooleanValue("result")).isTrue();
            // An update without origin is refused, and origin stays the 2 set by the call before.
            assertThat(json(post("/node/updateNode.action").param("nodeId", "" + id).param("deviceName", "h7-manual"))
                    .getString("msg")).isEqualTo("来源不可为空");
            assertThat(jdbc.queryForObject("select origin from topo_node where id=?", Integer.class, id)).isEqualTo(2);
            assertThat(jdbc.queryForObject("select gather_id from topo_node where id=?", String.class, id)).isNotBlank();
            json(post("/node/doGather.action").param("ids", "" + id));
            // The device cannot be reached, so the gather settles in state 2 and writes a state-2
            // history row.
            assertThat(gather(id)).isEqualTo(2);
            assertThat(jdbc.queryForObject("select msg from topo_node_history where ip=? and state=2", String.class, ip))
                    .startsWith("失败类型：设备连接失败");

            // a gather id the stand-in does not know fails at once
            assertThat(json(post("/node/doGather.action").param("ids", "" + unknown)).getIntValue("failure")).isEqualTo(1);
            assertThat(jdbc.queryForObject("select state from topo_node where id=?", Integer.class, unknown)).isEqualTo(2);
            assertThat(jdbc.queryForObject("select msg from topo_node_history where ip=?", String.class, missing)).startsWith("设备采集失败");

            JSONObject added = json(post("/node/addGatherNode.action").param("type", "0").param("id", "1").param("controllerId", "c1")
                    .param("portNumber", "22").param("credentialUuid", "c1").param("deviceTemplateId", "t1").param("hostAddress", NET + "23")
                    .param("pluginId", "p1").param("vendorId", "huawei").param("version2", "1").param("deviceName", "h7-new")
                    .param("deviceType", "0").param("vendorName", "华为"));
            // With no licence, adding an online device is refused with the licence-limit message.
            assertThat(added.getBooleanValue("result")).isFalse();
            assertThat(added.getString("msg")).contains("最大授权数");
        } finally {
            deleteNodes(ip, missing);
        }
    }

    @Test
    void rollPolingJobPullsTheDevicesOfItsCycle() throws Exception {
        String good = NET + "31";
        String bad = NET + "32";
        // type 2 with cycleType 2 and minute 60 is an interval cycle. Its id becomes the Quartz
        // job name in group TopologyGatherThread.
        String cycle = json(post("/cycle/saveCycle").param("cycleName", "h7-roll-" + RUN).param("type", "2")
                .param("cycleType", "2").param("minute", "60")).getString("id");
        WhaleStore.Device one = stubDevice("h7r1" + RUN, good, CONFIG1);
        WhaleStore.Device two = stubDevice("h7r2" + RUN, bad, CONFIG1);
        // The good node matches a store device by gather id and uuid. The bad node has a store
        // uuid but a gather id the store lacks.
        int goodId = insertNode(good, one.gatherId, one.uuid, "00", 0);
        int badId = insertNode(bad, "h7-gone-" + RUN, two.uuid, "00", 0);
        jdbc.update("update topo_node set gather_cycle=? where id in (?, ?)", cycle, goodId, badId);
        try {
            // Fires the cycle's job now instead of waiting its 60-minute interval.
            scheduler.triggerJob(JobKey.jobKey(cycle, "TopologyGatherThread"));
            long end = System.currentTimeMillis() + 20000;
            // The bad node reaching state 2, polled every 200 ms for at most 20 s, shows the job
            // has handled the cycle's devices.
            while (jdbc.queryForObject("select state from topo_node where id=?", Integer.class, badId) != 2) {
                assertThat(System.currentTimeMillis()).isLessThan(end);
                Thread.sleep(200);
            }
            // The good node is given a task_uuid by the job.
            assertThat(jdbc.queryForObject("select task_uuid from topo_node where id=?", String.class, goodId)).isNotBlank();
            assertThat(jdbc.queryForList("select msg from topo_node_history where ip=?", String.class, bad))
                    .isNotEmpty().allMatch(msg -> msg.startsWith("解析错误！找不到资源设备配置文件"));
        } finally {
            json(post("/cycle/deleteCycle").param("ids", cycle));
            deleteNodes(good, bad);
        }
    }

    @Test
    void cyclesScheduleRescheduleAndRemoveTheirQuartzJobs() throws Exception {
        // Interval cycle: a 5-minute repeat, so a SimpleTrigger of 300000 ms.
        String interval = json(post("/cycle/saveCycle").param("cycleName", "h7-int-" + RUN).param("type", "2")
                .param("cycleType", "2").param("minute", "5")).getString("id");
        // Weekly cycle: days 1 and 3 at 02:30. In Quartz's second, minute, hour, day-of-month,
        // month, day-of-week order this gives "0 30 2 ? * MON,WED".
        String weekly = json(post("/cycle/saveCycle").param("cycleName", "h7-week-" + RUN).param("type", "1")
                .param("cycleType", "0").param("week", "1,3").param("hour", "2").param("minute", "30")).getString("id");
        // Monthly cycle on day 15 at hour 1. No minute is given and the cron uses 0, giving "0 0 1
        // 15 * ?".
        String monthly = json(post("/cycle/saveCycle").param("cycleName", "h7-month-" + RUN).param("type", "1")
                .param("cycleType", "3").param("day", "15").param("hour", "1")).getString("id");
        try {
            assertThat(((SimpleTrigger) trigger(interval)).getRepeatInterval()).isEqualTo(5 * 60_000L);
            assertThat(((CronTrigger) trigger(weekly)).getCronExpression()).isEqualTo("0 30 2 ? * MON,WED");
            assertThat(((CronTrigger) trigger(monthly)).getCronExpression()).isEqualTo("0 0 1 15 * ?");
            // An interval cycle without a minute is refused before anything is saved.
            assertThat(json(post("/cycle/saveCycle").param("cycleName", "h7-x").param("type", "2").param("cycleType", "2"))
                    .getString("msg")).isEqualTo("分不可为空");
            // An interval cycle given an hour but no minute is still saved and returns an id, but
            // reports false because there is nothing to schedule. It is deleted straight away.
            JSONObject unscheduled = json(post("/cycle/saveCycle").param("cycleName", "h7-y-" + RUN).param("type", "2")
                    .param("cycleType", "1").param("hour", "3"));
            json(post("/cycle/deleteCycle").param("ids", unscheduled.getString("id")));
            assertThat(unscheduled.getBooleanValue("result")).as("no minute, so no interval to schedule").isFalse();

            // Still type 2, so the interval comes from the minute alone and the hour is ignored: 7
            // × 60000 = 420000 ms.
            json(post("/cycle/updateCycle").param("id", interval).param("cycleName", "h7-int-" + RUN).param("type", "2")
                    .param("cycleType", "1").param("hour", "4").param("minute", "7"));
            assertThat(((SimpleTrigger) trigger(interval)).getRepeatInterval()).isEqualTo(7 * 60_000L);
            // type 1 with cycleType 1 gives a daily cron at 03:05, "0 5 3 * * ?".
            json(post("/cycle/updateCycle").param("id", weekly).param("cycleName", "h7-week-" + RUN).param("type", "1")
                    .param("cycleType", "1").param("hour", "3").param("minute", "5"));
            assertThat(((CronTrigger) trigger(weekly)).getCronExpression()).isEqualTo("0 5 3 * * ?");
            // type 0 removes the cycle's trigger, so none is found under its key.
            json(post("/cycle/updateCycle").param("id", monthly).param("cycleName", "h7-month-" + RUN).param("type", "0")
                    .param("cycleType", "1").param("hour", "3"));
            assertThat(trigger(monthly)).isNull();

            // Cycle fields come back as text, so the hour is "3", not 3.
            assertThat(json(post("/cycle/getCycleById").param("id", weekly)).getJSONObject("data").getString("hour")).isEqualTo("3");
            assertThat(json(post("/cycle/getCyclePage")).getJSONArray("data"))
                    .extracting(c -> ((JSONObject) c).getString("cycleName")).contains("h7-int-" + RUN, "h7-week-" + RUN);
            // One-entry batch body; %s is filled with the branch level under test.
            String batch = "{\"updateCycleDTOS\":[{\"id\":\"" + weekly + "\",\"branchLevel\":\"%s\"}]}";
            // Superadmin may move the cycle to branch 0001.
            assertThat(json(post("/cycle/batch-cycle-update").contentType(MediaType.APPLICATION_JSON)
                    .content(String.format(batch, "0001"))).getIntValue("code")).isZero();
            assertThat(jdbc.queryForObject("select branch_level from topo_node_frequency where id=?", String.class, weekly)).isEqualTo("0001");
            // insert ignore lets the user row survive earlier runs without a key clash.
            jdbc.update("insert ignore into ums_user (id, name, enabled, branch_level, type) values ('h7-org2', 'h7-org2', '1', '0002', '1')");
            // A request as a user of branch 0002 gets code -1, and the branch stays 0001.
            String taken = mvc.perform(post("/cycle/batch-cycle-update").contentType(MediaType.APPLICATION_JSON)
                    .content(String.format(batch, "0002")).with(user("h7-org2"))).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
            assertThat(JSON.parseObject(taken).getIntValue("code")).isEqualTo(-1);
            assertThat(jdbc.queryForObject("select branch_level from topo_node_frequency where id=?", String.class, weekly)).isEqualTo("0001");
            // A branch level of "99" is also refused with code -1.
            assertThat(json(post("/cycle/batch-cycle-update").contentType(MediaType.APPLICATION_JSON)
                    .content(String.format(batch, "99"))).getIntValue("code")).isEqualTo(-1);
        } finally {
            // The ids parameter is repeated once for each cycle to delete.
            json(post("/cycle/deleteCycle").param("ids", interval).param("ids", weekly).param("ids", monthly));
        }
        // Deleting the cycles also unschedules their Quartz triggers and removes their
        // topo_node_frequency rows.
        assertThat(trigger(interval)).isNull();
        assertThat(trigger(weekly)).isNull();
        assertThat(jdbc.queryForObject("select count(*) from topo_node_frequency where id in (?, ?, ?)", Integer.class,
                interval, weekly, monthly)).isZero();
    }

    @Test
    void captchaImageIsFetchedAndRefreshedById() throws Exception {
        // The URL points at this application's own whale folders endpoint, and its host matches
        // the hostAddress of localhost.
        String webUrl = "http://localhost:" + port + "/topology/whale/folders";
        // The reply's msg holds the captcha id, and data holds the image.
        JSONObject first = json(post("/node/sxf/captcha").param("hostAddress", "localhost").param("webUrl", webUrl));
        assertThat(first.getBooleanValue("result")).isTrue();
        assertThat(first.getString("data")).isNotBlank();
        // Fetching again by that id returns the same image data.
        assertThat(json(post("/node/sxfIm/captcha").param("id", first.getString("msg"))).getString("data")).isEqualTo(first.getString("data"));
        assertThat(json(post("/node/sxfIm/captcha").param("id", "h7-unknown")).getBooleanValue("result")).isFalse();
        // Without a webUrl the request fails.
        assertThat(json(post("/node/sxf/captcha").param("hostAddress", NET + "41")).getBooleanValue("result")).isFalse();
        // A webUrl whose host differs from hostAddress is refused with its own message.
        assertThat(json(post("/node/sxf/captcha").param("hostAddress", NET + "41").param("webUrl", webUrl)).getString("msg")).isEqualTo("webUrl须指向设备地址");
    }

    private JSONObject json(MockHttpServletRequestBuilder request) throws Exception {
        // Every request runs as superadmin and must return 200. The body is decoded as UTF-8 so
        // non-ASCII messages compare correctly.
        String body = mvc.perform(request.with(superadmin())).andExpect(status().isOk()).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        return JSON.parseObject(body);
    }

    /**
     * Adds a device with a random uuid to the store under its lock. Its gather id is "gather-"
     * plus that uuid, and its config is stored as a text reference.
     */
    private WhaleStore.Device stubDevice(String name, String ip, String config) {
        WhaleStore.Device device = new WhaleStore.Device();
        device.uuid = UUID.randomUUID().toString();
        device.name = name;
        device.ip = ip;
        device.gatherId = "gather-" + device.uuid;
        device.rawConfigTextRefId = store.putText(config);
        synchronized (store) {
            store.data().devices.add(device);
        }
        return device;
    }

    /**
     * Inserts an online (origin 2) device in state 0 named "h7-" plus its IP, and returns its id.
     * The id lookup by IP expects that no other row shares this IP.
     */
    private int insertNode(String ip, String gatherId, String uuid, String branch, int changeWarn) {
        jdbc.update("insert into topo_node(ip, device_name, gather_id, uuid, state, origin, type, branch_level, vendor_name,"
                + " is_change_warn, created_time) values (?, ?, ?, ?, 0, 2, '0', ?, '华为', ?, now())", ip, "h7-" + ip, gatherId, uuid, branch, changeWarn);
        return jdbc.queryForObject("select id from topo_node where ip=?", Integer.class, ip);
    }

    /** Runs the gather job until the device leaves the gathering states (-1, -2); the scheduled run may do it first. */
    private int gather(int id) throws Exception {
        // A new job whose fields are injected from the context, run directly with a null context
        // in a loop: every 300 ms, for at most 90 s.
        JobGatherThread job = new JobGatherThread();
        beans.autowireBean(job);
        long end = System.currentTimeMillis() + 90000;
        while (true) {
            job.execute(null);
            int state = jdbc.queryForObject("select state from topo_node where id=?", Integer.class, id);
            if (state != -1 && state != -2) {
                return state;
            }
            assertThat(System.currentTimeMillis()).isLessThan(end);
            Thread.sleep(300);
        }
    }

    /**
     * Cycle triggers are keyed by cycle id in group TopologyGatherThread. The result is null once
     * the cycle is unscheduled.
     */
    private Trigger trigger(String cycleId) throws Exception {
        return scheduler.getTrigger(TriggerKey.triggerKey(cycleId, "TopologyGatherThread"));
    }

    private void setMail(String smtp, String port, String sender, String password) {
        // Only updates rows that already exist, so the mailServer keys must already be present in
        // topo_config.
        String sql = "update topo_config set val=? where `group`='mailServer' and `key`=?";
        jdbc.update(sql, smtp, "smtpName");
        jdbc.update(sql, port, "port");
        jdbc.update(sql, sender, "senderEmail");
        jdbc.update(sql, password, "serverPwd");
    }

    private void deleteNodes(String... ips) {
        for (String ip : ips) {
            // Each IP's history and route-table rows are removed before its topo_node row.
            jdbc.update("delete from topo_node_history where ip=?", ip);
            jdbc.update("delete from topo_node_routetable_history where ip=?", ip);
            jdbc.update("delete from topo_node where ip=?", ip);
        }
    }
}
