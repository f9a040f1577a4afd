/*
 * Serves HTTP endpoints under /db for database backup maintenance: backup settings, backup
 * records, starting backup and restore, the FTP target, and moving archive files in and out of the
 * topologyBackupDir folder under server.root.basedir. Most work is delegated to BackupService,
 * while this controller validates input and writes business log entries. Whether a backup or
 * restore is running is tracked by the static BACKUP_LOCK flag and pythonStatusList in
 * BackupServiceImpl, which this controller reads and can reset directly.
 */
package com.valnevo.data.totems.topology.dbbackup.controller;

import com.valnevo.data.totems.core.data.domain.WebListModel;
import com.valnevo.data.totems.core.data.domain.WebModel;
import com.valnevo.data.totems.core.data.domain.WebModel2;
import com.valnevo.data.totems.log.client.LogClientSimple;
import com.valnevo.data.totems.log.common.enums.BusinessLogType;
import com.valnevo.data.totems.log.common.enums.LogLevel;
import com.valnevo.data.totems.topology.common.StaticVariablesClass;
import com.valnevo.data.totems.topology.common.tool.Tool;
import com.valnevo.data.totems.topology.dbbackup.data.domain.BackupConfig;
import com.valnevo.data.totems.topology.dbbackup.data.domain.BackupFtp;
import com.valnevo.data.totems.topology.dbbackup.data.domain.BackupRecord;
import com.valnevo.data.totems.topology.dbbackup.service.BackupService;
import com.valnevo.data.totems.topology.dbbackup.service.impl.BackupServiceImpl;
import com.valnevo.totems.common.utils.AliStringUtils;
import com.valnevo.totems.common.utils.IPUtil;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.InputStreamResource;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.web.PageableDefault;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

@RequestMapping("/db")
@Controller
public class BackupController {
	
	private static Logger logger = Logger.getLogger(BackupController.class);
	@Autowired
	private BackupService backupService;
	@Autowired
	LogClientSimple logClientSimple;

	/**
	 * Name of the environment variable read by getMasterOrSlave; any non-empty value means a
	 * master/slave deployment.
	 */
	private static final String STR_NODE_MODE = "NODE_MODE";

	/**
	 * Root directory whose topologyBackupDir subfolder holds the archives served by download and
	 * checked by upload.
	 */
	@Value("${server.root.basedir}")
    private String serverRootBasedir;

    private static final String END_SUFFIX = ".tar.gz";

    private static final String RESULT_OK = "OK";
	
