/*
 * Spring-managed, transactional service for database backup and restore, backup schedule settings,
 * backup records and FTP settings. Most operations build a script path from serverRootBasedir,
 * scriptPath, StaticVariablesClass.sysversionforjs and a script name. They mark that script
 * executable with chmod 755, run it through ShCommandUtil.ExecuteSh and read its output lines for
 * markers such as "result:", "size:", "path:" or "err:". Two static flags limit concurrent work:
 * synchronizedFlag guards the script-driven dbback and dbRestore, and BACKUP_LOCK guards
 * databaseBackup and databaseRecover, which pass pythonStatusList to BackupAndRestoreService. The
 * weekly schedule is stored as a "switch,day,time" string and turned into a cron expression that
 * DbBackupUtil uses.
 */
package com.valnevo.data.totems.topology.dbbackup.service.impl;

import com.valnevo.data.totems.core.exception.AppBusinessException;
import com.valnevo.data.totems.log.client.LogClientSimple;
import com.valnevo.data.totems.topology.alarm.schedule.task.TopologyQuartzUtil;
import com.valnevo.data.totems.topology.common.ConvertCronUtil;
import com.valnevo.data.totems.topology.common.CronJobExpression;
import com.valnevo.data.totems.topology.common.ShCommandUtil;
import com.valnevo.data.totems.topology.common.StaticVariablesClass;
import com.valnevo.data.totems.topology.dbbackup.data.domain.BackupConfig;
import com.valnevo.data.totems.topology.dbbackup.data.domain.BackupFtp;
import com.valnevo.data.totems.topology.dbbackup.data.domain.BackupRecord;
import com.valnevo.data.totems.topology.dbbackup.data.repository.BackupConfigRepository;
import com.valnevo.data.totems.topology.dbbackup.data.repository.BackupFtpRepository;
import com.valnevo.data.totems.topology.dbbackup.data.repository.BackupRecordRepository;
import com.valnevo.data.totems.topology.dbbackup.schedule.DbBackupUtil;
import com.valnevo.data.totems.topology.dbbackup.service.BackupAndRestoreService;
import com.valnevo.data.totems.topology.dbbackup.service.BackupService;
import com.valnevo.totems.common.TotemsReturnT;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

/**
 * 备份服务接口的实现类
 *
 */
@Component("backupService")
@Transactional
public class BackupServiceImpl implements BackupService {

    private static Logger logger = Logger.getLogger(BackupServiceImpl.class);

    /**
     * Base directory under which the shell scripts live and, when TOPOLOGY_DATA_DIR is unset,
     * where uploaded backups are stored.
     */
    @Value("${server.root.basedir}")
    private String serverRootBasedir;

    @Autowired
    private BackupConfigRepository backupConfigRepository;

    @Autowired
    private BackupRecordRepository backupRecordRepository;
    @Autowired
    private BackupFtpRepository backupFtpRepository;

    /**
     * Held while dbback or dbRestore runs. It is set by acquireSynchronizedFlag and cleared by
     * releaseSynchronizedFlag, and as a public static it is shared by every instance and readable
     * from outside the class.
     */
    public static Boolean synchronizedFlag = false;

    @Autowired
    private DbBackupUtil dbBackupUtil;
    @Autowired
    private TopologyQuartzUtil topologyQuartzUtil;

    /**
     * Relative script folder. A full script path is base + "/sh/topology/" + sysversionforjs +
     * separator + script name, for example base/sh/topology/centos7/db_dump.sh.
     */
    public static String scriptPath = "/sh/topology/";

    /**备份还原锁*/
    public static Boolean BACKUP_LOCK = false;
    /**返回结果*/
    public static ArrayList<String> pythonStatusList = new ArrayList<String>();

    @Autowired
    LogClientSimple logClientSimple;

    @Autowired
    private BackupAndRestoreService backupAndRestoreService;

    /**
     * command1 + quoted archive path + command2 lists the tar contents and keeps only directory
     * entries (lines starting with "d"). awk, splitting on "/", then keeps the entries with fewer
     * than five fields, which are the shallow directories.
     */
    private static final String command1 = "tar -tvf ";
    private static final String command2 = " | grep ^d | awk -F/  '{if(NF<5) print }'";
    /**
     * executeShellScript accepts an archive only when the joined listing contains all three of
     * these folder names.
     */
    private static final String FOLDER_MONGO = "/mongo/";
    private static final String FOLDER_MYSQL = "/mysql/";
    private static final String FOLDER_ATTACHMENT = "/attachment/";
    /**
     * Separator placed after each output line when executeShellScript joins the listing into one
     * string.
     */
    private static final String STR_TEXT = "$$";

