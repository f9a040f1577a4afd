/*
 * Exercises the database backup schedules against the running application. The weekly test turns
 * the weekly setting on through the config endpoint and fires the backup job through the Quartz
 * scheduler. It polls the record table until one new dump row appears, then deletes that record
 * over HTTP and expects the file to be gone. The clean-up test plants two aged backup files with
 * matching rows and calls the nightly schedule's method itself. Both tests read the previous
 * config value first and write it back in finally, so the shared config table is left as it was
 * found.
 */
package com.valnevo.data.totems.topology.dbbackup.schedule;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.sql.Timestamp;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

import com.valnevo.data.totems.topology.TopologyTestBase;
import com.valnevo.data.totems.topology.dbbackup.service.impl.BackupServiceImpl;

class BackupSchedulesTest extends TopologyTestBase {

    @Value("${server.root.basedir}")
    String basedir;

    @Autowired
    Scheduler scheduler;

    @Autowired
    ClearBackupDateSchedule clearBackupDateSchedule;

    /** Backup runs only on a CentOS/RHEL 7 host: stand one in where the file is absent. */
    @BeforeAll
    static void standInCentos7() throws IOException {
        // The release file is written only when it is absent, so a host that already has one keeps
        // its own content, and nothing here removes it afterwards.
        Path release = Path.of("/etc/redhat-release");
        if (!Files.exists(release)) {
            Files.writeString(release, "CentOS Linux release 7.9.2009 (Core)\n");
        }
    }

    Path backupDir() {
        return Path.of(basedir, "topologyBackupDir");
    }

    /**
     * Posts one key/value pair as superadmin and requires HTTP 200. Both tests use it to set a
     * config value and later to restore it.
     */
    void saveConfig(String key, String value) throws Exception {
        mvc.perform(post("/db/addBackupConfig.action").with(superadmin()).param("key", key).param("value", value))
                .andExpect(status().isOk());
    }

    /**
     * Returns the first stored value for the key, or the given default when no row exists, so the
     * restore in finally always has a value to write.
     */
    String configValue(String key, String absent) {
        return jdbc.queryForList("select configvalue from topo_backup_config where configkey = ?", String.class, key)
                .stream().findFirst().orElse(absent);
    }

    @Test
    void weeklyJobBacksUpAndDeletingItsRecordRemovesTheFile() throws Exception {
        // Remembered so the finally block can write it back. The default is used when the key has
        // no row yet.
        String before = configValue("weekautoBackup", "false,1,02:00:00");
        // Set one second early so a record written right after the trigger still matches time >=
        // start. The same bound limits the clean-up delete to rows of this run.
        Timestamp start = new Timestamp(System.currentTimeMillis() - 1000);
        Path file = null;
        try {
            saveConfig("weekautoBackup", "true,1,03:00:00");
            // Fires the job now by its key rather than at its scheduled time. The job runs on a
            // scheduler thread, hence the polling below.
            scheduler.triggerJob(new JobKey(DbBackupUtil.DBBACKUP_JOBNAME, DbBackupUtil.DBBACKUP_DAEMON_GROUP));
            List<Map<String, Object>> rows = List.of();
            // Polls every 200 ms for up to 120 s. If no row appears, the loop ends with an empty
            // list and the size check fails.
            long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(120);
            while (rows.isEmpty() && System.nanoTime() < deadline) {
                Thread.sleep(200);
                rows = jdbc.queryForList("select * from topo_backup_record where filename like 'dbBak%' and time >= ?", start);
            }
            assertThat(rows).hasSize(1);
            Map<String, Object> record = rows.get(0);
            assertThat(record.get("position")).isNull();
            file = backupDir().resolve((String) record.get("filename"));
            assertThat(file).exists();
            // The backup lock flag must be cleared by the time the record exists.
            assertThat(BackupServiceImpl.BACKUP_LOCK).isFalse();

            // Deletes by the record's id, and the file on disk must go with the row.
            mvc.perform(post("/db/deletebackupdata.action").with(superadmin()).param("ids", record.get("id").toString()))
                    .andExpect(status().isOk());
            assertThat(file).doesNotExist();
        } finally {
            saveConfig("weekautoBackup", before);
            // Removes this run's rows even when an assertion failed midway. The file is handled
            // separately because file is only set once a record was found.
            jdbc.update("delete from topo_backup_record where filename like 'dbBak%' and time >= ?", start);
            if (file != null) {
                Files.deleteIfExists(file);
            }
        }
    }

    @Test
    void nightlyCleanUpDropsRecordsAndFilesOlderThanKeeptime() throws Exception {
        String before = configValue("keeptime", "1");
        // The millisecond suffix makes the file names and the description unique to this run, so
        // the description selects only this test's rows.
        String name = "h4old" + System.currentTimeMillis();
        Path old = backupDir().resolve(name + "a.tar.gz");
        Path recent = backupDir().resolve(name + "b.tar.gz");
        try {
            saveConfig("keeptime", "2"); // 180 days
            // Reads the value back through the query endpoint to prove the save took effect before
            // the clean-up runs.
            mvc.perform(post("/db/querybackupconfig.action").with(superadmin()).param("key", "keeptime"))
                    .andExpect(jsonPath("$.result.configvalue").value("2"));
            Instant now = Instant.now();
            // Each pair is a file and its age in days: 200 is past the 180-day limit and 100 is
            // within it, so only the first should be removed.
            for (Object[] f : new Object[][] {{old, 200}, {recent, 100}}) {
                Path path = (Path) f[0];
                Instant time = now.minus((Integer) f[1], ChronoUnit.DAYS);
                // Created in case no backup has ever written the directory on this host.
                Files.createDirectories(backupDir());
                Files.write(path, new byte[] {1});
                // Both the file's modified time and the row's time are set back, so the file and
                // its record carry the same age.
                Files.setLastModifiedTime(path, FileTime.from(time));
                jdbc.update("insert into topo_backup_record (filename, size, time, description) values (?, '1K', ?, ?)",
                        path.getFileName().toString(), Timestamp.from(time), name);
            }

            // Calls the schedule's method directly instead of waiting for its cron time.
            clearBackupDateSchedule.jobByCron();

            // Of the two rows tagged with this run's description, only the 100-day one may remain.
            assertThat(jdbc.queryForList("select filename from topo_backup_record where description = ?", String.class, name))
                    .containsExactly(recent.getFileName().toString());
            assertThat(old).doesNotExist();
            assertThat(recent).exists();
        } finally {
            // Restores keeptime and removes both rows and both files whether or not the checks
            // passed.
            saveConfig("keeptime", before);
            jdbc.update("delete from topo_backup_record where description = ?", name);
            Files.deleteIfExists(old);
            Files.deleteIfExists(recent);
        }
    }
}
