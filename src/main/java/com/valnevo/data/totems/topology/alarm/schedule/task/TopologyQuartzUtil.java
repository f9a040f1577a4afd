/*
 * Registers and replaces Quartz jobs for topology gathering, turning stored polling cycles into
 * either cron triggers or fixed-interval triggers. startGatherDaemonThread and
 * startOrUpdateGatherJob both go through addOrUpdateJob. addOrUpdateJob builds one trigger keyed
 * by job name and group, then either schedules a new job or replaces the job and trigger that
 * already use that key. Time-window cycles are first turned into a cron string by getCronStrBy,
 * while interval cycles pass their minute count straight through. deletejobByKey looks up the
 * trigger by the same name and group, so callers must pass the names that addOrUpdateJob assigned.
 */
package com.valnevo.data.totems.topology.alarm.schedule.task;

import com.valnevo.data.totems.topology.alarm.dao.ConfigRepository;
import com.valnevo.data.totems.topology.basic.node.dao.CycleDAO;
import com.valnevo.data.totems.topology.basic.node.domain.Cycle;
import com.valnevo.data.totems.topology.basic.node.schedule.job.JobGatherThread;
import com.valnevo.data.totems.topology.basic.node.schedule.job.RollPolingJob;
import com.valnevo.totems.common.lang.TotemsStringUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TopologyQuartzUtil {
    private static final Logger logger = LoggerFactory.getLogger(TopologyQuartzUtil.class);

    @Autowired
    private Scheduler scheduler;

    @Autowired
    private ConfigRepository configRepository;

    @Autowired
    private CycleDAO cycleDAO;


    /**
     * Schedules JobGatherThread to repeat every minute, starting now. The null name makes
     * addOrUpdateJob fall back to the class simple name "JobGatherThread" in group
     * TopologyGatherThread.
     */
    public void startGatherDaemonThread(Boolean init) throws SchedulerException {
        String  interval = "1";
        int  delayMinute = 0;

        addOrUpdateJob(null, interval, delayMinute, JobGatherThread.class, "TopologyGatherThread", null);

    }
    /**
     * 添加定时任务
     * @param cycles
     */


    public void  startOrUpdateGatherJob(List<Cycle> cycles) throws  SchedulerException {
        boolean flag = false;

        int delayMinute = 0;
        // With a null list, every open cycle is loaded and each trigger starts 2 minutes from now;
        // a list supplied by the caller starts its triggers immediately.
        if(null == cycles) {
            flag = true;
            delayMinute = 2;
            //未传入周期时，读取全部已开启的周期
            cycles = cycleDAO.findAllOpenCyclesByType();
        }
        for(Cycle cycle : cycles) {
            String cronStr = null;

            // type picks the trigger kind: 1 builds a cron expression from day, week, hour and
            // minute, 2 repeats every interval minutes, and any other value schedules nothing for
            // that cycle.
            Integer type  = cycle.getType();
            Integer cycleType = cycle.getCycleType();
            String day = cycle.getDay();
            String week = cycle.getWeek();
            // Empty hour and minute become null, so getCronStrBy puts "*" in the hour field and 0
            // in the minute field.
            String hour = TotemsStringUtils.equals(cycle.getHour(),"") ? null: cycle.getHour();
            String minute = TotemsStringUtils.equals(cycle.getMinute(),"") ? null: cycle.getMinute();
            Integer interval = cycle.getInterval();
            String id = cycle.getId();
            //时间段轮询
            if (type == 1) {

                cronStr = getCronStrBy(day, week, hour, minute);

                // The cycle id is used as the job name, so each cycle maps to one job in group
                // TopologyGatherThread, and saving the same cycle again replaces its trigger
                // instead of adding a second job.
                addOrUpdateJob(cronStr, null, delayMinute, RollPolingJob.class, "TopologyGatherThread", id);

            } else if (type == 2) { //间隔轮询


                // interval+"" turns 15 into "15", which addOrUpdateJob parses back; a null
                // interval becomes the text "null", and Integer.valueOf then throws
                // NumberFormatException.
                addOrUpdateJob(null, interval+"", delayMinute, RollPolingJob.class, "TopologyGatherThread", id);

            }
        }


    }

    /**
     * 时间段轮询，解析
     * @param weekStr
     * @param timeStr
     * @return
     */
    private String getCronStrByWeekTime(String weekStr, String timeStr) {
        String cron = "";
        // timeStr must look like "H:M", e.g. "8:30" gives hour 8 and minute 30; a value with no
        // colon throws ArrayIndexOutOfBoundsException.
        String[] times = timeStr.split(":");
        Integer hour = Integer.valueOf(times[0]);
        Integer minute = Integer.valueOf(times[1]);
        String[] weeks =  weekStr.split(",");

        for (String week : weeks) {
            // A "0" anywhere in the list returns a daily expression such as "0 30 8 * * ?" and
            // ignores the other days.
            if (week.equals("0")) { //0表示每天
                cron = "0 " + minute + " " + hour + " * * ?";
                return cron;
            }

            Integer weekInt = Integer.valueOf(week);
            switch (weekInt) {
                case 1:
                    cron += "MON,";

                    break;
                case 2:
                    cron += "TUE,";
                    break;
                case 3:
                    cron += "WED,";
                    break;
                case 4:
                    cron += "THU,";
                    break;
                case 5:
                    cron += "FRI,";
                    break;
                case 6:
                    cron += "SAT,";
                    break;
                case 7:
                    cron += "SUN,";
                    break;
            }
        }

        // Removes the trailing comma, so "1,3" at 8:30 gives "0 30 8 ? * MON,WED"; the
        // day-of-month field is "?" because Quartz does not accept both day fields at once.
        cron = cron.substring(0, cron.length() - 1);
        cron = "0 " + minute + " " + hour + " ? * " + cron;
        return cron;
    }
    /**
     * 时间段轮询，解析
     * @param dayStr
     * @param weekStr
     * @param hour
     * @param minute
     * @return
     */
    private String getCronStrBy(String dayStr, String weekStr, String hour, String minute) {
        String cron = "";
        // A day of month wins over weekdays. In every branch a missing minute becomes 0 and a
        // missing hour becomes "*", meaning every hour.
        if (TotemsStringUtils.isNotBlank(dayStr)) {

            // Example: day "1,15", hour "2", minute "30" gives "0 30 2 1,15 * ?".
            cron = "0 " + (minute == null ? 0 : minute ) + " " + (hour == null ? "*" : hour) + " " + dayStr + " * ?";
            return cron;
        } else if (weekStr != null && !"".equals(weekStr)) {
            String[] weeks =  weekStr.split(",");

            for (String week : weeks) {

                // Numbers outside 1 to 7 add nothing, and a non-numeric entry throws
                // NumberFormatException.
                Integer weekInt = Integer.valueOf(week);
                switch (weekInt) {
                    case 1:
                        cron += "MON,";

                        break;
                    case 2:
                        cron += "TUE,";
                        break;
                    case 3:
                        cron += "WED,";
                        break;
                    case 4:
                        cron += "THU,";
                        break;
                    case 5:
                        cron += "FRI,";
                        break;
                    case 6:
                        cron += "SAT,";
                        break;
                    case 7:
                        cron += "SUN,";
                        break;
                }
            }

            // Removes the trailing comma, e.g. week "6,7" with a null hour and minute "5" gives "0
            // 5 * ? * SAT,SUN". If no entry matched, cron is empty and substring throws
            // StringIndexOutOfBoundsException.
            cron = cron.substring(0, cron.length() - 1);

            cron = "0 " + (minute == null ? 0 : minute ) + " " + (hour == null ? "*" : hour) + " ? * " + cron;
            return cron;
        } else {
            // With neither day nor week set, the job runs daily at hour:minute, or hourly when
            // hour is null.
            cron = "0 " +  (minute == null ? 0 : minute ) + " "  + (hour == null ? "*" : hour) + " * * ?";
            return cron;
        }
    }

	/**
	 * Exactly one of cronStr and interval must be non-null; otherwise the method logs and throws
	 * SchedulerException. A null name defaults to the job class simple name, and a null group
	 * defaults to TopologyBaseLineCehck.
	 */
	private void addOrUpdateJob(String cronStr, String interval, int delayMinute, Class<? extends Job> jobClass, String jobGroup, String jobName) throws SchedulerException  {
        if (jobName == null) {
            jobName = jobClass.getSimpleName();
        }
        if (jobGroup == null){
            jobGroup = "TopologyBaseLineCehck";//默认分组
        }

        Date triggerStartTime = new Date();//默认开始时间，本地服务器时区
        // The delay counts from the server clock, e.g. a delay of 2 at 10:00 sets the trigger
        // start to 10:02.
        if (delayMinute > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MINUTE, delayMinute);
            triggerStartTime = calendar.getTime();
        }

        // The trigger and the job share the same name and group, and deletejobByKey relies on this
        // to find the trigger.
        TriggerKey triggerKey = TriggerKey.triggerKey(jobName, jobGroup);

        //触发器
        Trigger cronTrigger = null;
        //支持：1 cron表达式 或 2 间隔时间(分钟)
        if(null != cronStr && null == interval ) { //cron

            CronScheduleBuilder cronScheduleBuilder
                    = CronScheduleBuilder.cronSchedule(cronStr);

            // Fires missed while the scheduler could not run are skipped, and the trigger waits
            // for its next scheduled time.
            cronScheduleBuilder = cronScheduleBuilder.withMisfireHandlingInstructionDoNothing();
            TriggerBuilder<Trigger> trigger = TriggerBuilder.<Trigger>newTrigger();

            TriggerBuilder<CronTrigger> triggerBuilder = trigger.withSchedule(cronScheduleBuilder);

            triggerBuilder = triggerBuilder.withIdentity(triggerKey);

            triggerBuilder = triggerBuilder.startAt(triggerStartTime);

            cronTrigger = triggerBuilder.build();
        }else if (null == cronStr && null != interval) {  //interval
            Integer intervalMinutes = Integer.valueOf(interval);

            TriggerBuilder<Trigger> triggerBuilder
                    = TriggerBuilder.<Trigger>newTrigger();

            triggerBuilder = triggerBuilder.withIdentity(triggerKey);

            triggerBuilder = triggerBuilder.startAt(triggerStartTime);

            SimpleScheduleBuilder simpleSchedule = SimpleScheduleBuilder.simpleSchedule();

            simpleSchedule = simpleSchedule.withIntervalInMinutes(intervalMinutes);

            // repeatForever keeps the trigger firing every intervalMinutes from the start time,
            // with no end time.
            simpleSchedule = simpleSchedule.repeatForever();

            TriggerBuilder<SimpleTrigger> simpleTrigger = triggerBuilder.withSchedule(simpleSchedule);

            cronTrigger = simpleTrigger.build();
        }else{ //exception
            String errMsg = "添加基线检查自动任务失败，表达式("+cronStr+")或间隔时间("+interval+")配置错误！";
            logger.error(errMsg);
            throw new SchedulerException(errMsg);
        }

        //JobKey
        JobKey jobKey  = new JobKey(jobName, jobGroup);
        // If no job exists under this key, the job is registered with its first trigger. Otherwise
        // scheduleJob runs with replace set to true, which overwrites the stored job detail and
        // any trigger that has the same key.
        JobDetail jobDetail = scheduler.getJobDetail(jobKey);
        if(null == jobDetail) { //add
            jobDetail = JobBuilder.newJob(jobClass).withIdentity(jobKey).build();

            scheduler.scheduleJob(jobDetail, cronTrigger);

            logger.info("添加任务 "+jobName + " 表达式("+ cronStr + ") 间隔分钟("+ interval +")");
        }else{ //update
            Set<Trigger> triggerSet = new HashSet<>();
            triggerSet.add(cronTrigger);

            scheduler.scheduleJob(jobDetail, triggerSet, true);

            logger.info("更新任务 "+jobName + " 表达式("+ cronStr + ") 间隔分钟("+ interval +")");
        }

    }

	/**
	 * Only the trigger is removed. Quartz unscheduleJob also deletes a non-durable job that has no
	 * triggers left, and JobBuilder makes jobs non-durable unless told otherwise.
	 */
	public void deletejobByKey(String jobName, String  jobGroup) throws SchedulerException {
	    TriggerKey triggerKey = TriggerKey.triggerKey(jobName, jobGroup);

	    boolean flag = scheduler.checkExists(triggerKey);
	    if(flag) {
            scheduler.pauseTrigger(triggerKey);

            scheduler.unscheduleJob(triggerKey);
            logger.info("删除任务 " + jobName);
        }
    }


}
