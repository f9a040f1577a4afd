/*
 * Exposes user and user-group administration over HTTP. This covers paged and full listings;
 * create, edit and delete for groups and users; Excel import with validation, progress and
 * cancellation; and user export with progress, cancellation and download. It also serves the
 * import template and an error file. Each handler passes request data to UserService, and write
 * handlers turn the service's result text or exception into a WebModel plus a business log entry,
 * with failures logged at WARN. Import and export work from a marker string that the progress,
 * cancel and download endpoints pass to the service or use to name files in the temporary
 * directory.
 */
package com.valnevo.data.totems.topology.user.controller;

import com.valnevo.data.totems.core.data.domain.WebListModel;
import com.valnevo.data.totems.core.data.domain.WebModel;
import com.valnevo.data.totems.core.exception.AppBusinessException;
import com.valnevo.data.totems.log.client.LogClientSimple;
import com.valnevo.data.totems.log.common.enums.BusinessLogType;
import com.valnevo.data.totems.log.common.enums.LogLevel;
import com.valnevo.data.totems.topology.common.ServerConfig;
import com.valnevo.data.totems.topology.common.tool.EasyuiPageParam;
import com.valnevo.data.totems.topology.common.tool.Tool;
import com.valnevo.data.totems.topology.user.data.domain.User;
import com.valnevo.data.totems.topology.user.data.domain.UserGroup;
import com.valnevo.data.totems.topology.user.service.UserService;
import com.valnevo.data.totems.topology.user.thread.ExportUserWebModel;
import com.valnevo.data.totems.topology.user.thread.ImportUserWebModel;
import com.valnevo.data.totems.topology.user.tool.WebResponseResultModel;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.InputStreamResource;
import org.springframework.data.domain.Page;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

@RequestMapping("user")
@Controller
public class UserController {

	private static Logger logger = Logger.getLogger(UserController.class);

	@Autowired
	private UserService userService;
	@Autowired
	private LogClientSimple logClientSimple;

	/**
	 * 查询用户组列表
	 * @return
	 */
	@RequestMapping("queryUserGroupdata.action")
	@ResponseBody
	public WebListModel<UserGroup> findUserGroupdataByPage(@RequestParam(required = false) String usrGroupId,
			@RequestParam(required = false) String usrGroupName, EasyuiPageParam page) {
		// Both filters are optional and reach the service as null when absent; page carries the
		// grid's paging parameters, and WebListModel.build wraps the resulting Page.
		Page<UserGroup> userGroupList= userService.findUserGroupdataByPage(usrGroupId,usrGroupName,page);
		return WebListModel.build(userGroupList);
	}

	/**
	 * 创建用户组信息
	 * @param attributePrincipal
	 * @param usrGroup 用户组信息
	 * @return
	 */
	@RequestMapping("createUserGroup.action")
	@ResponseBody
	public WebModel createUsrGroup(Authentication attributePrincipal, UserGroup usrGroup) {
		// Only a null name is rejected. The exception is thrown before the try, so this method
		// neither catches it nor writes a business log entry for it.
		if (usrGroup.getName() == null) {
			throw new AppBusinessException("请填写用户组名称");
		}
		Map<String,String> resultmap = new HashMap<>();
		try {
			// 将用户组信息保存
			resultmap = userService.createUsrGroup(usrGroup);
			// The duplicate-name text is matched exactly. On a duplicate only the log level
			// changes: the endpoint still answers with createSucceed carrying that text, so the
			// client tells the cases apart by the message.
			if("用户组名称重复".equals(resultmap.get("result"))){
				logClientSimple.addBusinessLog(LogLevel.WARN.getId(),BusinessLogType.SYNTHESIZE_CONFIGURE.getId(),"用户管理-新建用户组失败！");
			}else {
				logClientSimple.addBusinessLog(LogLevel.INFO.getId(),BusinessLogType.SYNTHESIZE_CONFIGURE.getId(),"用户管理-新建用户组成功。");
			}
		} catch (Exception e) {
			logger.error("新建用户组出现异常", e);
			logClientSimple.addBusinessLog(LogLevel.WARN.getId(),BusinessLogType.SYNTHESIZE_CONFIGURE.getId(),"用户管理-新建用户组失败！");
			return WebModel.createFailure("保存失败");
		}
		// If the service's map has no "result" entry, the success response carries null.
		return WebModel.createSucceed(resultmap.get("result"));
	}