	//配置备份记录保存时间、周备份配置
	@RequestMapping(value = "/addBackupConfig.action")
	@ResponseBody
	public WebModel addBackupConfig(HttpServletRequest request,@RequestParam(required = true) String key,@RequestParam(required = true) String value) throws IOException {
		boolean result = backupService.addBackupConfig(key,value);
		// Any key other than WEEKBACKUPCONFIG is labelled as the retention-time setting in the log
		// text.
		String name = StaticVariablesClass.WEEKBACKUPCONFIG.equals(key)?"周备份":"备份记录保存时间";
		if(result) {
		    logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYSTEM_MANAGE.getId() + "", "数据库维护-"+name+"配置保存成功。");
        }else {
		    logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYSTEM_MANAGE.getId() + "", "数据库维护-"+name+"配置保存失败！");
        }
		// An empty WebModel is returned whatever the outcome, so the outcome is visible only in
		// the business log.
		return new WebModel();
	}
	//查询备份保存时长、配置
	@RequestMapping(value = "/querybackupconfig.action")
	@ResponseBody
	public WebModel2 querybackupconfig(@RequestParam(required = true) String key) throws IOException {
		BackupConfig config = backupService.querybackupconfig(key);
		return WebModel2.build(config);
	}
	//备份数据分页列表
	@RequestMapping(value = "/querybackupdata.action")
	@ResponseBody
	public WebListModel<BackupRecord> findbackupdataByPage(@PageableDefault Pageable paramPageable) {
		Page<BackupRecord> backupRecoredList=backupService.findbackupdataByPage(paramPageable);
		return WebListModel.build(backupRecoredList);
	}
	//删除备份数据
	@RequestMapping(value = "/deletebackupdata.action")
	@ResponseBody
	public WebModel deletebackupdata(HttpServletRequest request,String ids) {
		// The ids string is passed through unparsed; the service interprets its format.
		boolean result = backupService.deletebackupdate(ids);
		if(result) {
		    logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYSTEM_MANAGE.getId() + "", "数据库维护-备份数据删除成功。");
        }else {
		    logClientSimple.addBusinessLog(LogLevel.INFO.getId(), BusinessLogType.SYSTEM_MANAGE.getId() + "", "数据库维护-备份数据删除失败！");
        }
		return new WebModel();
	}

	//数据库备份，描述中不能包含下划线
	@RequestMapping(value = "/backup.action")
	@ResponseBody
	public JSONObject backup(Authentication attributePrincipal, HttpServletRequest request, @RequestParam(value = "description", defaultValue = "") String description) {
		// An underscore in the description is rejected before the service is called, using the
		// same status/data/errcode/errmsg shape as the service's replies.
		if (description.contains("_")) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("status", "-1");
			JSONObject strData = new JSONObject();
			strData.put("result", "名称中不能出现下划线 “_”！");
			jsonObject.put("data", strData);
			jsonObject.put("errcode", "");
			jsonObject.put("errmsg", "");
			return jsonObject;
		}

		// Without an authenticated principal, the backup is recorded under the name system.
		String userName = "system";
		if (attributePrincipal != null) {
			userName = attributePrincipal.getName();
		}

		return backupService.databaseBackup(userName, description);
	}
	
	//获取磁盘剩余空间
	@RequestMapping(value = "/getFreeDiskSize.action")
	@ResponseBody
	public WebModel getFreeDiskSize() throws IOException {
		String freesize=backupService.getFreeDiskSize();
		return WebModel.createSucceed(freesize);
		
	}
	
	//数据库恢复
	@RequestMapping(value = "/dbRestore.action")
	@ResponseBody
	public JSONObject dbRestore(@RequestParam String filename, @RequestParam String description) {
		return backupService.databaseRecover(filename, description);
	}

	//数据库恢复状态重置
	@RequestMapping(value = "/resetStatus.action")
    @ResponseBody
    public WebModel resetStatus() {
		// Sets the shared flag unconditionally, so getBackupOrRecoverStatusData reports no running
		// task afterwards.
		BackupServiceImpl.BACKUP_LOCK = false;
		String result = "重置成功！";
		return WebModel.createSucceed(result);
	}

	/**
	 * 获取当前安装模式，为单机或主从，为主从时，不能进行备份上传下载操作
	 */
	@RequestMapping(value = "/getMasterOrSlave.action")
	@ResponseBody
	public JSONObject getMasterOrSlave() {
		JSONObject result = new JSONObject();
		// An unset or empty variable gives status 0 and allows upload and download; any other
		// value gives status -1.
		String master_or_slave = System.getenv(STR_NODE_MODE);
		if (AliStringUtils.isEmpty(master_or_slave)) {
			result.put("status", 0);
			result.put("msg", "当前安装模式为：常规模式(无主从之分),可进行上传下载操作。");
		} else {
			result.put("status", -1);
			result.put("msg", "当前安装模式为：分布式(区分主从),不可进行上传下载操作。请参考操作手册，进行后台操作维护。");
		}

		return result;
	}

	/**
	 * 获取备份或还原任务列表及当前是否有备份还原任务
	 */
	@RequestMapping(value = "/getBackupOrRecoverStatusData.action")
	@ResponseBody
	public JSONObject getBackupOrRecoverStatusData() {
		JSONObject result = new JSONObject();
		// 列表
		result.put("list", BackupServiceImpl.pythonStatusList);

		// 状态
		if (BackupServiceImpl.BACKUP_LOCK == false) {
			result.put("status", 0);
			result.put("msg", "系统目前无备份还原任务，可进行备份或还原");
		} else {
			result.put("status", -1);
			result.put("msg", "系统目前有备份还原任务，无法进行备份或还原。如果确认是系统异常，请重置备份还原状态！即可进行备份还原任务");
		}

		return result;
	}

	public static String uuid() {
		// Produces 32 hex characters, which become the id of a new FTP record.
		return UUID.randomUUID().toString().replaceAll("-", "");
	}

	/**
	 * ftp 服务器 操作
	 */
	@PostMapping("/saveOrUpdateBackupFtp.action")
	@ResponseBody
	public JSONObject saveOrUpdateBackupFtp(BackupFtp backupFtp) {
		JSONObject result = new JSONObject();
		// Status starts at -1 and becomes 0 only after a save or update completes; an exception is
		// logged and leaves it at -1.
		result.put("status", "-1");
		try {

			// All five fields must be non-empty. This failure reports under msg, while the host
			// and port checks below report under result.
			if (backupFtp == null || !AliStringUtils.areNotEmpty
					(backupFtp.getFtpHost(), backupFtp.getFtpPort(), backupFtp.getFtpUser(),
							backupFtp.getEnabled(), backupFtp.getFtpFolder())) {
				result.put("msg", "ftp 服务配置参数有误");
				return result;
			}

			if (!IPUtil.isIP(backupFtp.getFtpHost())) {
				result.put("result", "ftp 地址有误！");
				return result;
			}

			if (!AliStringUtils.isNumeric(backupFtp.getFtpPort())) {
				result.put("result", "ftp 端口只能是数字！");
				return result;
			}

			// Normalises the folder to end with a slash, for example backup becomes backup/.
			if (!backupFtp.getFtpFolder().endsWith("/")) {
				backupFtp.setFtpFolder(backupFtp.getFtpFolder() + "/");
			}

			// No id means a new record and the existing records are deleted first; a record with
			// an id is updated in place, with its createTime reset to now.
			if (AliStringUtils.isEmpty(backupFtp.getId())) {
				backupFtp.setId(uuid());
				backupFtp.setCreateTime(new Date());
				// ftp 列表只维护一条记录
				backupService.deleteBackupFtpAll();
				result.put("result", backupService.saveBackupFtp(backupFtp));
			} else {
				backupFtp.setCreateTime(new Date());
				result.put("result", backupService.updateBackupFtp(backupFtp.getId(), backupFtp));
			}

			result.put("status", "0");
		} catch (Exception e) {
			logger.error("", e);
		}

		return result;
	}

	@PostMapping("/getBackupFtpList.action")
	@ResponseBody
	public JSONObject getBackupFtpList(BackupFtp backupFtp) {
		JSONObject result = new JSONObject();
		result.put("status", "-1");
		try {
			// A failure leaves status -1 with no result key.
			result.put("result", backupService.findBackupFtpList(backupFtp));
			result.put("status", "0");
		} catch (Exception e) {
			logger.error("", e);
		}

		return result;
	}


	/**
	 * 下载备份文件，只允许下载备份记录中存在的文件
	 */
	@RequestMapping(value = "/downloadBackupDate.action")
	@ResponseBody
	public ResponseEntity<InputStreamResource> downloadBackupDate(@RequestParam(required = true) String filePath,HttpServletResponse response) {
		// Only the 1000 newest records by time are searched, so a file whose record is older than
		// those is not found.
		Pageable paramPageable=PageRequest.of(0, 1000, Sort.by(Sort.Direction.DESC,"time"));
		Page<BackupRecord> backupRecoredList=backupService.findbackupdataByPage(paramPageable);

		for (BackupRecord backupRecord: backupRecoredList
		     ) {
			// The request value becomes a path only after it exactly matches a recorded filename;
			// then it is joined to the backup folder.
			if(filePath.equals(backupRecord.getFilename())){
                filePath = serverRootBasedir + "/topologyBackupDir/" +filePath;
				File file = new File(filePath);
                return Tool.springMVCDownload(response, file, null);
			}
		}

		// With no match, the download helper receives a null file; the response then depends on
		// that helper.
		return Tool.springMVCDownload(response, null, null);
	}


	/**
	 * 上传备份文件，文件上传
	 */
	@RequestMapping(value = "/uploadBackupDate.action")
	@ResponseBody
	public WebModel uploadBackupDate(@RequestParam("file") MultipartFile file, @RequestParam(value = "description", defaultValue = "") String description) {
		String fileName = file.getOriginalFilename();
		// Only names ending in .tar.gz are accepted; for example a.tar.gz passes, while a.tgz
		// falls through to the failure at the end.
		if (fileName.endsWith(END_SUFFIX)){
		    // 文件名中包含空格
			if (StringUtils.contains(fileName," ")) {
                return WebModel.createFailure("文件名中不能包含空格");
            }

			// Rejects names that would resolve outside the backup folder itself.
			if (!isInBackupDir(fileName)) {
				return WebModel.createFailure("文件不合法！");
			}

			String result = backupService.uploadBackupDate(file, description);
			// The service returns OK on success; any other string is passed back as the failure
			// message.
			if(RESULT_OK.equals(result)) {
				return WebModel.createSucceed(result);
			}
			return WebModel.createFailure(result);
		}
		String result = "文件不合法！";
		return WebModel.createFailure(result);
	}

	private boolean isInBackupDir(String fileName) {
		try {
			// Canonical forms resolve .. segments. For example, ../x.tar.gz has a parent one level
			// above baseDir and sub/x.tar.gz has parent sub, so both are rejected. Only a plain
			// name whose parent is baseDir passes.
			File baseDir = new File(serverRootBasedir + "/topologyBackupDir").getCanonicalFile();
			File target = new File(baseDir, fileName).getCanonicalFile();
			return baseDir.equals(target.getParentFile());
		} catch (IOException e) {
			logger.error("", e);
			// If canonicalisation fails, the file is treated as outside the folder.
			return false;
		}
	}

}
