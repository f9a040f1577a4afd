/*
 * Exercises the four baseline check jobs, the job and alarm query endpoints, and the mail settings
 * against rows this test inserts. Before each test, leftover h5t- rows are cleared, fresh
 * business, asset and baseline rows are added, and the mail config values are captured so they can
 * be restored afterwards. Jobs are either triggered through runJob.action and polled, or run
 * directly with execute(null); the alarm details created since start are then read back. A
 * GreenMail SMTP server on a fixed port receives the application's mails, and one test uses a raw
 * socket server that rejects the sender.
 */
package com.valnevo.data.totems.topology.alarm;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.everyItem;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.is;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetup;
import com.valnevo.data.totems.topology.TopologyTestBase;
import com.valnevo.data.totems.topology.alarm.mail.SPLMailServiceImpl;
import com.valnevo.data.totems.topology.alarm.mail.exception.MailException;
import com.valnevo.data.totems.topology.alarm.mail.message.MailServerMessage;
import com.valnevo.data.totems.topology.alarm.mail.message.SPLMailMessage;
import com.valnevo.data.totems.topology.alarm.schedule.job.BusinessBaselineJob;
import com.valnevo.data.totems.topology.alarm.schedule.job.BusinessFolderBaselineJob;
import com.valnevo.data.totems.topology.alarm.schedule.job.FolderBaselineJob;
import com.valnevo.data.totems.topology.alarm.schedule.job.FolderBusinessBaselineJob;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Alarm view, baseline check jobs and mail settings, against the Whale stand-in's sample folders
 * (folder-office holds subnet ...101, folder-dmz subnet ...103) and passages (office to dmz: TCP
 * 80/443 and TCP 22), with baseline rows of this test.
 */
class AlarmBaselineTest extends TopologyTestBase {

    /**
     * Uuid prefix of the job rows the checks update. Tests read single jobs by appending a digit,
     * and runJob is expected to leave four finished rows with this prefix.
     */
    private static final String JOB = "401885a35bfb66c5015bfb67d2ed000";
    /**
     * Port the GreenMail server listens on, also saved as the application's mail server port; the
     * wrong-port test uses this plus one, expecting no listener there.
     */
    private static final int SMTP_PORT = 3155;

    @RegisterExtension
    static GreenMailExtension smtp = new GreenMailExtension(new ServerSetup(SMTP_PORT, "127.0.0.1", "smtp"))
            .withConfiguration(GreenMailConfiguration.aConfig().withUser("h5-sender@localhost", "h5-pw"));

    @Autowired
    private FolderBaselineJob folderJob;
    @Autowired
    private BusinessBaselineJob businessJob;
    @Autowired
    private FolderBusinessBaselineJob folderBusinessJob;
    @Autowired
    private BusinessFolderBaselineJob businessFolderJob;

    /**
     * Mail config rows captured before each test, so removeRows can put back the values the tests
     * overwrite.
     */
    private List<Map<String, Object>> savedConfig;
    /**
     * Set after the inserts; only alarm details and job rows created from here on belong to this
     * test.
     */
    private Timestamp start;

    @BeforeEach
    void rows() {
        // JUnit 5 creates a new instance per test, so savedConfig is still null here and this call
        // only deletes h5t- rows a previous run left behind.
        removeRows();
        savedConfig = jdbc.queryForList("select `key`, val, `group` from topo_config where `group` in ('mailServer','mail')");
        // Ties each business to the subnet uuid of one sample folder: 101 for the office folder,
        // 103 for the dmz folder.
        jdbc.update("insert into topo_business(uuid,name,subnet_uuid) values ('h5t-biz-office','h5t office','a3e1f6c0-2b4d-4e8f-8a1b-000000000101'),"
                + "('h5t-biz-dmz','h5t dmz','a3e1f6c0-2b4d-4e8f-8a1b-000000000103')");
        jdbc.update("insert into topo_asset(uuid,name,ip_address,ip_mask) values ('h5t-asset-office','h5t office hosts','10.10.1.0','24'),"
                + "('h5t-asset-dmz','h5t dmz hosts','10.30.1.0','24')");
        // Both relations start at TCP ports 0 to 65535, which is every port; dmzPorts narrows the
        // dmz one.
        jdbc.update("insert into topo_business_related_asset(uuid,business_uuid,asset_uuid,protocol,port,dst_port) values "
                + "('h5t-bra-office','h5t-biz-office','h5t-asset-office','TCP','0','65535'),('h5t-bra-dmz','h5t-biz-dmz','h5t-asset-dmz','TCP','0','65535')");
        // Folder baseline office to dmz is not allowed ('0'), while the business baseline office
        // to dmz below is allowed ('1').
        jdbc.update("insert into topo_baseline_folder(uuid,src_folder_uuid,dst_folder_uuid,allowed) values ('h5t-bf','folder-office','folder-dmz','0')");
        jdbc.update("insert into topo_baseline_business(uuid,src_business_uuid,dst_business_uuid,allowed) values ('h5t-bb','h5t-biz-office','h5t-biz-dmz','1')");
        // The mixed baselines, folder to business and business to folder, are both not allowed;
        // their unused side is null.
        jdbc.update("insert into topo_baseline_business_related_folder(uuid,src_business_uuid,src_folder_uuid,dst_business_uuid,dst_folder_uuid,allowed) values "
                + "('h5t-f2b',null,'folder-office','h5t-biz-dmz',null,'0'),('h5t-b2f','h5t-biz-office',null,null,'folder-dmz','0')");
        start = new Timestamp(System.currentTimeMillis());
    }