	/**
	 * 编辑用户组信息
	 * @param attributePrincipal
	 * @param usrGroup 修改后的用户组信息
	 * @return
	 */
	@RequestMapping("editUserGroup.action")
	@ResponseBody
	public WebModel editUsrGroup(Authentication attributePrincipal, UserGroup usrGroup) {
		if (usrGroup.getName() == null) {
			throw new AppBusinessException("请填写用户组名称");
		}
		String result= "OK";
		try {
			result = userService.editUsrGroup(usrGroup);
			// Same scheme as group creation: a duplicate name is logged at WARN but still returned
			// in a succeed WebModel with the service's text.
			if("用户组名称重复".equals(result)){
				logClientSimple.addBusinessLog(LogLevel.WARN.getId(),BusinessLogType.SYNTHESIZE_CONFIGURE.getId(),"用户管理-修改用户组失败！");
			}else {
				logClientSimple.addBusinessLog(LogLevel.INFO.getId(),BusinessLogType.SYNTHESIZE_CONFIGURE.getId(),"用户管理-修改用户组成功。");
			}
		} catch (Exception e) {
			logger.error("修改用户组出现异常", e);
			logClientSimple.addBusinessLog(LogLevel.WARN.getId(),BusinessLogType.SYNTHESIZE_CONFIGURE.getId(),"用户管理-修改用户组失败！");
			return WebModel.createFailure("修改失败");
		}
		return WebModel.createSucceed(result);
	}

	/**
	 * 删除用户组列表
	 * @param userGroupIds 用户组id列表
	 * @return
	 */
	@RequestMapping("deleteUserGroup.action")
	@ResponseBody
	public WebModel deleteUsrGroup(@RequestParam(required = true) String userGroupIds) {
		// Ids are comma-separated. "3,5" gives ["3","5"], and "3," gives ["3"] because split drops
		// trailing empty strings; ",3" keeps a leading "".
		String[] ids = userGroupIds.split(",");
		for (String usrGroupId : ids) {
			if (usrGroupId == null) {
				throw new AppBusinessException("missing param");
			}
		}
		String result = "OK";
		try {
			result = userService.deleteUsrGroup(ids);
			// The service reports failures inside its result text. Any text containing the failure
			// phrase is logged at WARN, and that text is still returned through createSucceed.
			if(result.contains("删除失败")){
				logClientSimple.addBusinessLog(LogLevel.WARN.getId(),BusinessLogType.SYNTHESIZE_CONFIGURE.getId(),"用户管理-删除用户组失败！");
			}else {
				logClientSimple.addBusinessLog(LogLevel.INFO.getId(),BusinessLogType.SYNTHESIZE_CONFIGURE.getId(),"用户管理-删除用户组成功！");
			}
		} catch (Exception e) {
			logger.error("删除用户组出现异常", e);
			logClientSimple.addBusinessLog(LogLevel.WARN.getId(),BusinessLogType.SYNTHESIZE_CONFIGURE.getId(),"用户管理-删除用户组失败！");
			return WebModel.createFailure("删除失败");
		}
		return WebModel.createSucceed(result);
	}

	/**
	 * 获取所有用户组信息
	 * @return
	 */
	@RequestMapping("getAllUsrGroupList.action")
	@ResponseBody
	public List<UserGroup> findAllUsrGroups() {
		return userService.findAllUsrGroups();
	}

	/**
	 * 根据用户组id查询用户组列表
	 * @return
	 */
	@RequestMapping("getUsrGroupList.action")
	@ResponseBody
	public List<UserGroup> getUsrGroupList(String usrGroupId) {
		return userService.findUserGroupNotLikeLevelNum(usrGroupId);
	}

	/**
	 * 获取所有用户信息
	 * @return
	 */
	@RequestMapping("getAllUsrList.action")
	@ResponseBody
	public List<User> findAllUsr() {
		return userService.findAllUsr();
	}

	/**
	 * 根据搜索条件获取相应用户列表
	 * @param userGroupId
	 * @param userName  用户名模糊查询
	 * @param page
	 * @return
	 */
	@RequestMapping("queryUserdata.action")
	@ResponseBody
	public WebListModel<User> findUserdataByPage(@RequestParam(required = false) String userGroupId,@RequestParam(required = false) String userName,
												 EasyuiPageParam page) {
		Page<User> userList= userService.findUserdataByPage(userGroupId,userName,page);
		return WebListModel.build(userList);
	}
	/**
	 * 创建用户信息
	 * @param attributePrincipal
	 * @param user 用户信息
	 * @return
	 */
	@RequestMapping("createUser.action")
	@ResponseBody
	public WebModel createUsr(Authentication attributePrincipal, User user) {
		String result = "OK";
		try {
			// 将用户信息保存
			result = userService.createUser(user);
			// Only the exact string "OK" counts as success for logging. Any other text is logged
			// at WARN yet still goes back to the client in a succeed WebModel.
			if(!"OK".equals(result)){
				logClientSimple.addBusinessLog(LogLevel.WARN.getId(),BusinessLogType.SYNTHESIZE_CONFIGURE.getId(),"用户管理-新建用户失败！");
			}else {
				logClientSimple.addBusinessLog(LogLevel.INFO.getId(),BusinessLogType.SYNTHESIZE_CONFIGURE.getId(),"用户管理-新建用户成功。");
			}
		} catch (Exception e) {
			logger.error("保存用户出现异常", e);
			logClientSimple.addBusinessLog(LogLevel.WARN.getId(),BusinessLogType.SYNTHESIZE_CONFIGURE.getId(),"用户管理-新建用户失败！");
			return WebModel.createFailure("保存失败");
		}
		return WebModel.createSucceed(result);
	}