    /**
     * 封装返回的JSON结果
     * @param status 执行状态
     * @param data 返回结果
     * @param errcode 错误码
     * @param errmsg 错误信息
     * @return
     */
    public JSONObject returnJSON(String status,JSONObject data,String errcode,String errmsg) {
        // Builds the response envelope with the keys status, data, errcode and errmsg.
        // databaseBackup and databaseRecover pass "-1", or "0" once a task has been started.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("status",status == ""?"0":status);
        jsonObject.put("data",data);
        jsonObject.put("errcode",errcode);
        jsonObject.put("errmsg",errmsg);
        return jsonObject;
    }

    /**
     * Check-and-set under the class lock, so when two callers race only one gets true. It returns
     * false while a backup or restore still holds the flag.
     */
    private static synchronized boolean acquireSynchronizedFlag() {
        if (synchronizedFlag) {
            return false;
        }
        synchronizedFlag = true;
        return true;
    }

    /**
     * Called from the finally blocks of dbback and dbRestore, and on their validation failures, so
     * that the next task can start.
     */
    private static synchronized void releaseSynchronizedFlag() {
        synchronizedFlag = false;
    }

    /**
     * Same check-and-set as the flag above, but for BACKUP_LOCK. No matching release method
     * exists, so the callers write false to BACKUP_LOCK themselves on their failure paths.
     */
    private static synchronized boolean acquireBackupLock() {
        if (BACKUP_LOCK) {
            return false;
        }
        BACKUP_LOCK = true;
        return true;
    }



    /**
     * Upserts the config row by key, creating it when the key is new. Any exception is logged and
     * reported as false.
     */
    @Override
    public boolean addBackupConfig(String key, String value) {
        try {
            BackupConfig backupConfig = backupConfigRepository.findByConfigkey(key);
            if (backupConfig == null) backupConfig = new BackupConfig();
            backupConfig.setConfigkey(key);
            backupConfig.setConfigvalue(value);
            backupConfigRepository.save(backupConfig);
            // Only the weekly schedule key also changes the scheduler. Other keys are just stored.
            if(StaticVariablesClass.WEEKBACKUPCONFIG.equals(key))
            {
                addSchedule(key,value);
            }
        } catch (Exception e) {
            logger.error("插入备份配置要素出现异常:",e);
            return false;
        }
        return true;
    }

    /**
     * The value must hold at least three comma-separated fields, "switch,day,time". For example,
     * "true,3,<time>" turns the switch on, maps day 3 to WED and starts the backup task. A first
     * field other than "true" turns the switch off and deletes the job.
     */
    public void addSchedule(String key,String value){
      if(StaticVariablesClass.WEEKBACKUPCONFIG.equals(key))
        {
            String[] configArray = value.split(",");
            if("true".equals(configArray[0]))
            {
                StaticVariablesClass.weekbackupswitch = true;
                String cron = getCronExpression("week",configArray[1],configArray[2]);
                // The cron expression is published to the shared static before the task is
                // started.
                CronJobExpression.EXPRESSION_DB_BACKUP = cron;
                dbBackupUtil.startDevsConfBackupTask();
            } else {
                StaticVariablesClass.weekbackupswitch = false;
                dbBackupUtil.deleteBackupJob();
            }
        }
    }

    /**
     * 获取文件大小
     * @param filename
     * @param backupdir
     * @return
     */
    public  String getFileSize(String filename,String backupdir) {
        // Runs file_size.sh with the directory and file name and returns the first output line. It
        // returns "0M" when there is no output or an exception occurs, and a message text when
        // chmod fails.
        String shellcommand = serverRootBasedir + scriptPath + StaticVariablesClass.sysversionforjs + File.separator + "file_size.sh";
        String result = "0M";
        try {
            String cmdstring = "chmod 755 " + shellcommand;
            // A null result from ExecuteCommand is treated as a failure to make the script
            // executable.
            if(null==ShCommandUtil.ExecuteCommand(cmdstring))
            {
                logger.warn("脚本授予执行权限时出现错误");
                result="脚本授予执行权限时出现错误";
                return result;
            }
            String[] params = {backupdir,filename};
            List<String> list = ShCommandUtil.ExecuteSh(shellcommand,params);
            if(list.size() == 0){
                return result;
            }
            for(String line:list){
                result = line;
                break;
            }
        } catch (Exception e) {
            logger.error("获取"+backupdir+filename+"文件大小出现异常",e);
        }
        return result;
    }


    @Override
    public void addBackupRecord(String filename, String backupdir, String size,Date date,String description) {
        try {

            // Upserts on the pair (filename, position). An existing record keeps its first
            // description; only size and time are refreshed. Exceptions are logged and swallowed.
            BackupRecord backupRecord = backupRecordRepository.findByFilenameAndPosition(filename,backupdir);
            if(backupRecord==null)
            {
                backupRecord = new BackupRecord();
                backupRecord.setFilename(filename);
                backupRecord.setPosition(backupdir);
                backupRecord.setDescription(description);
            }
            backupRecord.setSize(size);
            backupRecord.setTime(date);
            backupRecordRepository.save(backupRecord);
        } catch (Exception e) {
            logger.error("新增备份记录出现异常:",e);
        }
    }