    @AfterEach
    void removeRows() {
        jdbc.update("delete from topo_business where uuid like 'h5t-%'");
        jdbc.update("delete from topo_asset where uuid like 'h5t-%'");
        jdbc.update("delete from topo_business_related_asset where uuid like 'h5t-%'");
        jdbc.update("delete from topo_baseline_folder where uuid like 'h5t-%'");
        jdbc.update("delete from topo_baseline_business where uuid like 'h5t-%'");
        jdbc.update("delete from topo_baseline_business_related_folder where uuid like 'h5t-%'");
        jdbc.update("delete from topo_config where `key` = 'alarm_email_h5t'");
        if (savedConfig != null) {
            // Only val is restored, by key; rows with new keys are not touched by this loop, which
            // is why alarm_email_h5t is deleted explicitly above.
            for (Map<String, Object> row : savedConfig) {
                jdbc.update("update topo_config set val = ? where `key` = ?", row.get("val"), row.get("key"));
            }
        }
    }

    /** The dmz business may be reached on these destination ports only. */
    private void dmzPorts(String from, String to) {
        // dmzPorts("80", "443") stores port 80 and dst_port 443, limiting the dmz business to
        // 80–443.
        jdbc.update("update topo_business_related_asset set port = ?, dst_port = ? where uuid = 'h5t-bra-dmz'", from, to);
    }

    /** Alarm details of this run from a source. */
    private List<Map<String, Object>> details(String type, String srcUuid) {
        // In these tests, type 1 comes from the folder check, 2 from the business check, 3 from
        // folder to business and 4 from business to folder.
        return jdbc.queryForList("select * from topo_alarm_detail where type = ? and src_uuid = ? and created_time >= ?", type, srcUuid, start);
    }

    private List<String> passageDstPorts(Object detailUuid) {
        // Sorted, so containsExactly sees a stable order.
        return jdbc.queryForList("select dst_ports from topo_alarm_passage where alarm_detail_uuid = ? order by dst_ports", String.class, detailUuid);
    }

    @Test
    void runJobRunsTheFourChecksAndQueryJobsShowsThemFinished() throws Exception {
        dmzPorts("80", "443");
        // runJob returns before the checks finish, so the loop below waits for them.
        mvc.perform(post("/runJob.action").with(superadmin())).andExpect(jsonPath("$.success").value(true));
        // Polls up to 100 times at 200 ms (20 s) until four job rows from this run have status
        // '1'.
        for (int i = 0; i < 100 && jdbc.queryForObject("select count(*) from topo_job where uuid like ? and status = '1' and created_time >= ?",
                Integer.class, JOB + "%", start) < 4; i++) {
            Thread.sleep(200);
        }
        // All four rows report finished and superadmin as creator; row 0 carries one alarm and row
        // 2 reports no problem.
        mvc.perform(get("/queryJobs.action").with(superadmin()))
                .andExpect(jsonPath("$.total").value(4))
                .andExpect(jsonPath("$.rows[*].processInfo", everyItem(is("检查完毕"))))
                .andExpect(jsonPath("$.rows[*].createdUser", everyItem(is("superadmin"))))
                .andExpect(jsonPath("$.rows[0].contentNumber").value(1))
                .andExpect(jsonPath("$.rows[0].content").value("发现违规安全域策略，请在“策略告警”菜单中查看并处理。"))
                .andExpect(jsonPath("$.rows[2].content").value("未发现问题"));
    }

    @Test
    void queryJobReadsOneJob() throws Exception {
        // Only the type of job 2 is checked, which is expected to be "2".
        mvc.perform(get("/queryJob.action").param("uuid", JOB + "2").with(superadmin()))
                .andExpect(jsonPath("$.result.type").value("2"));
    }

