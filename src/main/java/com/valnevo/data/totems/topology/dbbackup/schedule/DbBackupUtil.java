/*
 * Registers, updates and removes the Quartz cron job that runs BackupTaskJob.
 * startDevsConfBackupTask does nothing unless the weekly backup switch is on; otherwise it
 * schedules the job with CronJobExpression.EXPRESSION_DB_BACKUP. The job and its trigger share one
 * name and group, and deleteBackupJob relies on that when it removes the trigger by the same
 * constants.
 */
package com.valnevo.data.totems.topology.dbbackup.schedule;

import com.valnevo.data.totems.topology.common.CronJobExpression;
import com.valnevo.data.totems.topology.common.StaticVariablesClass;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;
import org.quartz.CronScheduleBuilder;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 数据库备份操作
 */
@Component
public class DbBackupUtil {

    @Autowired
    private Scheduler scheduler;

    private static Logger logger = Logger.getLogger(DbBackupUtil.class);

    
    /**
     * The group used for both the JobKey and the TriggerKey of the backup job.
     */
    public static final String DBBACKUP_DAEMON_GROUP = "dbBackupDaemon";
    public static final String DBBACKUP_JOBNAME = "dbbackupjob";
    
    

    /**
     * 启动任务
     */
    public void startDevsConfBackupTask() {
        // 周备份计划未开启时不加入定时任务组
        if (!StaticVariablesClass.weekbackupswitch) {
            logger.info("没有配置周备份计划或者周备份计划没有开启，所以不开启定时任务");
            return;
        }
        try {
            // A failure to schedule is logged and swallowed, so callers cannot tell whether the
            // task was registered.
            scheduleAddNewTask(CronJobExpression.EXPRESSION_DB_BACKUP);
        } catch (Exception e) {
            logger.error("备份任务出现异常", e);
        }
    }
    
    /**
     * 添加任务
     * 
     * @param cron
     * @throws Exception
     */
    private void scheduleAddNewTask(String cron) throws Exception {

        // 触发时间，定义任务立即触发
        Date triggerStartTime = new Date();
        Calendar calendar = Calendar.getInstance();


        // Both assignments give the current moment, so the first firing is the next cron match
        // after now.
        triggerStartTime = calendar.getTime();

        JobKey jobKey = new JobKey(DBBACKUP_JOBNAME, DBBACKUP_DAEMON_GROUP);

        // Returns null when no job has been stored under this key, and that choice picks the
        // create branch or the update branch.
        JobDetail jobDetail = scheduler.getJobDetail(jobKey);

        Trigger trigger = null;

        TriggerKey triggerKey = TriggerKey.triggerKey(DBBACKUP_JOBNAME, DBBACKUP_DAEMON_GROUP);

        // 通过触发器名和cron 表达式创建 Trigger
        CronScheduleBuilder cronScheduleBuilder = CronScheduleBuilder.cronSchedule(cron);
        // Firings missed while the scheduler is down are dropped, not run late, and the trigger
        // waits for its next cron match.
        cronScheduleBuilder = cronScheduleBuilder.withMisfireHandlingInstructionDoNothing();
        trigger = TriggerBuilder.newTrigger().withSchedule(cronScheduleBuilder).withIdentity(triggerKey)
                .startAt(triggerStartTime).build();

        // 调度容器设置JobDetail和Trigger
        if (null == jobDetail) {

            // Quartz creates a new BackupTaskJob instance for each execution, so the job class
            // keeps no state between runs.
            jobDetail = JobBuilder.newJob(BackupTaskJob.class).withIdentity(jobKey).build();
            scheduler.scheduleJob(jobDetail, trigger);
            logger.info("添加任务 " + DBBACKUP_JOBNAME + " 表达式(" + cron + ")");

        } else {
            // 任务已存在，那么更新相应的定时设置
            // 按新的cronExpression表达式重新构建trigger
            // 按新的trigger重新设置job执行
            Set<Trigger> triggerSet = new HashSet<Trigger>();
            triggerSet.add(trigger);
            // Passing true replaces the job's existing triggers, so a new cron expression takes
            // effect in place of the old one.
            scheduler.scheduleJob(jobDetail, triggerSet, true);
            logger.info("更新任务 " + DBBACKUP_JOBNAME + " 表达式(" + cron + ")");
        }
    }



    /**
     * 删除任务
     */
    public void deleteBackupJob() {
        try {
            TriggerKey triggerKey = TriggerKey.triggerKey(DBBACKUP_JOBNAME, DBBACKUP_DAEMON_GROUP);

            // Checking first makes the delete a no-op when the task was never scheduled or was
            // already removed.
            if (scheduler.checkExists(triggerKey)) {
                scheduler.pauseTrigger(triggerKey);
                // Quartz also deletes a non-durable job once its last trigger is unscheduled, and
                // JobBuilder makes jobs non-durable by default.
                scheduler.unscheduleJob(triggerKey);
                logger.info("删除任务 " + DBBACKUP_JOBNAME);
            }
        } catch (Exception e) {
            // Errors are logged and not rethrown, so a failed delete leaves the trigger in place
            // without telling the caller.
            logger.error("删除备份任务时出现异常", e);
        }
    }
}