    @Override
    public BackupConfig querybackupconfig(String key) {
        // Returns null both when the key has no row and when the lookup throws, so callers cannot
        // tell these cases apart.
        BackupConfig backupConfig = null;
        try {
            backupConfig = backupConfigRepository.findByConfigkey(key);
        } catch (Exception e) {
            logger.error("查询备份配置信息时出现异常:",e);
        }
        return backupConfig;
    }

    @Override
    public Page<BackupRecord> findbackupdataByPage(Pageable paramPageable) {
        // A null pageable is rejected with AppBusinessException.
        if (paramPageable == null)
            throw new AppBusinessException("param is null");
        // Page number and size are kept, but any sort the caller gave is replaced by time
        // descending, so the newest backups come first.
        paramPageable = PageRequest.of(paramPageable.getPageNumber(), paramPageable.getPageSize(),Sort.by(Sort.Direction.DESC, "time"));
        return backupRecordRepository.findAll(paramPageable);
    }

    public void deleteFile(String fileName,String position) {
        // Runs file_delete.sh with position and file name and ignores its output. Unlike the other
        // script calls, it still runs the script when chmod reports a failure.
        String shellcommand = serverRootBasedir + scriptPath + StaticVariablesClass.sysversionforjs + File.separator + "file_delete.sh";
        try {
            String cmdstring = "chmod 755 " + shellcommand;
            if(null==ShCommandUtil.ExecuteCommand(cmdstring))
            {
                logger.warn("脚本授予执行权限时出现错误");
            }
            String[] param = {position,fileName};
            ShCommandUtil.ExecuteSh(shellcommand, param);
        } catch (Exception e) {
            logger.error("删除文件出现异常:文件名称："+fileName,e);
        }
    }

    @Override
    public boolean deletebackupdate(String ids) {
        // ids is a comma-separated list, for example "3,7", which deletes records 3 and 7 and then
        // their files. A non-numeric entry such as "" in "3,,7" makes Integer.valueOf throw, which
        // returns false after the earlier ids were already handled.
        try {
            if(ids == null){
                return false;
            }
            String[] id_array = ids.split(",");
            BackupRecord record= null;
            for(String id:id_array){
                if(id!=null)
                {
                    // The record is read before its row is deleted so that its file name and
                    // position can still be passed to deleteFile.
                    record = backupRecordRepository.getOne(Integer.valueOf(id));
                    backupRecordRepository.deleteById(Integer.valueOf(id));
                    deleteFile(record.getFilename(),record.getPosition());
                }
            }
        } catch (Exception e) {
            logger.error("删除备份数据出现异常",e);
            return false;
        }
        return true;
    }

    public String validateBackup() {
        // Returns "ok" only when validateDiskEnough reports exactly "0". Any other value,
        // including the default "0M" or a chmod error text, becomes the insufficient-space
        // message.
        String result = "ok";

        //先校验磁盘剩余空间 是否足够
        result = validateDiskEnough();
        logger.info("校验备份时磁盘空间是否充足，返回值：" + result);

        try {
            if(!"0".equals(result)) {
                result = "磁盘空间剩余不足";
            } else {
                result = "ok";
            }
        } catch (Exception e) {
            logger.error("备份时校验出现异常",e);
            result = "备份时校验出现异常";
        }
        return result;
    }

    @Override
    public String dbback(String userName,String description) {

        // 当前时间
        Date date = new Date();
        // The user's description serves as the dump file name, and the record is stored as
        // description + ".tar.gz".
        String fileName = description;
        String position = "";
        String size = "";
        String result = "OK";

        // Refuses at once while another dbback or dbRestore holds the flag.
        if(!acquireSynchronizedFlag()){
            result = "有备份或还原任务正在进行，请稍后再试";
            return result;
        }

        // On a validation failure the flag has to be released here, because the finally block
        // further down has not been entered yet.
        String validataresult = validateBackup();
        if(!"ok".equals(validataresult)) {
            releaseSynchronizedFlag();
            return validataresult;
        }

        String shellcommand = serverRootBasedir + scriptPath + StaticVariablesClass.sysversionforjs + File.separator + "db_dump.sh";
        synchronized (synchronizedFlag) {
            synchronizedFlag = true;
            try {
                String cmdstring = "chmod 755 " + shellcommand;
                if(null==ShCommandUtil.ExecuteCommand(cmdstring))
                {
                    logger.warn("脚本授予执行权限时出现错误");
                    result="脚本授予执行权限时出现错误";
                    return result;
                }
                String[] params = {fileName};
                logger.info("数据库开始备份......");
                List<String> list = ShCommandUtil.ExecuteSh(shellcommand,params);
                logger.info("数据库结束备份......");
                // No output counts as failure. Returning from inside the try still runs the
                // finally block, which releases the flag.
                if(list.size() == 0){
                    return "备份失败";
                }
                for (String log:list) {
                    logger.info("备份日志:" + log);
                    // A line containing "err:" ends the backup with that line in the message, and
                    // no record is written.
                    if(log.contains("err:")){
                        return "备份失败"+log;
                    }

                    // substring(5) drops the five characters of "size:", so "size:12M" gives
                    // "12M". The test uses contains, so the marker must start the line for the cut
                    // to be right. If a marker never appears, size or position stays "".
                    if(log.contains("size:")){
                        size = log.substring(5,log.length());
                    }

                    if(log.contains("path:")){
                        position = log.substring(5,log.length());
                    }
                }
                // The record is only written after all output lines were scanned without an "err:"
                // line.
                addBackupRecord(fileName+".tar.gz", position+File.separator,size,date,description);
            } catch (Exception e) {
                logger.error("执行shell命令出现异常",e);
                result = "备份失败";
            } finally {
                releaseSynchronizedFlag();
            }
        }
        logger.info("数据库备份返回结果" + result);
        return result;
    }