	/**
	 * 编辑用户信息
	 * @param attributePrincipal
	 * @param user  编辑后的用户信息
	 * @return
	 */
	@RequestMapping("editUser.action")
	@ResponseBody
	public WebModel editUsr(Authentication attributePrincipal, User user) {
		String result = "OK";
		try {
			// 将用户信息保存
			result = userService.editUser(user);
			// Success is logged whenever editUser returns, whatever text it returns.
			logClientSimple.addBusinessLog(LogLevel.INFO.getId(),BusinessLogType.SYNTHESIZE_CONFIGURE.getId(),"用户管理-编辑用户成功。");
		} catch (Exception e) {
			logger.error("编辑用户出现异常：", e);
			logClientSimple.addBusinessLog(LogLevel.WARN.getId(),BusinessLogType.SYNTHESIZE_CONFIGURE.getId(),"用户管理-编辑用户失败！");
			return WebModel.createFailure("编辑失败");
		}
		return WebModel.createSucceed(result);
	}

	/**
	 * 删除用户列表
	 * @param userIds 用户id列表
	 * @return
	 */
	@RequestMapping("deleteUser.action")
	@ResponseBody
	public WebModel deleteUsr(@RequestParam(required = true) String userIds) {
		// Split the same way as group deletion, so "7,8," yields ["7","8"].
		String[] ids = userIds.split(",");
		for (String usrId : ids) {
			if (usrId == null) {
				throw new AppBusinessException("missing param");
			}
		}
		String result = "OK";
		try {
			result = userService.deleteUser(ids);
			// The service's result text becomes part of the business log message. The response
			// itself carries no text.
			logClientSimple.addBusinessLog(LogLevel.INFO.getId(),BusinessLogType.SYNTHESIZE_CONFIGURE.getId(),"用户管理-"+ result);
		} catch (Exception e) {
			logger.error("删除用户出现异常", e);
			logClientSimple.addBusinessLog(LogLevel.WARN.getId(),BusinessLogType.SYNTHESIZE_CONFIGURE.getId(),"用户管理-删除用户失败！");
			return WebModel.createFailure("删除失败");
		}
		return WebModel.createSucceed();
	}

	/**
	 * 校验导入的用户数据
	 * @param file Excel表格
	 * @return
	 */
	@RequestMapping("validateUsers.action")
	@ResponseBody
	public String validateUsers(@RequestParam("srcfilename") MultipartFile file) {
		// The model is serialized with fastjson and returned as a string, unlike the neighbouring
		// endpoints, which return the model object for Spring to convert.
		ImportUserWebModel importUserWebModel = userService.validateUserExecute(file);
		WebResponseResultModel model = new WebResponseResultModel(importUserWebModel);
		Object jsonobject = JSONObject.toJSON(model);
		return jsonobject.toString();
	}

	/**
	 * 导入用户
	 * @param marker
	 * @return
	 */
	@RequestMapping("importUserExecte.action")
	@ResponseBody
	public WebResponseResultModel importUserExecte(@RequestParam(required = true) String marker) {
		// The service's return value is not used here, and the reply is an empty result model. The
		// client follows the run through updateProgress with the same marker.
		userService.importUserExceute(marker);
		return new WebResponseResultModel();
	}

	/**
	 * 根据导入的情况更新进度信息
	 * @param marker
	 * @return
	 */
	@RequestMapping("updateProgress.action")
	@ResponseBody
	public WebResponseResultModel updateProgress(@RequestParam(required = true) String marker) {
		// Polled with the marker to read the current state of that import run from the service.
		ImportUserWebModel importUserWebModel = userService.getImportUserWebModel(marker);
		return new WebResponseResultModel(importUserWebModel);
	}

	/**
	 * 下载用户导入模板
	 * @param response
	 * @return
	 */
	@RequestMapping("userTemplateDownload.action")
	@ResponseBody
	public ResponseEntity<InputStreamResource> downloadUserTemplate(HttpServletResponse response) {
		// The configured template directory may hold URL-encoded characters. Decoding turns "%20"
		// into a space before the File is built, and a decoding failure makes the endpoint return
		// null.
		String temPath = ServerConfig.TEMPLETPATH + "userImportTemplet.xlsx";
		File file = null;
		try {
			//对模版路径进行URL解码
			temPath = URLDecoder.decode(temPath, "utf-8");
			logger.info("模版路径:" + temPath);
			file = new File(temPath);
		} catch (Exception e) {
			logger.error("下载用户导入模版出现异常", e);
			return null;
		}
		return Tool.springMVCDownload(response, file,null);
	}

