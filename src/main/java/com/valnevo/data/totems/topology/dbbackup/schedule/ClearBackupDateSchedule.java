/*
 * Runs once a day and asks BackupService to clear old backup data, then records the outcome as a
 * business log entry. A static flag stops a second run from starting while one is still in
 * progress, and the flag is reset whether the run succeeds or fails.
 */
package com.valnevo.data.totems.topology.dbbackup.schedule;

import com.valnevo.data.totems.log.client.LogClientSimple;
import com.valnevo.data.totems.log.common.enums.BusinessLogType;
import com.valnevo.data.totems.log.common.enums.LogLevel;
import com.valnevo.data.totems.topology.dbbackup.service.BackupService;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * @Description
 *   定时任务，每天晚上 22：00 清理数据库备份历史数据
 */
@Component
@Configurable
@EnableScheduling
public class ClearBackupDateSchedule {

    private static final Logger logger = Logger.getLogger(ClearBackupDateSchedule.class);
    /**
     * Shared by every instance because it is static; it is true only while jobByCron is running.
     */
    public static boolean started = false;
    
    @Autowired
    private BackupService backupService;
    
    @Autowired
    LogClientSimple logClientSimple;
    
    /**
     * Spring cron fields are second, minute, hour, day, month and weekday, so this fires at
     * 22:00:00 every day.
     */
    @Scheduled(cron = "0 0 22 * * ?")
    public void jobByCron() {
        // A firing that starts while a previous run is still active returns at once and skips that
        // day's cleanup.
        if(started)
        {
            return;
        }
        try
        {
            started = true;
            logger.info("开始清理备份历史数据");
            String resut = backupService.clearBackupDate();
            // Only the exact string "OK" counts as success; any other value, null included, is
            // logged as the failure reason.
            if("OK".equals(resut)){
                logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYSTEM_MANAGE.getId()+"", "数据库维护-历史数据清理成功。");
            }else{
                logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYSTEM_MANAGE.getId()+"", "数据库维护-历史数据清理失败,失败原因："+resut);
            }
        }catch (Exception e) {
            // Exceptions go only to the log4j logger and produce no business log entry.
            logger.error("清理备份数据出现异常：", e);
        } finally
        {
            // Resetting the flag in finally ensures that a failed run does not block every later
            // firing.
            started = false;
        }
    }
       
}