    @Test
    void passagesCoveredByAnAllowedBusinessBaselineRaiseNoAlarm() throws Exception {
        // The dmz relation still spans every port here, so none of the four checks records a
        // detail for these sources.
        folderJob.execute(null);
        folderBusinessJob.execute(null);
        businessFolderJob.execute(null);
        businessJob.execute(null);
        assertThat(details("1", "folder-office")).isEmpty();
        assertThat(details("3", "folder-office")).isEmpty();
        assertThat(details("4", "h5t-biz-office")).isEmpty();
        assertThat(details("2", "h5t-biz-office")).isEmpty();
        assertThat(jdbc.queryForObject("select content from topo_job where uuid = ?", String.class, JOB + "1")).isEqualTo("未发现问题");
    }

    @Test
    void passagesOutsideTheAllowedBaselineRaiseAnAlarmWithThem() throws Exception {
        // With the dmz business narrowed to 80–443, the folder check and the business-to-folder
        // check report passages, while the folder-to-business check does not.
        dmzPorts("80", "443");
        folderJob.execute(null);
        businessFolderJob.execute(null);
        folderBusinessJob.execute(null);

        List<Map<String, Object>> folder = details("1", "folder-office");
        assertThat(folder).hasSize(1);
        // The baseline forbids the folder pair but passages exist, so actual_allowed is "1"
        // against definition_allowed "0".
        assertThat(folder.get(0)).containsEntry("dst_uuid", "folder-dmz").containsEntry("definition_allowed", "0").containsEntry("actual_allowed", "1");
        // Two passages: port 22 alone, and 80 with 443 grouped in one entry.
        assertThat(passageDstPorts(folder.get(0).get("uuid"))).containsExactly("22-22", "80-80,443-443");

        List<Map<String, Object>> businessFolder = details("4", "h5t-biz-office");
        assertThat(businessFolder).hasSize(1);
        // The business-to-folder alarm lists only the port 22 passage.
        assertThat(passageDstPorts(businessFolder.get(0).get("uuid"))).containsExactly("22-22");
        // Folder to the dmz business on 80-443 only: Whale finds no passage, as the baseline wants.
        assertThat(details("3", "folder-office")).isEmpty();

        // New alarms link back to job 1, name the dmz destination, and carry the grouped 80/443
        // passage.
        mvc.perform(get("/queryNewAlarm.action").with(superadmin()))
                .andExpect(jsonPath("$.result[?(@.srcUuid == 'folder-office')].jobUuid", hasItem(JOB + "1")))
                .andExpect(jsonPath("$.result[?(@.srcUuid == 'h5t-biz-office')].dstName", hasItem(containsString("DMZ"))))
                .andExpect(jsonPath("$.result[?(@.srcUuid == 'folder-office')].passages[*].dstPorts", hasItem("80-80,443-443")));
    }

    @Test
    void anAllowedBusinessBaselineWithoutPassageIsAnAlarm() throws Exception {
        dmzPorts("80", "443");
        // The business baseline allows office to dmz, but no passage is found on 80–443, so the
        // alarm has definition "1" and actual "0".
        businessJob.execute(null);
        List<Map<String, Object>> found = details("2", "h5t-biz-office");
        assertThat(found).hasSize(1);
        assertThat(found.get(0)).containsEntry("dst_uuid", "h5t-biz-dmz").containsEntry("definition_allowed", "1").containsEntry("actual_allowed", "0");
        assertThat(jdbc.queryForObject("select content_number from topo_job where uuid = ?", Integer.class, JOB + "2")).isEqualTo(1);
    }

    @Test
    void aCheckWithAlarmsMailsThemToTheAlarmRecipients() throws Exception {
        // Points the application's mail server at the GreenMail port before any alarm is raised.
        saveMailServer(SMTP_PORT);
        // A config row in group 'mail' supplies the alarm recipient.
        jdbc.update("insert into topo_config(`key`, val, `group`) values ('alarm_email_h5t', 'h5-alarm@localhost', 'mail')");
        dmzPorts("80", "443");
        // The folder check raises one alarm, which should produce exactly one mail from the saved
        // sender.
        folderJob.execute(null);

        MimeMessage[] mails = smtp.getReceivedMessagesForDomain("h5-alarm@localhost");
        assertThat(mails).hasSize(1);
        assertThat(mails[0].getSubject()).endsWith("告警通知");
        assertThat(mails[0].getFrom()[0].toString()).isEqualTo("h5-sender@localhost");
    }

