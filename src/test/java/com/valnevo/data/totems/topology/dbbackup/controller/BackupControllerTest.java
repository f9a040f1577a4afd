/*
 * Tests the database backup endpoints: the Quartz job behind the weekly setting, running a backup
 * and a restore, upload, download and delete of archives, status and lock handling, disk size,
 * install mode and FTP settings. Backup and restore run in the background and report through the
 * static BackupServiceImpl.BACKUP_LOCK flag and pythonStatusList, so tests call awaitIdle before
 * and after a job. Files and rows are named with a millisecond timestamp and removed in finally
 * blocks, and the weekly test writes back the setting it found. The archive and entry helpers
 * build and read .tar.gz bytes in memory.
 */
package com.valnevo.data.totems.topology.dbbackup.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;
import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.quartz.CronTrigger;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.TriggerKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.mock.web.MockMultipartFile;

import com.valnevo.data.totems.topology.TopologyTestBase;
import com.valnevo.data.totems.topology.dbbackup.schedule.DbBackupUtil;
import com.valnevo.data.totems.topology.dbbackup.service.impl.BackupServiceImpl;

class BackupControllerTest extends TopologyTestBase {

    /**
     * Config key of the scheduled backup. Its value has the form enabled,day,HH:mm:ss, for example
     * "true,3,02:30:00".
     */
    static final String WEEKLY = "weekautoBackup";
    /**
     * Key of the trigger the weekly setting creates, checked both by its cron expression and by
     * whether it exists.
     */
    static final TriggerKey TRIGGER = TriggerKey.triggerKey(DbBackupUtil.DBBACKUP_JOBNAME, DbBackupUtil.DBBACKUP_DAEMON_GROUP);

    @Value("${server.root.basedir}")
    String basedir;

    @Autowired
    Scheduler scheduler;

    /** Backup and restore run only on a CentOS/RHEL 7 host: stand one in where the file is absent. */
    @BeforeAll
    static void standInCentos7() throws IOException {
        Path release = Path.of("/etc/redhat-release");
        // An existing release file is left untouched.
        if (!Files.exists(release)) {
            Files.writeString(release, "CentOS Linux release 7.9.2009 (Core)\n");
        }
    }

    /**
     * Folder under server.root.basedir where backups and accepted uploads are stored.
     */
    Path backupDir() {
        return Path.of(basedir, "topologyBackupDir");
    }

    /**
     * Polls the static lock every 200 ms for up to 120 s, then fails the test if a job still holds
     * it. System.nanoTime keeps the wait unaffected by wall-clock changes.
     */
    static void awaitIdle() throws InterruptedException {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(120);
        while (BackupServiceImpl.BACKUP_LOCK && System.nanoTime() < deadline) {
            Thread.sleep(200);
        }
        assertThat(BackupServiceImpl.BACKUP_LOCK).isFalse();
    }

    /**
     * Only the HTTP status is checked here. Callers verify the effect through the scheduler or the
     * table.
     */
    void saveConfig(String key, String value) throws Exception {
        mvc.perform(post("/db/addBackupConfig.action").with(superadmin()).param("key", key).param("value", value))
                .andExpect(status().isOk());
    }

    /**
     * Taking the first of a list returns absent on zero rows, where queryForObject would throw.
     */
    String configValue(String key, String absent) {
        return jdbc.queryForList("select configvalue from topo_backup_config where configkey = ?", String.class, key)
                .stream().findFirst().orElse(absent);
    }

