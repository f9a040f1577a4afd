package com.valnevo.data.totems.topology.dbbackup.service;

import com.valnevo.totems.common.TotemsReturnT;

import java.util.List;

/**
 * Backup and restore take the same arguments: the archive's file name and the list that collects
 * each step's result.
 */
public interface BackupAndRestoreService {

    /** *
     * 策略文件备份
     * logList 各步骤的执行结果
     */
    TotemsReturnT backup(String backupFileName, List<String> logList) throws Exception;
       
    /** *
     * 策略文件还原
     * logList 各步骤的执行结果
     */
    TotemsReturnT restore(String recoverFileName, List<String> logList) throws Exception;
}
