package com.valnevo.data.totems.topology.dbbackup.service;

import com.valnevo.data.totems.topology.dbbackup.data.domain.BackupConfig;
import com.valnevo.data.totems.topology.dbbackup.data.domain.BackupFtp;
import com.valnevo.data.totems.topology.dbbackup.data.domain.BackupRecord;
import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

/**
 * Every method runs in a transaction when called through a Spring proxy, since the annotation sits
 * on the interface. clearBackupDate reports success as "OK" and returns any other string as the
 * failure reason. databaseBackup is also called by the scheduled job, with a task label in
 * userName and a generated "dbBak" name in filePath.
 */
@Transactional
public interface BackupService{


    /**
     * 保存备份设置记录
     * @param configKey
     * @param configValue
     * @return
     */
    public boolean addBackupConfig(String configKey, String configValue);
    
    /**
     * 记录备份信息
     * @param filename
     * @param backupdir
     * @param size
     * @param date
     * @param description
     */
    public void addBackupRecord(String filename, String backupdir,String size, Date date, String description);
    
    
    /**
     * 配置信息查询
     * @param keySwitch
     * @return
     */
    public BackupConfig querybackupconfig(String keySwitch);
    
    
    
    /**
     * 查询文件备份信息
     * @param pageable
     * @return
     */
    public Page<BackupRecord> findbackupdataByPage(Pageable pageable);


    /**
     * 删除备份文件
     * @param ids
     * @return
     */
    public boolean deletebackupdate(String ids);


    /**
     * 备份mysql均衡器
     * @param userName 用户名
     * @param description
     * @return
     */
    public String dbback(String userName,String description);
    
    /**
     * 还原mysql均衡器
     * @param fileName
     * @param position
     * @return
     */
    public String dbRestore(String fileName,String position);

    
    
    /**
     * 清理备份日期
     * @return
     */
    public String clearBackupDate();
    
    /**
     * 设置备份日期
     */
    public void setBackupConfig();

    /**
     * 获取当前备份节点剩余磁盘大小
     * @return
     */
    public String getFreeDiskSize();
    
    
    /**
     * 校验磁盘空间大小是否足够
     */
    public String validateDiskEnough();

    /**
     * 恢复时重启所有准入服务模块
     */
    public String restartAllService();

    /**
     * 手动上传备份
     *
     * @param file      标准格式的文件
     * @param description 备份描述
     * @return 文件名称
     */
    public String uploadBackupDate(MultipartFile file,String description);

    /**
     * 获取系统的版本
     */
    public String getSysVersion();
    
    /**
     * 对并行库和abt库进行全量备份
     * @param userName
     * @param description
     * @return
     * */
    public JSONObject databaseBackup(String userName,String description);
        
    /**
     * 还原并行库和abt库
     */
    public JSONObject databaseRecover(String fileName,String description);

    /**
     * 获取ftp配置
     * @return
     */
    BackupFtp getBackupFtpById(String id);

    /**
     * 保存ftp用户名密码
     * @param ftpt
     * @return
     */
    BackupFtp saveBackupFtp(BackupFtp ftpt);

    /**
     * 修改ftp配置
     * @param backupFtp
     * @param id
     * @return
     */
    BackupFtp updateBackupFtp(String id,BackupFtp backupFtp);

    /**
     * 获取ftp配置列表
     * @param backupFtp
     * @return
     */
    List<BackupFtp> findBackupFtpList(BackupFtp backupFtp);

    /**
     * 删除ftp列表
     */
    void deleteBackupFtpAll();
}