    public String fileExist(String fileName, String position){
        // Runs file_exist.sh with position and file name and returns its first output line. It
        // defaults to "1", gives a fixed message when there is no output, and gives an error text
        // when chmod fails.
        String shellcommand = serverRootBasedir + scriptPath + StaticVariablesClass.sysversionforjs + File.separator + "file_exist.sh";
        String result = "1";
        try {
            String cmdstring = "chmod 755 "+shellcommand;
            if(null==ShCommandUtil.ExecuteCommand(cmdstring))
            {
                logger.warn("脚本授予执行权限时出现错误");
                result="脚本授予执行权限时出现错误";
                return result;
            }
            String[] param = {position,fileName};
            List<String> list = ShCommandUtil.ExecuteSh(shellcommand, param);
            if (list.size() == 0) {
                result = "没有返回结果";
            }else {
                for (String line : list) {
                    result = line;
                    break;
                }
            }
        } catch (Exception e) {
            logger.error("判断文件是否存在出现异常", e);
        }
        return result;
    }

    public String validateRestore(String fileName, String position) {
        // fileExist's "0" means the file exists and gives "ok", and "1" means it does not. Any
        // other text, such as the chmod error, is returned as is. An exception inside fileExist
        // leaves "1", so it is reported as a missing file.
        String result = "ok";

        String val = fileExist(fileName,position);
        if (!"0".equals(val)) {
            logger.info("校验文件是否存在结果：" + val);
            if ("1".equals(val)) {
                result = "文件不存在";
            } else {
                result = val;
            }
        }
        return result;
    }

    @Override
    public String dbRestore(String fileName,String position) {
        String result = "OK";

        // Uses the same flag as dbback, so a backup and a restore never run through these methods
        // at the same time.
        if(!acquireSynchronizedFlag()){
            result = "有备份或还原任务正在进行，请稍后再试";
            return result;
        }

        String validataresult = validateRestore(fileName,position);
        if(!"ok".equals(validataresult)) {
            releaseSynchronizedFlag();
            return validataresult;
        }
        String shellcommand = serverRootBasedir + scriptPath + StaticVariablesClass.sysversionforjs + File.separator + "db_restore.sh";
        synchronized (synchronizedFlag) {
            synchronizedFlag = true;
            try {
                String cmdstring = "chmod 755 "+shellcommand;
                if(null==ShCommandUtil.ExecuteCommand(cmdstring))
                {
                    logger.warn("脚本授予执行权限时出现错误");
                    result="脚本授予执行权限时出现错误";
                    return result;
                }
                String[] params = {position,fileName};
                List<String> list = ShCommandUtil.ExecuteSh(shellcommand, params);
                for (String log : list) {
                    logger.info("还原日志:" + log);
                    if (log.contains("result:")) {
                        // substring(7) drops "result:", and the last matching line wins. When no
                        // line has the marker, result stays "OK", and the final branch returns
                        // "还原失败OK".
                        result = log.substring(7, log.length());
                    }
                }
                logger.info("result:" + result);
                // After a successful restore the schedule is reloaded from the restored config
                // into the statics before the backup task starts, so the task starts with the
                // restored cron. Config gathering is then restarted, and the return value of
                // restartAllService becomes the result.
                if ("0".equals(result)) {
                    setBackupConfig();
                    dbBackupUtil.startDevsConfBackupTask();
                    //还原成功后，重新启动配置采集
                    topologyQuartzUtil.startGatherDaemonThread(true);
                    topologyQuartzUtil.startOrUpdateGatherJob(null);
                    result = restartAllService();
                } else if("1".equals(result)) {
                    result = "还原失败，数据已回滚";
                } else {
                    result = "还原失败" + result;
                }
            } catch (Exception e) {
                logger.error("执行shell命令出现异常", e);
                result = "还原失败";
            } finally {
                releaseSynchronizedFlag();
            }
        }
        return result;
    }

