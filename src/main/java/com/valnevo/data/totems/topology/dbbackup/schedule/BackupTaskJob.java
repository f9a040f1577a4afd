/*
 * Quartz job that, each time it fires, runs a full database backup through BackupService and then
 * writes an INFO business log entry. DbBackupUtil registers it under the dbbackupjob key and a
 * cron trigger, so the scheduler creates and calls it rather than application code.
 */
package com.valnevo.data.totems.topology.dbbackup.schedule;

import com.valnevo.data.totems.log.client.LogClientSimple;
import com.valnevo.data.totems.log.common.enums.BusinessLogType;
import com.valnevo.data.totems.log.common.enums.LogLevel;
import com.valnevo.data.totems.topology.common.DateTimeUtil;
import com.valnevo.data.totems.topology.dbbackup.data.domain.BackupFtp;
import com.valnevo.data.totems.topology.dbbackup.service.BackupService;

import java.util.Date;
import java.util.List;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 描述：数据库定时备份定时任务
 */
public class BackupTaskJob implements Job {
   
   private  @Autowired BackupService backupService;
   
   @Autowired
   LogClientSimple logClientSimple;
   
   /**
    * 执行定时任务
    */
   @Override
   public void execute(JobExecutionContext arg0) throws JobExecutionException {
       
       Date date = new Date();
       // The description is "dbBak" followed by the firing time formatted as yyyyMMddHHmmss, which
       // gives each run a distinct label down to the second.
       String description="dbBak"+DateTimeUtil.getCurrentDate("yyyyMMddHHmmss",date.getTime());
       
       BackupFtp backupFtp=new BackupFtp();
       backupFtp.setEnabled("0");
       List<BackupFtp> backupFtpList = backupService.findBackupFtpList(backupFtp);
       BackupFtp backupFtp2 = new BackupFtp();
       // backupFtp2 takes the entry only when exactly one matches the probe whose enabled is "0";
       // with none, or with several, it stays an empty BackupFtp.
       if (backupFtpList != null && backupFtpList.size() == 1){
           backupFtp2 = backupFtpList.get(0);
       }
       backupService.databaseBackup("定时任务-数据备份",description);
       
       // This entry is written only after databaseBackup returns, and it holds the same
       // description that was passed to the backup.
       logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYSTEM_MANAGE.getId()+"", "系统维护-数据备份-开始:"+description);
   }

}
