/*
 * Runs database backup and restore as a chain of shell scripts on a background executor. Both
 * backup and restore first check, on the calling thread, that the host reports a CentOS or RHEL 7
 * release and that the free-space script prints result:0. They then queue one task and return
 * SUCCESS at once, so SUCCESS means the task was accepted, not that it finished. The task runs its
 * scripts in a fixed order, appends a line to the caller's logList after each script that exits
 * with 0, and stops at the first failure. Either way it ends in a callback that clears
 * BackupServiceImpl.BACKUP_LOCK and writes a business log, plus a backup record when a backup
 * succeeds.
 */
package com.valnevo.data.totems.topology.dbbackup.service.impl;

import com.valnevo.data.totems.log.client.LogClientSimple;
import com.valnevo.data.totems.log.common.enums.BusinessLogType;
import com.valnevo.data.totems.log.common.enums.LogLevel;
import com.valnevo.data.totems.topology.dbbackup.service.BackupAndRestoreService;
import com.valnevo.data.totems.topology.dbbackup.service.BackupService;
import com.valnevo.totems.common.TotemsReturnT;
import com.valnevo.totems.common.collect.TotemsListUtils;
import com.valnevo.totems.common.executor.TotemsExecutorDTO;
import com.valnevo.totems.common.executor.TotemsExtendedRunnable;
import com.valnevo.totems.common.lang.TotemsDateUtils;
import com.valnevo.totems.common.script.TotemsScriptUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class BackupAndRestoreServiceImpl implements BackupAndRestoreService {

    private static Logger logger = LoggerFactory.getLogger(BackupAndRestoreServiceImpl.class);

    @Value("${server.root.basedir}")
    private String serverRootBasedir;
    /**
     * Selects the script subdirectory; it pairs with the release 7 check in getSysVersion.
     */
    private String sysVersion = "/centos7";
    /**
     * Builds the prefix shared by every script call; e.g. with basedir /opt/app it gives "/bin/sh
     * /opt/app/sh/topology/centos7", and callers append a script name that starts with a slash.
     */
    private String getShPrefixPath() {
        return "/bin/sh " + serverRootBasedir + "/sh/topology" + sysVersion;
    }

    /**
     * Appended to serverRootBasedir in restore to form the directory passed to the restore
     * scripts, so it keeps both slashes.
     */
    private String backupPath = "/topologyBackupDir/";

    /**
     * The qualifier must match the backupAndRestoreExecutor bean declared in
     * ThreadPoolExecutorConfig.
     */
    @Autowired
    @Qualifier("backupAndRestoreExecutor")
    private Executor backupAndRestoreExecutor;

    @Autowired
    private BackupService backupService;

    @Autowired
    private LogClientSimple logClientSimple;



    /**
     * Maps a script path to the progress line for the user by substring match, prefixed by type;
     * e.g. ("备份", "/db_dump_mysql.sh") gives "备份 mysql ok". A name that matches no key yields the
     * unknown-error text instead of throwing.
     */
    public String getComponentName(String type, String shName) {
        String txt;
        if (shName.contains("mysql")) {
            txt = "mysql ok";
        } else if (shName.contains("attachment")) {
            txt = "附件 ok";
        } else if (shName.contains("mongodb")) {
            txt = "mongodb ok";
        } else if (shName.contains("whale")) {
            txt = "whale ok";
        } else if (shName.contains("decompression")) {
            // checked before "compression", which it contains
            txt = "解压缩 ok";
        } else if (shName.contains("compression")) {
            txt = "压缩 ok";
        } else {
            txt = "未知信息，异常。请联系管理员。";
        }
        return type + " " + txt;
    }

    @Override
    public TotemsReturnT backup(String backupFileName, List<String> logList) {
        // A failing environment check returns FAIL without queuing anything or touching the lock.
        if (!getSysVersion()) {
            return TotemsReturnT.FAIL;
        }
        if (!getDiskSpace()) {
            return TotemsReturnT.FAIL;
        }
        String id = "backup-" + TotemsDateUtils.getDate();
        backupAndRestoreExecutor.execute(new TotemsExtendedRunnable(new TotemsExecutorDTO(id, "", "", new Date())) {

            @Override
            protected void start() throws InterruptedException, Exception {
                try {
                    String fileSize = null;
                    // The compression script runs last, after the four dumps, and it is the only
                    // one whose output is scanned for the archive size.
                    String[] shNameArray = {"/db_dump_mysql.sh","/db_dump_attachment.sh","/db_dump_mongodb.sh","/db_dump_whale.sh","/db_dump_compression.sh"};
                    for (String shName : shNameArray){
                        String shPath = getShPrefixPath() + shName;
                        List<String> list = new ArrayList<>();
                        // The only argument is the backup file name; the script's output lines are
                        // collected into list.
                        TotemsReturnT returnT = TotemsScriptUtil.commandToList(shPath,list,new String[]{backupFileName});
                        if(shName.equals("/db_dump_compression.sh")) {
                            for(String str : list) {
                                if(str.contains("size:")) {
                                    // An element may hold several lines, so it is split on
                                    // newlines. The break leaves only the inner loop, so a later
                                    // element with size: overwrites an earlier one; e.g.
                                    // "result:0\nsize:35M" gives fileSize "35M".
                                    for (String t : StringUtils.split(str, "\n")) {
                                        if (t.contains("size:")) {
                                            fileSize = t.replace("size:", "");
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // The progress line is added before the failure check, so logList only
                        // gains entries for scripts that exited with code 0.
                        if (0 == returnT.getCode()) {
                            logList.add(getComponentName("备份", shName));
                        }
                        logger.info(shPath + "执行结果：" +TotemsListUtils.convertToString(list,"\n"));
                        // A non-zero exit stops the remaining scripts; the exception is caught
                        // below so the failure callback runs before it is rethrown.
                        if(0 != returnT.getCode() ) {
                            String msg = String.format("脚本：%s 执行失败。", shPath);
                            logger.info(msg);
                            throw new InterruptedException(msg);
                        } else {
                            String msg = TotemsListUtils.convertToString(list, ",");
                            // Exit code 0 alone counts as success; the result:0 marker only
                            // decides whether the success line is logged.
                            if(msg.contains("result:0")) {
                                logger.info(String.format("脚本：%s 执行成功。", shPath));
                            }
                        }
                    }
                    // fileSize stays null if no size: line was printed, and is then passed on as
                    // null.
                    backupCallback(true, backupFileName, fileSize, backupFileName);
                } catch (Exception e) {
                    logger.error("", e);
                    backupCallback(false, backupFileName, null, backupFileName);
                    throw e;
                }
            }
        });
        return TotemsReturnT.SUCCESS;
    }

    @Override
    public TotemsReturnT restore(String recoverFileName, List<String> logList) {
        // E.g. basedir /opt/app gives /opt/app/topologyBackupDir/, passed with the file name to
        // each restore script.
        String recoverPath = serverRootBasedir + backupPath;
        if (!getSysVersion()) {
            return TotemsReturnT.FAIL;
        }
        if (!getDiskSpace()) {
            return TotemsReturnT.FAIL;
        }
        String id = "restore-" + TotemsDateUtils.getDate();
        backupAndRestoreExecutor.execute(new TotemsExtendedRunnable(new TotemsExecutorDTO(id, "", "", new Date())) {

            @Override
            protected void start() throws InterruptedException, Exception {
                try {
                    // Decompression runs first and the per-store restores follow; a failure stops
                    // the list, so stores after it are not restored.
                    String[] shNameArray = {"/db_recover_decompression.sh","/db_recover_mysql.sh","/db_recover_attachment.sh","/db_recover_mongodb.sh","/db_recover_whale.sh"};
                    for (String shName : shNameArray){
                        String shPath = getShPrefixPath() + shName;
                        List<String> list = new ArrayList<>();
                        TotemsReturnT returnT = TotemsScriptUtil.commandToList(shPath, list,new String[]{recoverPath, recoverFileName});
                        if (0 == returnT.getCode()) {
                            logList.add(getComponentName("还原", shName));
                        }
                        logger.info(shPath + "执行结果：" +TotemsListUtils.convertToString(list,"\n"));
                        if(0 != returnT.getCode() ) {
                            String msg = String.format("脚本：%s 执行失败。", shPath);
                            logger.error(msg);
                            throw new InterruptedException(msg);
                        } else {
                            String msg = TotemsListUtils.convertToString(list, ",");
                            if(msg.contains("result:0")) {
                                logger.info(String.format("脚本：%s 执行成功。", shPath));
                            }
                        }
                    }
                    recoverCallback(true, recoverFileName);
                } catch (Exception e) {
                    logger.error("", e);
                    recoverCallback(false, recoverFileName);
                    throw e;
                }
            }
        });
        return TotemsReturnT.SUCCESS;
    }

    @SuppressWarnings("Duplicates")
    public boolean getSysVersion() {
        String os_sh = "cat /etc/redhat-release";
        String msg = "";
        List<String> logList = new ArrayList<>();
        try {
            TotemsReturnT returnT = TotemsScriptUtil.commandToList(os_sh, logList, new String[]{});
            if(0 != returnT.getCode() ) {
                return false;
            } else {
                msg = TotemsListUtils.convertToString(logList, ",");
                if (msg.contains("CentOS Linux release 7") || msg.contains("Red Hat Enterprise Linux Server release 7")) {
                    // supported release
                } else {
                    logger.error(msg);
                    return false;
                }
            }
        } catch (IOException e) {
            logger.error("", e);
            return false;
        }
        return true;
    }

    @SuppressWarnings("Duplicates")
    public boolean getDiskSpace() {
        String check_free_size_sh = getShPrefixPath() + "/backup_freesize.sh";
        String msg = null;
        List<String> logList = new ArrayList<>();
        try {
            TotemsReturnT returnT = TotemsScriptUtil.commandToList(check_free_size_sh, logList, new String[]{});
            if(0 != returnT.getCode() ) {
                return false;
            } else {
                msg = TotemsListUtils.convertToString(logList,",");
                if (msg.contains("result:0")) {
                    // enough free space
                } else {
                    logger.error(msg);
                    return false;
                }
            }
        } catch (IOException e) {
            logger.error("", e);
            return false;
        }
        return true;
    }

    //备份完成回调重置状态、记录备份表等
    public void backupCallback(boolean status, String fileName, String fileSize, String description){
        // Runs on the executor thread. The lock is cleared first in both outcomes, so a failed
        // backup does not leave it set; the record stores the file name with ".tar.gz" appended.
        logger.info("backupCallback status:"+status);
        callbackResetStatus();
        if(status){
            // The record and the success log are written only if the lock is still clear after the
            // reset above.
            if(!BackupServiceImpl.BACKUP_LOCK) {
                backupService.addBackupRecord(fileName + ".tar.gz", null, fileSize, new Date(), description);
                logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYSTEM_MANAGE.getId() + "","系统维护-数据备份-成功!" + "任务名称:" + description);
            }
        }else{
            logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYSTEM_MANAGE.getId() + "","系统维护-数据备份-失败!" + "任务名称:" + description);
        }
    }

    //还原完成回调重置状态、日志记录
    public void recoverCallback(boolean status, String fileName){
        logger.info("recoverCallback status:"+status);
        // As with backups, the lock is cleared whether the restore succeeded or failed.
        callbackResetStatus();
        if(status){
            if(!BackupServiceImpl.BACKUP_LOCK) {
                logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYSTEM_MANAGE.getId() + "","系统维护-数据还原-成功!" + "任务名称:" + fileName);
            }
        }else{
            logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYSTEM_MANAGE.getId() + "","系统维护-数据还原-失败!" + "任务名称:" + fileName);
        }
    }


    //备份、还原完成回调重置状态
    public void callbackResetStatus(){
        // The flag is static and shared with BackupServiceImpl; both callbacks pass through here.
        BackupServiceImpl.BACKUP_LOCK = false;
    }
}