    /**
     * 时间转换
     * @param keeptime 原始数据
     * @return
     */
    public int convertDays(String keeptime){
        // An unparsable value is logged and gives 0. Codes 1 to 5 map to 90, 180, 360, 720 and
        // 1080 days, and any other integer passes through unchanged, so "30" gives 30.
        int val = 0;
        try {
            val = Integer.valueOf(keeptime).intValue();
        } catch (Exception e) {
            logger.error("转换时间出现异常",e);
            return val;
        }

        switch (val){
            case 1:
                return 90;
            case 2:
                return 180;
            case 3:
                return 360;
            case 4:
                return 360*2;
            case 5:
                return 360*3;
            default:
                return val;
        }

    }

    @Override
    public String clearBackupDate() {
        String result = "OK";
        // Runs db_backupdata_clear.sh with the retention period in days.
        String shellcommand = serverRootBasedir + scriptPath + StaticVariablesClass.sysversionforjs + File.separator + "db_backupdata_clear.sh";
        try {
            // 根据配置的备份计划的备份保留时长来确定删除历史备份的时长
            BackupConfig backupConfig = querybackupconfig(StaticVariablesClass.KEEPTIME);
            // With no KEEPTIME config the code "1" is used, which convertDays turns into 90 days.
            String keeptime = "1";
            if(backupConfig!=null)
            {
                keeptime = backupConfig.getConfigvalue();
            }
            keeptime = String.valueOf(convertDays(keeptime));
            // Database records are cleared before the chmod check, so they are removed even when
            // the file cleanup script cannot run.
            clearBackupDateInDB(keeptime);
            //清除备份文件
            String cmdstring = "chmod 755 "+shellcommand;
            if(null==ShCommandUtil.ExecuteCommand(cmdstring))
            {
                logger.warn("脚本授予执行权限时出现错误");
                result="脚本授予执行权限时出现错误";
                return result;
            }
            String[] params = {keeptime};
            ShCommandUtil.ExecuteSh(shellcommand, params);
        } catch (Exception e) {
            logger.error("清理备份历史数据出现异常",e);
            result = "清理备份历史数据出现异常,请查看日志";
        }
        return result;
    }

    public void clearBackupDateInDB(String param){
        try {
            // 首先清除数据库中的备份记录
            long day = Long.valueOf(param).longValue();
            long second = day * 24 * 60 * 60;
            backupConfigRepository.deleteHistory(second);
        } catch (Exception e) {
            logger.error("删除备份数据出现异常",e);
        }
    }

    /**
     * 计算cron表达式
     * @param type 类型
     * @param date 日期
     * @param time 时间
     * @return
     */
    public String getCronExpression(String type,String date,String time){
        // Only type "week" is handled; any other type yields "". A date of "0" builds a daily
        // expression from the time. Dates 1 to 7 map to MON through SUN and are passed as
        // "DAY;time". Any other number leaves the day empty, giving ";time", and a non-numeric
        // date throws, is logged, and yields "".
        StringBuffer cronStr = new StringBuffer();
        String cron = "";
        try {
            if(type.equals("week")){
                if(date.equals("0"))
                {
                    cronStr.append(ConvertCronUtil.stringToCron(ConvertCronUtil.REPORT_GEN_TIME_TYPE_DAY,time));
                } else {
                    switch (Integer.valueOf(date)){
                        case 1:
                            cron = "MON";
                            break;
                        case 2:
                            cron = "TUE";
                            break;
                        case 3:
                            cron = "WED";
                            break;
                        case 4:
                            cron = "THU";
                            break;
                        case 5:
                            cron = "FRI";
                            break;
                        case 6:
                            cron = "SAT";
                            break;
                        case 7:
                            cron = "SUN";
                            break;
                    }
                    // For example, date "5" and time t pass "FRI;t" with the week type to
                    // ConvertCronUtil.stringToCron.
                    cronStr.append(ConvertCronUtil.stringToCron(ConvertCronUtil.REPORT_GEN_TIME_TYPE_WEEK,cron+";"+time));
                }
            }
        } catch (Exception e) {
            logger.error("计算cron表达式出现异常",e);
        }

        return cronStr.toString();
    }

    @Override
    public void setBackupConfig() {
        // Like addSchedule, but it only refreshes weekbackupswitch and the cron static; it neither
        // starts nor deletes the job. When the switch is "true" the stored value needs at least
        // three fields, otherwise indexing configArray throws here uncaught.
        BackupConfig backupConfig = querybackupconfig(StaticVariablesClass.WEEKBACKUPCONFIG);
        if(backupConfig == null){
            logger.info("没有配置周备份计划");
            return;
        }
        String config = backupConfig.getConfigvalue();
        String[] configArray = config.split(",");
        if("true".equals(configArray[0]))
        {
            StaticVariablesClass.weekbackupswitch = true;
            String cron = getCronExpression("week",configArray[1],configArray[2]);
            CronJobExpression.EXPRESSION_DB_BACKUP = cron;
        } else {
            StaticVariablesClass.weekbackupswitch = false;
            logger.info("配置了周备份计划，但是没有开启");
        }
    }