    private void saveMailServer(int port) throws Exception {
        mvc.perform(post("/saveMailServer.action").param("configsStr", mailServer(port)).with(superadmin()))
                .andExpect(jsonPath("$.result").value("ok"));
    }

    @Test
    void aMessageTheServerRefusesIsReportedToTheSender() throws Exception {
        // Port 0 picks a free port on loopback with a backlog of 1; closing the socket at the end
        // of the try also ends the server thread.
        try (ServerSocket refusing = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket s = refusing.accept(); BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                        PrintWriter out = new PrintWriter(s.getOutputStream(), true)) {
                    // Greets with 220, then answers 250 to every line except those starting with
                    // MAIL, which get 554, so the client is refused at the sender step.
                    out.print("220 h5\r\n");
                    out.flush();
                    // The for update clause flushes after each reply; the loop ends when the
                    // client closes the connection.
                    for (String line; (line = in.readLine()) != null; out.flush()) {
                        out.print(line.startsWith("MAIL") ? "554 5.7.1 refused\r\n" : "250 h5\r\n");
                    }
                } catch (IOException ignored) {
                }
            }).start();
            MailServerMessage server = new MailServerMessage("127.0.0.1", "h5-sender@localhost", "h5-pw");
            server.setPort(refusing.getLocalPort());
            SPLMailMessage message = new SPLMailMessage("h5-sender@localhost", "h5-alarm@localhost");
            message.setSubject("h5");
            message.setContent("h5");
            // The refusal must surface as a MailException rather than a silent return.
            assertThatThrownBy(() -> new SPLMailServiceImpl(server).sendMessage(message)).isInstanceOf(MailException.class);
        }
    }

    private static String mailServer(int port) {
        // Builds the JSON array that saveMailServer.action and queryConnect.action take: host,
        // sender, password, port and mailSsl "0", all in group mailServer.
        return "[{\"key\":\"smtpName\",\"val\":\"127.0.0.1\",\"group\":\"mailServer\"},"
                + "{\"key\":\"senderEmail\",\"val\":\"h5-sender@localhost\",\"group\":\"mailServer\"},"
                + "{\"key\":\"serverPwd\",\"val\":\"h5-pw\",\"group\":\"mailServer\"},"
                + "{\"key\":\"port\",\"val\":\"" + port + "\",\"group\":\"mailServer\"},"
                + "{\"key\":\"mailSsl\",\"val\":\"0\",\"group\":\"mailServer\"}]";
    }

    @Test
    void savedMailServerSettingsAreReadBackWithoutThePassword() throws Exception {
        saveMailServer(SMTP_PORT);
        // The read-back must omit the password key while still returning the host.
        mvc.perform(get("/queryMailServerConf.action").with(superadmin()))
                .andExpect(jsonPath("$.result[*].key", not(hasItem("serverPwd"))))
                .andExpect(jsonPath("$.result[?(@.key == 'smtpName')].val", hasItem("127.0.0.1")));
    }

    @Test
    void queryConnectSendsATestMailAndAnswersNotSentOnAWrongPort() throws Exception {
        // Result "1" means the test mail was sent, to the sender's own address; the second call on
        // port plus one must answer success false with result "2".
        mvc.perform(post("/queryConnect.action").param("configsStr", mailServer(SMTP_PORT)).with(superadmin()))
                .andExpect(jsonPath("$.success").value(true)).andExpect(jsonPath("$.result").value("1"));
        MimeMessage[] mails = smtp.getReceivedMessagesForDomain("h5-sender@localhost");
        assertThat(mails).hasSize(1);
        assertThat(mails[0].getSubject()).endsWith("-测试邮件");

        mvc.perform(post("/queryConnect.action").param("configsStr", mailServer(SMTP_PORT + 1)).with(superadmin()))
                .andExpect(jsonPath("$.success").value(false)).andExpect(jsonPath("$.result").value("2"));
    }

    @Test
    void queryAlarmConfigListsTheConfigRows() throws Exception {
        // Only asserts that a smtpName row is among the returned keys.
        mvc.perform(get("/queryAlarmConifg.action").with(superadmin()))
                .andExpect(jsonPath("$.result[*].key", hasItem("smtpName")));
    }

    @Test
    void testalAsksWhaleForTheFolderPassages() throws Exception {
        // Asks for office-to-dmz folder passages and expects one whose destination ports start at
        // 22.
        mvc.perform(get("/testal.action").param("srcFolderUuid", "folder-office").param("dstFolderUuid", "folder-dmz").with(superadmin()))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data[*].dstPorts[*].start", hasItem(22)));
    }
}
