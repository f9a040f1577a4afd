package com.valnevo.data.totems.topology.user.service;

import com.valnevo.data.totems.topology.common.tool.EasyuiPageParam;
import com.valnevo.data.totems.topology.user.data.domain.User;
import com.valnevo.data.totems.topology.user.data.domain.UserGroup;
import com.valnevo.data.totems.topology.user.thread.ExportUserWebModel;
import com.valnevo.data.totems.topology.user.thread.ImportUserWebModel;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

/**
 * Every method of any Spring bean implementing this interface runs in a read-write transaction by
 * default. Only unchecked exceptions roll it back, so a checked exception still commits whatever
 * was already written. The transaction is applied by the proxy, so a call from one implementation
 * method to another on the same object does not start a transaction of its own. The repositories'
 * derived deleteByUuid methods declare no transaction of their own, so they need one already open,
 * such as this one.
 */
@Transactional
public interface UserService {

    /**
     * 通过 父组uuid 用户组名称查询 用户组列表（分页）
     *
     * @param subnet   父组uuid
     * @param name     用户组名称
     * @param pageInfo EasyUI分页对象
     */
    Page<UserGroup> findUserGroupdataByPage(String subnet, String name, EasyuiPageParam pageInfo);

    /**
     * 创建用户组
     *
     * @param userGroup 用户组对象
     */
    Map<String, String> createUsrGroup(UserGroup userGroup);

    /**
     * 批量删除用户组
     *
     * @param uuids 用户组uuids
     */
    String deleteUsrGroup(String[] uuids);

    /**
     * 查询用户组所有用户组列表
     */
    List<UserGroup> findAllUsrGroups();

    /**
     * 编辑用户组
     *
     * @param userGroup 用户组
     * @return 编辑结果
     */
    String editUsrGroup(UserGroup userGroup);

    /**
     * 通过层级返回所有属于该层级的用户组,过滤掉用户授权管理菜单的左侧树的数据
     */
    List<UserGroup> findUserGroupNotLikeLevelNum(String levelNum);

    /**
     * 通过 用户组ID 用户名称查询 用户列表（分页）
     *
     * @param subnet   用户组ID
     * @param name     用户名称
     * @param pageInfo EasyUI分页对象
     */
    Page<User> findUserdataByPage(String subnet, String name, EasyuiPageParam pageInfo);

    /**
     * 创建用户
     *
     * @param user 用户对象
     */
    String createUser(User user);

    /**
     * 批量删除用户
     *
     * @param uuids 用户uuids
     */
    String deleteUser(String[] uuids);

    /**
     * 校验上传的excel文件中user的合法性，返回校验信息
     *
     * @param uploadFile 上传的excel文件
     * @return 校验信息
     */
    ImportUserWebModel validateUserExecute(MultipartFile uploadFile);


    /**
     * 执行excel用户数据导入
     *
     * @param fileName 导入文件标识
     */
    void importUserExceute(String fileName);

    /**
     * 获取导入用户信息
     *
     * @param fileName 导入文件标识
     * @return 导入用户web对象
     */
    ImportUserWebModel getImportUserWebModel(String fileName);

    /**
     * 请求导出用户
     *
     * @return exportUserWebModel 导出用户webModel
     */
    ExportUserWebModel downLoadUsers();

    /**
     * 获取导出用户webModel
     *
     * @param fileName 导出文件标识
     * @return exportUserWebModel 导出用户webModel
     */
    ExportUserWebModel getExportUserWebModel(String fileName);

    /**
     * 取消导出用户
     *
     * @param fileName 导出文件标识
     * @return exportUserWebModel 导出用户webModel
     */
    ExportUserWebModel cancelExportUserExceute(String fileName);

    /**
     * 取消导入用户
     *
     * @param fileName 导入文件标识
     * @return importUserWebModel
     */
    ImportUserWebModel cancelImportUserExceute(String fileName);

    /**
     * 编辑用户
     *
     * @param userInfo 用户
     * @return 编辑结果
     */
    String editUser(User userInfo);

    /**
     * 查询所有用户
     */
    List<User> findAllUsr();
}