    @Override
    public String getFreeDiskSize(){
        // Runs disk_freesize.sh without arguments and returns its first line. It returns "0M" when
        // there is no output or an exception occurs, and the chmod error text when that step
        // fails.
        String shellcommand = serverRootBasedir + scriptPath + StaticVariablesClass.sysversionforjs + File.separator + "disk_freesize.sh";
        String result = "0M";
        try {
            String cmdstring = "chmod 755 "+shellcommand;
            if(null==ShCommandUtil.ExecuteCommand(cmdstring))
            {
                logger.warn("脚本授予执行权限时出现错误");
                result="脚本授予执行权限时出现错误";
                return result;
            }
            List<String> list = ShCommandUtil.ExecuteSh(shellcommand, null);
            if(list.size() == 0){
                return result;
            }
            for(String line:list){
                result = line;
                break;
            }

        } catch (Exception e) {
            logger.error("获取磁盘剩余空间出现异常",e);
        }
        return result;
    }


    @Override
    public String validateDiskEnough() {
        // The last "result:" line wins, with substring(7) dropping the marker. Without output or
        // without that marker the result stays "0M", which callers comparing with "0" treat as not
        // enough space.
        String shellcommand = serverRootBasedir + scriptPath + StaticVariablesClass.sysversionforjs + File.separator + "backup_freesize.sh";
        String result = "0M";
        try {
            String cmdstring = "chmod 755 "+shellcommand;
            if(null==ShCommandUtil.ExecuteCommand(cmdstring))
            {
                logger.warn("脚本授予执行权限时出现错误");
                result="脚本授予执行权限时出现错误";
                return result;
            }
            List<String> list = ShCommandUtil.ExecuteSh(shellcommand, null);
            if(list.size() == 0){
                return result;
            }
            for(String line:list){
                logger.info("校验磁盘空间是否足够日志:" + line);
                if(line.contains("result:")){
                    result = line.substring(7,line.length());
                }
            }

        } catch (Exception e) {
            logger.error("校验磁盘空间是否足够出现异常",e);
        }
        return result;
    }

    @Override
    public String restartAllService() {
        // Returns "OK" even when the restart script throws, since the exception is only logged.
        // Only a chmod failure changes the result.
        String shellcommand = serverRootBasedir + scriptPath + StaticVariablesClass.sysversionforjs + File.separator + "restartup_all.sh";
        String result = "OK";
        try {
            String cmdstring = "chmod 755 "+shellcommand;
            if(null==ShCommandUtil.ExecuteCommand(cmdstring))
            {
                logger.warn("脚本授予执行权限时出现错误");
                result="脚本授予执行权限时出现错误";
                return result;
            }
            ShCommandUtil.ExecuteSh(shellcommand, null);
        } catch (Exception e) {
            logger.error("执行重启服务脚本出现异常",e);
        }
        return result;
    }

    @Override
    public String uploadBackupDate(MultipartFile mfile,String description) {
        String result = "OK";
        Date date = new Date();

        try {
            //先校验磁盘剩余空间 是否足够
            String validataresult = validateDiskEnough();
            if(!"0".equals(validataresult)) {
                result = "磁盘空间剩余不足";
                return result;
            }
            String ogiginalFilename = mfile.getOriginalFilename();
            // Keeps only the part after the last "\" or "/", so a client name such as
            // "C:\tmp\a.tar.gz" becomes "a.tar.gz".
            int separatorIndex = Math.max(ogiginalFilename.lastIndexOf("\\"), ogiginalFilename.lastIndexOf("/"));
            if (separatorIndex >= 0){
                ogiginalFilename = ogiginalFilename.substring(separatorIndex + 1);
            }
            // The TOPOLOGY_DATA_DIR environment variable chooses the target directory when set and
            // non-empty. Otherwise serverRootBasedir/topologyBackupDir/ is used.
            String path = System.getenv().get("TOPOLOGY_DATA_DIR");
            if (path == null || "".equals(path)) {
                path = serverRootBasedir + File.separator + "topologyBackupDir" + File.separator;
            } else {
                path = path + File.separator;
            }
            String filePath = path + ogiginalFilename;
            File file = new File(filePath);
            File parentDir = file.getCanonicalFile().getParentFile();
            // The canonical parent of the target must be the canonical upload directory. A name
            // such as ".." resolves above that directory and is rejected before anything is
            // written.
            if (parentDir == null || !parentDir.equals(new File(path).getCanonicalFile())) {
                result = "文件不合法！";
                return result;
            }
            mfile.transferTo(file);
            // The archive is recorded only when its listing holds the mongo, mysql and attachment
            // folders. Otherwise the written file is deleted and reported as invalid.
            if(executeShellScript(filePath)){
                String size = getFileSize(ogiginalFilename,path);
                // The description drops the last seven characters, the length of ".tar.gz", so
                // "x.tar.gz" gives "x". Names shorter than seven characters are kept whole.
                addBackupRecord(ogiginalFilename, path,size,date, ogiginalFilename.length() >= 7 ? ogiginalFilename.substring(0,ogiginalFilename.length()-7) : ogiginalFilename);
            }else {
                //删除文件
                try{
                    file.delete();
                    result = "文件不合法！";
                } catch (Exception e){
                    logger.error(file.getPath() + "删除失败：", e);
                }
            }


        } catch (Exception e) {
            logger.error("上传过程出现异常", e);
            result = "上传失败";
        }
        return result;
    }