    @Test
    void weeklySettingSchedulesUpdatesAndRemovesTheJob() throws Exception {
        // With no row present, the finally block writes this disabled value, so the test ends with
        // the job off either way.
        String before = configValue(WEEKLY, "false,1,02:00:00");
        try {
            saveConfig(WEEKLY, "true,3,02:30:00");
            // Day 3 at 02:30:00 yields seconds 00, minutes 30, hours 02, day-of-month ?, and
            // day-of-week WED, so day numbers start with 1 for Monday.
            assertThat(((CronTrigger) scheduler.getTrigger(TRIGGER)).getCronExpression()).isEqualTo("00 30 02 ? * WED *");

            // day 0 = every day; saving the key again updates its one row
            saveConfig(WEEKLY, "true,0,01:15:00");
            // The daily form puts * in day of month and ? in day of week.
            assertThat(((CronTrigger) scheduler.getTrigger(TRIGGER)).getCronExpression()).isEqualTo("00 15 01 * * ? *");
            assertThat(jdbc.queryForObject("select count(*) from topo_backup_config where configkey = ?", Integer.class, WEEKLY))
                    .isEqualTo(1);
            mvc.perform(post("/db/querybackupconfig.action").with(superadmin()).param("key", WEEKLY))
                    .andExpect(jsonPath("$.result.configvalue").value("true,0,01:15:00"));

            saveConfig(WEEKLY, "false,0,01:15:00");
            // Disabling deletes both the trigger and its job rather than leaving them paused.
            assertThat(scheduler.checkExists(TRIGGER)).isFalse();
            assertThat(scheduler.checkExists(new JobKey(DbBackupUtil.DBBACKUP_JOBNAME, DbBackupUtil.DBBACKUP_DAEMON_GROUP))).isFalse();
        } finally {
            saveConfig(WEEKLY, before);
        }
    }

    @Test
    void backupListsDownloadsAndRestoresTheDatabase() throws Exception {
        // No underscore, since backup descriptions containing one are refused.
        String name = "h4bk" + System.currentTimeMillis();
        Path file = backupDir().resolve(name + ".tar.gz");
        try {
            // Waits out any earlier job so the lock does not refuse this backup.
            awaitIdle();
            mvc.perform(post("/db/backup.action").with(superadmin()).param("description", name))
                    .andExpect(jsonPath("$.status").value("0"));
            awaitIdle();
            // the lock is released before the record is written
            long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
            while (jdbc.queryForObject("select count(*) from topo_backup_record where filename = ?", Integer.class, name + ".tar.gz") == 0
                    && System.nanoTime() < deadline) {
                Thread.sleep(100);
            }
            // If the row never appeared within the deadline, queryForMap throws and the test
            // fails.
            Map<String, Object> record = jdbc.queryForMap("select * from topo_backup_record where filename = ?", name + ".tar.gz");
            assertThat(record.get("size")).asString().isNotBlank();
            // A backup made here leaves position null, while an uploaded archive records the
            // backup folder.
            assertThat(record.get("position")).isNull();
            mvc.perform(post("/db/querybackupdata.action").with(superadmin()).param("size", "1000"))
                    .andExpect(jsonPath("$.rows[?(@.filename == '" + name + ".tar.gz')].size").isNotEmpty());
            // list[4] is the fifth status step, which after a backup reports the compress step
            // finished ok.
            mvc.perform(post("/db/getBackupOrRecoverStatusData.action").with(superadmin()))
                    .andExpect(jsonPath("$.list[4]").value("备份 压缩 ok"));

            byte[] archive = mvc.perform(post("/db/downloadBackupDate.action").with(superadmin()).param("filePath", name + ".tar.gz"))
                    .andExpect(status().isOk()).andReturn().getResponse().getContentAsByteArray();
            // The dump inside the downloaded archive must contain the topo_backup_record schema.
            assertThat(entry(archive, name + "/mysql/topology.sql")).contains("CREATE TABLE `topo_backup_record`");
            // A filePath climbing out of the backup folder with ../ answers 404.
            mvc.perform(post("/db/downloadBackupDate.action").with(superadmin()).param("filePath", "../" + name + ".tar.gz"))
                    .andExpect(status().isNotFound());

            // a row added after the backup is gone after restoring it
            jdbc.update("insert into topo_backup_config (configkey, configvalue) values (?, 'h4')", name);
            // Restoring the backup just taken must roll back the row inserted after it.
            mvc.perform(post("/db/dbRestore.action").with(superadmin()).param("filename", name + ".tar.gz").param("description", name))
                    .andExpect(jsonPath("$.status").value("0"));
            awaitIdle();
            assertThat(configValue(name, null)).isNull();
            // After a restore the list holds exactly five stages in order: unpack, mysql,
            // attachments, mongodb and whale.
            assertThat(BackupServiceImpl.pythonStatusList).containsExactly(
                    "还原 解压缩 ok", "还原 mysql ok", "还原 附件 ok", "还原 mongodb ok", "还原 whale ok");
        } finally {
            jdbc.update("delete from topo_backup_config where configkey = ?", name);
            jdbc.update("delete from topo_backup_record where filename = ?", name + ".tar.gz");
            Files.deleteIfExists(file);
        }
    }

