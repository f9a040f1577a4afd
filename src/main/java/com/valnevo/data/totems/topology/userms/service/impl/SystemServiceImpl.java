/*
 * Builds a SysStatus snapshot from several sources: uptime since the recorded start, current time,
 * application version, operating system string, database version and size, and disk usage of the
 * configured base directory. A failure while measuring the database size is logged and leaves that
 * field unset. The other steps are not guarded.
 */
package com.valnevo.data.totems.topology.userms.service.impl;

import com.valnevo.data.totems.topology.userms.common.StaticVariablesClass;
import com.valnevo.data.totems.topology.userms.data.domain.SysStatus;
import com.valnevo.data.totems.topology.userms.data.repository.SystemRepository;
import com.valnevo.data.totems.topology.userms.service.SystemService;
import com.valnevo.data.totems.topology.userms.version.VersionManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class SystemServiceImpl implements SystemService {
    private static final Logger logger = Logger.getLogger(SystemServiceImpl.class);

    /**
     * Bytes in a gibibyte, held as a double so divisions keep their fraction.
     */
    private static final double GB = 1024d * 1024 * 1024;

    @Autowired
    private SystemRepository systemRepository;

    @Autowired
    private VersionManager versionManager;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Value("${server.root.basedir}")
    private String serverRootBasedir;

    @Override
    public SysStatus getSystemInfo() {
        SysStatus sysStatus = new SysStatus();
        long now = System.currentTimeMillis();
        // UMS 启动完成时记下的时间；未记下时取类加载时间
        long startDate = StaticVariablesClass.startDate > 0 ? StaticVariablesClass.startDate
                : com.valnevo.data.totems.topology.common.StaticVariablesClass.startDate;
        sysStatus.setRumTime(formatDuration(now - startDate));
        sysStatus.setSysTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
        sysStatus.setSoftVersion(versionManager.getVersionNO());
        String sysVersion = com.valnevo.data.totems.topology.common.StaticVariablesClass.sysversion;
        // When the shared value is blank, falls back to the JVM's os.name and os.version
        // properties.
        if (StringUtils.isBlank(sysVersion)) {
            sysVersion = System.getProperty("os.name") + " " + System.getProperty("os.version");
        }
        sysStatus.setSysVersion(sysVersion);
        sysStatus.setDbVersion(systemRepository.getDBVersion());
        try {
            // Sums data and index lengths of every table in the current schema; ifnull gives 0
            // when there are none. 5242880 bytes prints as "5.00MB".
            Long dbBytes = jdbcTemplate.queryForObject(
                    "select ifnull(sum(data_length + index_length), 0) from information_schema.tables where table_schema = database()",
                    Long.class);
            sysStatus.setDbSize(String.format("%.2fMB", (dbBytes == null ? 0 : dbBytes) / 1024d / 1024d));
        } catch (Exception e) {
            logger.error("get db size error", e);
        }
        // If the property is missing or the path does not exist, the file system root is measured
        // instead.
        File disk = serverRootBasedir == null ? null : new File(serverRootBasedir);
        if (disk == null || !disk.exists()) {
            disk = new File(File.separator);
        }
        long total = disk.getTotalSpace();
        // Space not usable by this JVM counts as used: 500 GiB total with 200 GiB usable prints
        // "300.00G/500.00G".
        long used = total - disk.getUsableSpace();
        sysStatus.setDiskSize(String.format("%.2fG/%.2fG", used / GB, total / GB));
        return sysStatus;
    }

    private String formatDuration(long millis) {
        // Negative durations clamp to zero and seconds are dropped. 90,061,000 ms is 1501 minutes,
        // which gives 1 day, 1 hour and 1 minute: "1天1小时1分钟".
        long minutes = Math.max(millis, 0) / 60000;
        long days = minutes / (24 * 60);
        long hours = minutes % (24 * 60) / 60;
        return days + "天" + hours + "小时" + minutes % 60 + "分钟";
    }
}