	/**
	 * 下载用户列表
	 * @param response
	 * @return
	 */
	@RequestMapping("userListDownload.action")
	@ResponseBody
	public WebResponseResultModel downloadUserList(HttpServletResponse response) {
		// The export model from the service is returned as-is; the other export endpoints work
		// from a marker instead.
		ExportUserWebModel resultModel = userService.downLoadUsers();
		return new WebResponseResultModel(resultModel);
	}


	/**
	 * 根据导出的情况更新进度信息
	 * @param marker
	 * @return
	 */
	@RequestMapping("updateExportProgress.action")
	@ResponseBody
	public WebResponseResultModel updateExportProgress(@RequestParam(required = true) String marker) {
		ExportUserWebModel exportUserWebModel = userService.getExportUserWebModel(marker);
		return new WebResponseResultModel(exportUserWebModel);
	}

	/**
	 * 下载错误信息文件
	 * @param marker
	 * @return
	 */
	@RequestMapping("downloadFileUsers.action")
	@ResponseBody
	public ResponseEntity<InputStreamResource> downloadFileUsers(@RequestParam(required = true) String marker, HttpServletResponse response) {
		String temPath = ServerConfig.TOTEMS_TEMP_CATALOG + File.separator;
		// For marker "abc" the file is TOTEMS_TEMP_CATALOG/abcfail.xlsx, which is sent under the
		// name exportErrorInfo.xlsx.
		temPath = temPath + marker + "fail.xlsx";
		File file = new File(temPath);
		// The marker comes from the request, so the built path is checked against the temporary
		// directory before any file is read.
		if (!isInsideFolder(file, ServerConfig.TOTEMS_TEMP_CATALOG + File.separator)) {
			logger.error("下载文件路径不在临时目录内:" + temPath);
			return null;
		}
		return Tool.springMVCDownload(response, file,"exportErrorInfo.xlsx");
	}

	/**
	 * Tells whether file lies under folder after both are turned into canonical paths, so ".."
	 * segments and symbolic links are resolved before comparing. For example, with folder /t and
	 * marker "../x", the path /t/../xfail.xlsx resolves to /xfail.xlsx, which does not start with
	 * "/t/", so the method returns false.
	 */
	private static boolean isInsideFolder(File file, String folder) {
		try {
			String base = new File(folder).getCanonicalPath();
			// getCanonicalPath drops the trailing separator; adding it back stops a sibling such
			// as /t2/a.xlsx from matching the prefix /t.
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			// If a path cannot be resolved, the file is treated as outside the folder and the
			// download is refused.
			return false;
		}
	}

	/**
	 * 导出用户
	 * @param marker
	 * @return
	 */
	@RequestMapping("download.action")
	@ResponseBody
	public ResponseEntity<InputStreamResource> executeDownloadUserList(@RequestParam(required = true) String marker, HttpServletResponse response) {
		// For marker "abc" the file read is TOTEMS_TEMP_CATALOG/abc.xlsx, checked the same way as
		// the error file.
		String temPath = ServerConfig.TOTEMS_TEMP_CATALOG + File.separator + marker + ".xlsx";
		File file = new File(temPath);
		if (!isInsideFolder(file, ServerConfig.TOTEMS_TEMP_CATALOG + File.separator)) {
			logger.error("下载文件路径不在临时目录内:" + temPath);
			return null;
		}
		return Tool.springMVCDownload(response, file,null);
	}

	/**
	 * 取消导出用户
	 * @param marker
	 * @return
	 */
	@RequestMapping("cancelExportUserExecte.action")
	@ResponseBody
	public WebResponseResultModel cancelExportUserExecte(@RequestParam(required = true) String marker) {
		// Returns the export state that the service reports after cancelling the run named by the
		// marker.
		ExportUserWebModel exportUserWebModel  = userService.cancelExportUserExceute(marker);
		return new WebResponseResultModel(exportUserWebModel);
	}

	/**
	 * 取消导入用户
	 * @param marker
	 * @return
	 */
	@RequestMapping("cancelImportUserExecte.action")
	@ResponseBody
	public WebResponseResultModel cancelImportUserExecte(@RequestParam(required = true) String marker) {
		// Returns the import state that the service reports after cancelling the run named by the
		// marker.
		ImportUserWebModel importUserWebModel  = userService.cancelImportUserExceute(marker);
		return new WebResponseResultModel(importUserWebModel);
	}
}