    public boolean executeShellScript(String param) throws Exception {
        // 文件路径用单引号包裹，防止被shell解释
        String quotedParam = "'" + String.valueOf(param).replace("'", "'\\''") + "'";
        String command = command1+quotedParam+command2;
        logger.debug("shell command："+command);
        int exitValue = -1;
        BufferedReader bufferedReader = null;
        boolean result = false;
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"sh", "-c", command});
            BufferedInputStream bufferedInputStream = new BufferedInputStream(
                    process.getInputStream());
            bufferedReader = new BufferedReader(new InputStreamReader(
                    bufferedInputStream));
            String line = null;
            String str = "";
            // Standard output is read to the end before waitFor, and each line is joined with "$$"
            // for the substring checks below.
            while ((line = bufferedReader.readLine()) != null) {
                logger.debug(line);
                str = str + line + STR_TEXT;
            }
            process.waitFor();
            exitValue = process.exitValue();
            // True only when tar exits with 0 and all three folder names appear. A zero exit
            // without them gives false without an error log.
            if(exitValue == 0&&str.contains(FOLDER_MONGO)&&str.contains(FOLDER_MYSQL)&&str.contains(FOLDER_ATTACHMENT)){
                result = true;
            }else if (exitValue != 0) {
                logger.error("500 command exit value(" + exitValue+ ") is failed");
            }
        } catch (Exception e) {
            // An exception while running the command is logged and leaves the result false. A
            // failure while closing the reader in finally is thrown to the caller.
            logger.error(""+e);
        } finally {
            if (bufferedReader != null) {
                bufferedReader.close();
            }
        }
        logger.info("检查上传的文件合法性结果result：" + result);
        if(result){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public String getSysVersion() {
        String sysVersion = "";
        try {
            // The first line of /etc/redhat-release becomes sysversion. A version containing " 6."
            // selects the centos6 script folder, and anything else, including an empty string
            // after a failure, selects centos7.
            String command = "cat /etc/redhat-release ";
            List<String> list = ShCommandUtil.ExecuteCommand(command);
            for (String line : list) {
                sysVersion = line;
                break;
            }
        } catch (Exception e) {
            logger.error("getSysVersion:",e);
        }
        logger.info("查看系统版本命令:cat /etc/redhat-release");
        // Every script path in this class contains sysversionforjs, so this call decides which
        // script folder is used from then on.
        StaticVariablesClass.sysversion = sysVersion;
        if(sysVersion.contains(" 6.")){
            StaticVariablesClass.sysversionforjs = "centos6";
        }else {
            StaticVariablesClass.sysversionforjs = "centos7";
        }
        logger.info("--------------sysversionforjs:"+StaticVariablesClass.sysversionforjs);
        logger.info("--------------sysversion:"+StaticVariablesClass.sysversion);
        return sysVersion;
    }

    @Override
    public JSONObject databaseBackup(String userName, String description) {

        String status = "-1";
        String errcode = "";
        String errmsg = "";
        JSONObject jsonObject = new JSONObject();

        try {

            // This unsynchronized read only gives an early message. acquireBackupLock below
            // decides under the lock.
            if(BACKUP_LOCK == true){
                jsonObject.put("result","有备份或还原任务正在进行，请稍后再试");
                return returnJSON(status,jsonObject,errcode,errmsg);
            }

            if(acquireBackupLock()){
                // The shared status list is cleared before being handed to the backup call.
                pythonStatusList.clear();
                TotemsReturnT returnT;
                try {
                    returnT = backupAndRestoreService.backup(description,pythonStatusList);
                } catch (Exception e) {
                    // The lock is released before the exception is rethrown. The outer catch logs
                    // it, and the response keeps status "-1" with no "result" entry.
                    BACKUP_LOCK = false;
                    throw e;
                }
                // On code 0 this method leaves BACKUP_LOCK set and reports that the task has
                // started. On any other code it clears the lock and returns the service message.
                if(0 == returnT.getCode()){
                    jsonObject.put("result","数据库维护-手动备份数据库-开始");
                    status="0";
                }else {
                    jsonObject.put("result",returnT.getMsg());
                    BACKUP_LOCK = false;
                }
            }else {
                jsonObject.put("result","数据库维护-手动备份数据库-已有任务在执行，请等待！");
            }

        }catch (Exception ex){
            logger.error("", ex);
        }

        return returnJSON(status,jsonObject,errcode,errmsg);
    }

    @Override
    public JSONObject databaseRecover(String fileName, String description) {

        String status = "-1";
        String errcode = "";
        String errmsg = "";
        JSONObject jsonObject = new JSONObject();

        try {

            if(BACKUP_LOCK == true){
                jsonObject.put("result","有备份或还原任务正在进行，请稍后再试");
                return returnJSON(status,jsonObject,errcode,errmsg);
            }

            //查询时间最新的备份记录
            BackupRecord backupRecord = backupRecordRepository.getByLatestTime();

            if(backupRecord == null){
                jsonObject.put("result","为保证系统安全，使用还原功能时，请保证系统至少有一次备份");
                return returnJSON(status,jsonObject,errcode,errmsg);
            }

            //用时间最新备份记录时间与当前时间做对比，时间间距超过1个小时，则不可还原
            long nowSeconds  = System.currentTimeMillis()/1000;
            long backupSeconds  = (backupRecord.getTime().getTime())/1000;
            long elapsedSeconds=nowSeconds-backupSeconds;

            // More than 3600 seconds since the newest backup blocks the restore. A backup 59
            // minutes old (3540 s) passes, while one 61 minutes old (3660 s) is refused.
            if(elapsedSeconds > 3600){
                jsonObject.put("result","为保证系统安全，使用还原功能时，在还原操作之前的60分钟内，必须保证有一次备份");
                return returnJSON(status,jsonObject,errcode,errmsg);
            }

            if(acquireBackupLock()){
                pythonStatusList.clear();

                // The restore starts only when a non-loopback IPv4 address is found, and the lock
                // is released before returning on failure.
                String ip = getHostIp();
                if(ip == null || ip.equals("")){
                    BACKUP_LOCK = false;
                    jsonObject.put("result","节点ip获取失败，请重试！");
                    return returnJSON(status,jsonObject,errcode,errmsg);
                }

                TotemsReturnT returnT;
                try {
                    // The archive passed to the restore is description + ".tar.gz".
                    returnT = backupAndRestoreService.restore(description+".tar.gz",pythonStatusList);
                } catch (Exception e) {
                    BACKUP_LOCK = false;
                    throw e;
                }
                if(0 == returnT.getCode()){
                    jsonObject.put("result","数据库维护-手动还原数据库-开始");
                    status="0";
                }else {
                    jsonObject.put("result",returnT.getMsg());
                    BACKUP_LOCK = false;
                }
            }else {
                jsonObject.put("result","数据库维护-手动还原数据库-已有任务在执行，请等待！");
            }

        }catch (Exception ex){
            logger.error("", ex);
        }

        return returnJSON(status,jsonObject,errcode,errmsg);

    }

    /**
     * 根据id查询备份FTP信息
     */
    @Override
    public BackupFtp getBackupFtpById(String id) {
        // Returns the repository's getOne reference for the id.
        return backupFtpRepository.getOne(id);
    }

    @Override
    public BackupFtp saveBackupFtp(BackupFtp backupFtp) {
        return backupFtpRepository.save(backupFtp);
    }

    @Override
    public BackupFtp updateBackupFtp(String id,BackupFtp backupFtp) {
        // The path id overwrites any id in the body, so saveAndFlush updates that row and writes
        // it at once.
        backupFtp.setId(id);
        return backupFtpRepository.saveAndFlush(backupFtp);
    }

    @Override
    public List<BackupFtp> findBackupFtpList(BackupFtp backupFtp) {
        // Query by example: the fields set on the probe act as match criteria, so a probe with no
        // fields set matches every row.
        return backupFtpRepository.findAll(Example.of(backupFtp));
    }

    @Override
    public void deleteBackupFtpAll() {
        backupFtpRepository.deleteAll();
    }

    /**
     *  获取当前主机的ip
     * @return
     */
    private static String getHostIp() {

        // Walks the interfaces in enumeration order and returns the first address that is IPv4,
        // not loopback and free of ":". It returns null when none qualifies or when the
        // enumeration throws.
        try {
            Enumeration<NetworkInterface> allNetInterfaces = NetworkInterface.getNetworkInterfaces();
            InetAddress ip = null;
            while (allNetInterfaces.hasMoreElements()) {
                NetworkInterface netInterface = allNetInterfaces.nextElement();
                Enumeration<InetAddress> addresses = netInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    ip = addresses.nextElement();
                    if (ip != null && ip instanceof Inet4Address && !ip.isLoopbackAddress()
                            && ip.getHostAddress().indexOf(":") == -1) {
                        System.out.println("本机的IP = " + ip.getHostAddress());
                        return ip.getHostAddress();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