    @Test
    void backupRefusalsLockStatusAndReset() throws Exception {
        // The underscore check refuses the request before any job starts.
        mvc.perform(post("/db/backup.action").with(superadmin()).param("description", "h4_bad"))
                .andExpect(jsonPath("$.status").value("-1"))
                .andExpect(jsonPath("$.data.result").value("名称中不能出现下划线 “_”！"));
        awaitIdle();
        // Setting the lock by hand simulates a running job. The finally block must clear it, or
        // later backup tests would be refused until awaitIdle times out.
        BackupServiceImpl.BACKUP_LOCK = true;
        try {
            mvc.perform(post("/db/backup.action").with(superadmin()).param("description", "h4locked"))
                    .andExpect(jsonPath("$.status").value("-1"))
                    .andExpect(jsonPath("$.data.result").value("有备份或还原任务正在进行，请稍后再试"));
            mvc.perform(post("/db/dbRestore.action").with(superadmin()).param("filename", "x").param("description", "h4locked"))
                    .andExpect(jsonPath("$.status").value("-1"));
            // Status is -1 while locked, and after resetStatus the same call reports 0.
            mvc.perform(post("/db/getBackupOrRecoverStatusData.action").with(superadmin())).andExpect(jsonPath("$.status").value(-1));
            mvc.perform(post("/db/resetStatus.action").with(superadmin())).andExpect(jsonPath("$.success").value(true));
            mvc.perform(post("/db/getBackupOrRecoverStatusData.action").with(superadmin())).andExpect(jsonPath("$.status").value(0));
        } finally {
            BackupServiceImpl.BACKUP_LOCK = false;
        }
    }

    @Test
    void freeDiskSizeAndInstallMode() throws Exception {
        mvc.perform(post("/db/getFreeDiskSize.action").with(superadmin()))
                .andExpect(jsonPath("$.result").value(org.hamcrest.Matchers.matchesPattern("[0-9.,]+[KMGTP]?")));
        // An unset or empty NODE_MODE expects status 0, and any other value expects -1.
        boolean plain = System.getenv("NODE_MODE") == null || System.getenv("NODE_MODE").isEmpty();
        mvc.perform(post("/db/getMasterOrSlave.action").with(superadmin())).andExpect(jsonPath("$.status").value(plain ? 0 : -1));
    }

    @Test
    void uploadChecksTheArchiveAndDeleteRemovesTheFile() throws Exception {
        String name = "h4up" + System.currentTimeMillis();
        Path file = backupDir().resolve(name + ".tar.gz");
        try {
            // The first archive has no attachment folder, so it is refused and must not leave
            // name.tar.gz behind. The second has the folders but a .zip name and is refused as
            // well.
            mvc.perform(multipart("/db/uploadBackupDate.action").file(upload(name + ".tar.gz", archive(name, "mysql", "mongo")))
                    .with(superadmin())).andExpect(jsonPath("$.msg").value("文件不合法！"));
            assertThat(file).doesNotExist();
            mvc.perform(multipart("/db/uploadBackupDate.action").file(upload(name + ".zip", archive(name, "mysql", "mongo", "attachment")))
                    .with(superadmin())).andExpect(jsonPath("$.msg").value("文件不合法！"));

            // With mysql, mongo and attachment folders and a .tar.gz name, the archive is saved in
            // the backup folder and recorded with its name, minus the extension, as the
            // description.
            mvc.perform(multipart("/db/uploadBackupDate.action").file(upload(name + ".tar.gz", archive(name, "mysql", "mongo", "attachment")))
                    .with(superadmin())).andExpect(jsonPath("$.result").value("OK"));
            assertThat(file).exists();
            Map<String, Object> record = jdbc.queryForMap("select * from topo_backup_record where filename = ?", name + ".tar.gz");
            assertThat(Path.of((String) record.get("position"))).isEqualTo(backupDir());
            assertThat(record.get("description")).isEqualTo(name);

            // Deleting by id removes both the record and the archive file.
            mvc.perform(post("/db/deletebackupdata.action").with(superadmin()).param("ids", record.get("id").toString()))
                    .andExpect(status().isOk());
            assertThat(file).doesNotExist();
            assertThat(jdbc.queryForObject("select count(*) from topo_backup_record where id = ?", Integer.class, record.get("id"))).isZero();
        } finally {
            jdbc.update("delete from topo_backup_record where filename = ?", name + ".tar.gz");
            Files.deleteIfExists(file);
        }
    }

