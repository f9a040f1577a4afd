package com.valnevo.data.totems.topology.dbbackup.service;

import com.valnevo.totems.common.TotemsReturnT;

import java.util.List;

/**
 * Backup and restore take the same arguments: a device model and the list of strategy file paths
 * to act on.
 */
public interface BackupAndRestoreService {

    /** *
     * 策略文件备份
     * strategyFilePath 需要备份的策略文件
     */
    TotemsReturnT backup(String devModel, List<String> strategyFilePath) throws Exception;
       
    /** *
     * 策略文件还原
     * strategyFilePath 需要还原的策略文件
     */
    TotemsReturnT restore(String devModel, List<String> strategyFilePath) throws Exception;
}