    @Test
    void ftpSettingsSaveUpdateAndList() throws Exception {
        String user = "h4ftp" + System.currentTimeMillis();
        try {
            mvc.perform(post("/db/saveOrUpdateBackupFtp.action").with(superadmin()).param("ftpHost", "10.0.0.300")
                    .param("ftpPort", "21").param("ftpUser", user).param("enabled", "0").param("ftpFolder", "bk"))
                    .andExpect(jsonPath("$.status").value("-1"));
            // Without an id the save creates a row. The reply adds a trailing slash to the folder
            // (bk becomes bk/) and carries the new id, which the update below reuses.
            String id = com.jayway.jsonpath.JsonPath.read(mvc.perform(post("/db/saveOrUpdateBackupFtp.action").with(superadmin())
                    .param("ftpHost", "10.0.0.5").param("ftpPort", "21").param("ftpUser", user).param("enabled", "0").param("ftpFolder", "bk"))
                    .andExpect(jsonPath("$.status").value("0"))
                    .andExpect(jsonPath("$.result.ftpFolder").value("bk/"))
                    .andReturn().getResponse().getContentAsString(), "$.result.id");
            // Sending that id updates the same row, so the list for this user still holds one
            // entry, showing the new host and port.
            mvc.perform(post("/db/saveOrUpdateBackupFtp.action").with(superadmin()).param("id", id).param("ftpHost", "10.0.0.6")
                    .param("ftpPort", "2121").param("ftpUser", user).param("enabled", "0").param("ftpFolder", "bk2/"))
                    .andExpect(jsonPath("$.status").value("0"));
            mvc.perform(post("/db/getBackupFtpList.action").with(superadmin()).param("ftpUser", user))
                    .andExpect(jsonPath("$.result.length()").value(1))
                    .andExpect(jsonPath("$.result[0].ftpHost").value("10.0.0.6"))
                    .andExpect(jsonPath("$.result[0].ftpPort").value("2121"));
        } finally {
            jdbc.update("delete from topo_backup_ftp where ftp_user = ?", user);
        }
    }

    static MockMultipartFile upload(String fileName, byte[] content) {
        // The file name alone sets the extension the endpoint checks.
        return new MockMultipartFile("file", fileName, "application/gzip", content);
    }

    /** A .tar.gz holding the folder name/ with the given sub-folders and name/mysql/topology.sql. */
    static byte[] archive(String name, String... folders) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the tar stream also finishes the gzip stream, so the bytes are complete only
        // after the try block.
        try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new GzipCompressorOutputStream(bytes))) {
            tar.putArchiveEntry(new TarArchiveEntry(name + "/"));
            tar.closeArchiveEntry();
            for (String folder : folders) {
                tar.putArchiveEntry(new TarArchiveEntry(name + "/" + folder + "/"));
                tar.closeArchiveEntry();
            }
            byte[] sql = "select 1;\n".getBytes(StandardCharsets.UTF_8);
            // Directory entries carry no data, but the dump entry needs its size set before
            // writing, because the tar stream rejects writes beyond the size in its header.
            TarArchiveEntry dump = new TarArchiveEntry(name + "/mysql/topology.sql");
            dump.setSize(sql.length);
            tar.putArchiveEntry(dump);
            tar.write(sql);
            tar.closeArchiveEntry();
        }
        return bytes.toByteArray();
    }

    /**
     * Scans entries in order and reads the first one whose name equals path as UTF-8 from the
     * stream positioned at its data. Returns null when no entry matches.
     */
    static String entry(byte[] archive, String path) throws IOException {
        try (TarArchiveInputStream tar = new TarArchiveInputStream(new GzipCompressorInputStream(new ByteArrayInputStream(archive)))) {
            for (TarArchiveEntry e = tar.getNextTarEntry(); e != null; e = tar.getNextTarEntry()) {
                if (e.getName().equals(path)) {
                    return IOUtils.toString(tar, StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }
}
