/*
 * Manages user accounts and their password records through Spring Data repositories: creating,
 * listing by page within a branch-level prefix, editing, deleting, and reassigning role or branch.
 * Password rows live in their own store keyed by the user id, so add, deletes and the password
 * methods write both stores. Password changes are checked against a single strategy record from
 * pwdStrategyRepository, which checkPwdTactics and getPwdTime also read; each rule in it applies
 * only when its flag equals CHECK, ignoring case. The login menu lookups resolve a user's role to
 * its bound menus and hand them to MenuService to build the menu list.
 */
package com.valnevo.data.totems.topology.userms.service;

import com.valnevo.data.totems.core.exception.AppBusinessException;
import com.valnevo.data.totems.topology.userms.data.domain.PushPwdStrategyEntity;
import com.valnevo.data.totems.topology.userms.data.domain.Pwd;
import com.valnevo.data.totems.topology.userms.data.domain.RoleRelatedMenu;
import com.valnevo.data.totems.topology.userms.data.domain.User;
import com.valnevo.data.totems.topology.userms.data.repository.PwdRepository;
import com.valnevo.data.totems.topology.userms.data.repository.PwdStrategyRepository;
import com.valnevo.data.totems.topology.userms.data.repository.UserRepository;
import com.valnevo.data.totems.topology.userms.menu.data.domain.Menu;
import com.valnevo.data.totems.topology.userms.menu.service.MenuService;
import com.valnevo.totems.common.lang.TotemsStringUtils;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UMSUserService {
    @Autowired
    private UserRepository userRepository;
    @Autowired
    private PwdRepository pwdRepository;
    @Autowired
    private MenuService menuService;
    @Autowired
    private BranchService branchService;
    @Autowired
    private PwdStrategyRepository pwdStrategyRepository;
    /** 重置后的默认密码 */
    @Value("${ums.default-password}")
    private String defaultPassword;

    /**
     * Value a strategy flag must hold, compared ignoring case, for its rule to apply.
     */
    private static final String CHECK="CHECK";

    /**
     * Type code that passwordUpdate replaces with USER_TYPEONE after a successful change.
     */
    public static final String USER_TYPE="0";
    public static final String USER_TYPEONE="1";
    private static Logger logger = Logger.getLogger(UMSUserService.class);

    /**
     * Rejects an id already in use, then saves the user and a Pwd row with the same id. The Pwd
     * gets the user's password and the current time as createTime, which getPwdTime later treats
     * as the start of the password's age.
     */
    public User add(User user) {
        // The presence check runs first so a missing id yields null instead of a lazy reference to
        // a row that does not exist.
        User tmp=userRepository.findById(user.getId()).isPresent()?userRepository.getOne(user.getId()):null;
        if(tmp!=null){
            throw new AppBusinessException("用户名已存在");
        }
        userRepository.save(user);
        //新增密码
        Pwd pwd = new Pwd();
        pwd.setId(user.getId());
        pwd.setPassword(user.getPassword());
        pwd.setCreateTime(new Date());
        pwdRepository.save(pwd);

        return user;
    }

    /**
     * pageable 分页对象
     * userName 登录用户名
     */
    public Page<User> findByPage(Pageable pageable, String userName,Integer flog,String branchLevel,String searchName) {
        // With no branch level given, the caller's own level plus "%" is used, so the LIKE query
        // matches that level and every level starting with it; for example "0012" becomes "0012%".
        if (StringUtils.isBlank(branchLevel)) {
            branchLevel = "00%";
            User user = findOne(userName);
            branchLevel = user.getBranchLevel() + "%";
        }
        // Branch level to branch name lookup, used below to fill the display name on each user in
        // the page.
        Map<String,String> branchNameMap = branchService.getBranchNameMap(branchLevel);
        // Turns the search text into a contains pattern, for example "bob" becomes "%bob%"; null
        // becomes "%", which matches every name.
        if (searchName != null) {
            searchName = "%" + searchName + "%";
        } else {
            searchName = "%";
        }
        //如果为超级admin用户返回所有用户
        if (userName != null && (userName.equals("superadmin") || userName.equals("admin"))) {
            Page<User> userPage = userRepository.findAllByIdIsNotAndBranchLevelLike("superadmin",branchLevel,searchName,pageable);
            // A level missing from the map leaves branchName null on that user.
            for (User user : userPage.getContent()) {
                user.setBranchName(branchNameMap.get(user.getBranchLevel()));
            }
            return userPage;
        } else {
            //如果为普通用户只能看到自己及自己建的用户包括子用户id或者创建者
            Page<User> userPage = userRepository.findAllByIdOrCreatedUserIsAndBranchLevelLike(userName,userName, branchLevel, searchName, pageable);
            for (User user : userPage.getContent()) {
                user.setBranchName(branchNameMap.get(user.getBranchLevel()));
            }
            return userPage;
        }
    }

    public List<User> findAll() {
        return userRepository.findAll();
    }

    public User findOne(String id) {
        return userRepository.findById(id).isPresent()?userRepository.getOne(id):null;
    }

    /**
     * Runs in one transaction, so the user and password deletions for all ids commit or roll back
     * together. A null array does nothing and null entries are skipped.
     */
    @Transactional
    public void deletes(String[] ids) {
        if (ids == null){
            return;
        }
        for(String id:ids){
            if(id!=null){
                userRepository.deleteById(id);
                pwdRepository.deleteById(id);
            }
        }
    }

    /**
     * 编辑用户，包含启用停用，修改email,note,branchLevel
     */
    public User update(User user) {
        if(user==null){
            throw new AppBusinessException("user not null");
        }
        if(user.getId()==null){
            throw new AppBusinessException("id not null");
        }
        User tmp=userRepository.findById(user.getId()).isPresent()?userRepository.getOne(user.getId()):null;
        if(tmp==null||tmp.getId()==null){
            throw new AppBusinessException("id not exist");
        }
        tmp.setEnabled(user.getEnabled());
        tmp.setEmail(user.getEmail());
        tmp.setNote(user.getNote());
        if (!StringUtils.isBlank(user.getBranchLevel())) {
            tmp.setBranchLevel(user.getBranchLevel());
        }
        return userRepository.save(tmp);
    }

    /**
     * 批量修改用户归属
     */
    public int updateUserBranchLevel(String[] users, String branchLevel) {
        if(users == null){
            throw new AppBusinessException("users not null");
        }
        if(users.length <= 0){
            throw new AppBusinessException("users not null");
        }
        return userRepository.updateUserBranchLevel(branchLevel, users);
    }

    /**
     * 修改用户角色
     */
    public int updateRoleUuid(User user) {
        if(user==null){
            throw new AppBusinessException("user not null");
        }
        // name must be present even though only the id and role uuid are used afterwards. The role
        // uuid is written by a direct repository update rather than by saving the entity.
        if(user.getId()==null||user.getName()==null){
            throw new AppBusinessException("id or name not null");
        }
        User tmp=userRepository.findById(user.getId()).isPresent()?userRepository.getOne(user.getId()):null;
        if(tmp==null||tmp.getId()==null){
            throw new AppBusinessException("id not exist");
        }
        return userRepository.updateRoleUuid(user.getRoleUuid(), user.getId());
    }

    /**
     * 重置密码
     */
    public void passwordReset(String id) {
        if(id==null){
            throw new AppBusinessException("id not null");
        }
        Pwd pwd=pwdRepository.findById(id).isPresent()?pwdRepository.getOne(id):null;
        if(pwd==null||pwd.getId()==null){
            throw new AppBusinessException("id not exist");
        }
        pwd.setPassword(defaultPassword);
        pwdRepository.save(pwd);
        return;
    }


    /**
     * 更新密码
     */
    public String passwordUpdate(String userId,String oldPassword,String newPassword) {
        if(userId==null || oldPassword==null || newPassword==null){
            throw new AppBusinessException("userId or oldPassword or newPassword not null");
        }
        Pwd pwd=pwdRepository.findById(userId).isPresent()?pwdRepository.getOne(userId):null;
        if(pwd==null||pwd.getId()==null){
            return "用户不存在！";
        }
        if(!pwd.verify(oldPassword)){
            return "原始密码错误！";
        }
        PushPwdStrategyEntity pushPwdStrategyEntity = pwdStrategyRepository.fingPwdStrategy();
        //开启校验
        if(pushPwdStrategyEntity!=null){

            // The comparison is made on the values as received, before newPassword is decoded
            // below.
            if(TotemsStringUtils.equalsIgnoreCase(pushPwdStrategyEntity.getNpwdCannotOpwd(), CHECK)
                    && TotemsStringUtils.equals(oldPassword, newPassword)){
                throw  new AppBusinessException("新旧密码不能相同");
            }
        }
        //密码二次解码
        try {
            // newPassword arrives Base64-encoded twice and is decoded twice as UTF-8. For example
            // "abc" is sent as "WVdKag==", which decodes to "YWJj" and then to "abc".
            String base64RawPassword = new String(Base64.decodeBase64(newPassword), "UTF-8");
            newPassword = new String(Base64.decodeBase64(base64RawPassword), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            logger.error("",e);
            return "FALSE";
        }
        // A temporary User holding only the id and the decoded password, the two fields
        // checkPwdTactics reads.
        User user=new User();
        user.setPassword(newPassword);
        user.setId(userId);
        //密码策略校验
        checkPwdTactics(user);

        // A user still of type "0" is moved to type "1" once the password has passed every check.
        User tmp=userRepository.findById(userId).isPresent()?userRepository.getOne(userId):null;
        if(tmp!=null &&StringUtils.equalsIgnoreCase(tmp.getType(),USER_TYPE)){
            userRepository.updateUserType(USER_TYPEONE,userId);
        }

        pwd.setPassword(newPassword);
        pwd.setCreateTime(new Date());  //修改密码时，重置create_time时间
        pwdRepository.save(pwd);
        return "OK";
    }


    /**
     * Stores newPassword exactly as given. It does no decoding, no strategy check, no old-password
     * check, and leaves createTime unchanged.
     */
    public void pwdUpdate(String userId, String newPassword) {
        if(userId == null || newPassword == null){
            throw new AppBusinessException("userId or oldPassword or newPassword not null");
        }
        Pwd pwd=pwdRepository.findById(userId).isPresent()?pwdRepository.getOne(userId):null;
        if(pwd==null||pwd.getId()==null){
            throw new AppBusinessException("userId not exist");
        }
        pwd.setPassword(newPassword);
        pwdRepository.save(pwd);
    }

    /**
     * 登录用户获取所有可用权限
     */
    public List<Menu> loginFindMenus(String userId, Boolean isTree) {
        //用户权限获取出来递归成 List<Menu>  树级数据
        List<Menu> userMenus = null;
        if ("superadmin".equals(userId)) {
            userMenus = menuService.findAllTree();
        } else {
            User user=userRepository.findById(userId).isPresent()?userRepository.getOne(userId):null;
            if(user==null||user.getId()==null){
                throw new AppBusinessException("该用户不存在！");
            }
            if (user.getRole() == null) {
                throw new AppBusinessException("该用户未分配角色！");
            }
            List<RoleRelatedMenu> roleRelatedMenus = user.getRole().getRoleRelatedMenus();
            if(roleRelatedMenus == null|| roleRelatedMenus.isEmpty()){
                throw new AppBusinessException("该用户分配的角色未绑定菜单！");
            }
            userMenus = menuService.findTree(roleRelatedMenus, isTree);
        }
        if(userMenus == null || userMenus.isEmpty()){
            throw new AppBusinessException("授权已过期，请联系管理员！");
        }
        return userMenus;
    }

    /**
     * 登录用户获取所有可用权限
     */
    public List<Menu> loginFindSiipMenus(String userId, Boolean isTree) {
        //用户权限获取出来递归成 List<Menu>  树级数据
        List<Menu> userMenus = null;
        if ("superadmin".equals(userId)) {
            userMenus = menuService.findAllTree();
        } else {
            User user=userRepository.findById(userId).isPresent()?userRepository.getOne(userId):null;
            if(user==null||user.getId()==null){
                throw new AppBusinessException("该用户不存在！");
            }
            if (user.getRole() == null) {
                throw new AppBusinessException("该用户未分配角色！");
            }
            List<RoleRelatedMenu> roleRelatedMenus = user.getRole().getRoleRelatedMenus();
            if(roleRelatedMenus == null|| roleRelatedMenus.isEmpty()){
                throw new AppBusinessException("该用户分配的角色未绑定菜单！");
            }
            userMenus = menuService.findSiipTree(roleRelatedMenus, isTree);
        }
        if(userMenus == null || userMenus.isEmpty()){
            throw new AppBusinessException("授权已过期，请联系管理员！");
        }
        return userMenus;
    }

    /**
     * The user must exist. A new Pwd is built with the same id, the raw newpwd and the current
     * time, and saved. It does no decoding or strategy check. The unchanged user is saved again
     * and returned.
     */
    public User updatePwdApi(String uname, String newpwd) {
        if(com.valnevo.data.totems.topology.userms.utils.StringUtils.isEmpty(uname)){
            throw new AppBusinessException("uname不可为空");
        }
        if(com.valnevo.data.totems.topology.userms.utils.StringUtils.isEmpty(newpwd)){
            throw new AppBusinessException("newpwd不可为空");
        }
        User tmp=userRepository.findById(uname).isPresent()?userRepository.getOne(uname):null;
        if(tmp==null || tmp.getId()==null){
            throw new AppBusinessException("在系统中不存在uname");
        }
        Pwd pwd = new Pwd();
        pwd.setId(uname);
        pwd.setPassword(newpwd);
        pwd.setCreateTime(new Date());
        pwdRepository.save(pwd);
        return userRepository.save(tmp);
    }


    /**
     * Does nothing when no strategy record exists. Otherwise it throws on the first rule the
     * password breaks. The contains-type flag gates all the character-class rules below it.
     */
    public void checkPwdTactics(User user){
        // Reused for each regex below; only its latest assignment matters at each match.
        String PW_PATTERN = "";
        PushPwdStrategyEntity pushPwdStrategyEntity = pwdStrategyRepository.fingPwdStrategy();
        String password = user.getPassword();
        if(pushPwdStrategyEntity!=null){
            if(StringUtils.equalsIgnoreCase(pushPwdStrategyEntity.getPwdCannotUsers(), CHECK)){
                // A case-sensitive substring test: with id "tom", "tom123!" is rejected but
                // "Tom123!" passes.
                if (password.contains(user.getId()) ) {
                    throw new AppBusinessException("密码不能包含用户名");
                }
            }
            if(StringUtils.equalsIgnoreCase(pushPwdStrategyEntity.getPwdDefaultMinLengthType(), CHECK)){
                // For example, with a minimum of 8, "abc12" (length 5) is rejected.
                if(pushPwdStrategyEntity.getPwdDefaultMinLength() > password.length()){
                    throw new AppBusinessException("限定密码最小长度为" + pushPwdStrategyEntity.getPwdDefaultMinLength());
                }
            }
            if(StringUtils.equalsIgnoreCase(pushPwdStrategyEntity.getPwdContainType(), CHECK)){

                if(StringUtils.equalsIgnoreCase(pushPwdStrategyEntity.getPwdContainMum(), CHECK)){
                    // matches requires the whole string to match, so the surrounding ".*" lets one
                    // digit appear anywhere.
                    PW_PATTERN = "^(.*[0-9]{1,}.*)";
                    if(!password.matches(PW_PATTERN)){
                        throw new AppBusinessException("密码必须包含数字");
                    }
                }
                if(StringUtils.equalsIgnoreCase(pushPwdStrategyEntity.getPwdContainLetter(), CHECK)){
                    PW_PATTERN = "^(.*[A-Za-z]{1,}.*)";
                    if(!password.matches(PW_PATTERN)){
                        throw new AppBusinessException("密码必须包含字母");
                    }
                }
                if(StringUtils.equalsIgnoreCase(pushPwdStrategyEntity.getPwdContainSpelChar(), CHECK)){
                    PW_PATTERN = ".*[~!@#$%^&*]{1,}.*";
                    if(!password.matches(PW_PATTERN)){
                        throw new AppBusinessException("密码必须包含特殊字符");
                    }
                }
                if(StringUtils.equalsIgnoreCase(pushPwdStrategyEntity.getPwdContainMum(), CHECK) && StringUtils.equalsIgnoreCase(pushPwdStrategyEntity.getPwdContainLetter(), CHECK)){
                    PW_PATTERN = "^(.*[A-Za-z0-9]{1,}.*)";
                    if(!password.matches(PW_PATTERN)){
                        throw new AppBusinessException("密码必须包含数字+字母");
                    }
                }
                if(StringUtils.equalsIgnoreCase(pushPwdStrategyEntity.getPwdContainMum(), CHECK) && StringUtils.equalsIgnoreCase(pushPwdStrategyEntity.getPwdContainSpelChar(), CHECK)){
                    PW_PATTERN = "^(.*[0-9~!@#$%^&*]{1,}.*)";
                    if(!password.matches(PW_PATTERN)){
                        throw new AppBusinessException("密码必须包含数字+特殊字符");
                    }
                }
                if(StringUtils.equalsIgnoreCase(pushPwdStrategyEntity.getPwdContainSpelChar(), CHECK) && StringUtils.equalsIgnoreCase(pushPwdStrategyEntity.getPwdContainLetter(), CHECK)){
                    PW_PATTERN = "^(.*[A-Za-z~!@#$%^&*]{1,}.*)";
                    if(!password.matches(PW_PATTERN)){
                        throw new AppBusinessException("密码必须包含字母+特殊字符");
                    }
                }
                if(StringUtils.equalsIgnoreCase(pushPwdStrategyEntity.getPwdContainSpelChar(), CHECK) && StringUtils.equalsIgnoreCase(pushPwdStrategyEntity.getPwdContainLetter(), CHECK) && StringUtils.equalsIgnoreCase(pushPwdStrategyEntity.getPwdContainMum(), CHECK)){
                    // Lookaheads require at least one digit, one letter and one of ~!@#$%^&*. The
                    // final class allows only those characters, with at least 8 in total. For
                    // example "abc123!x" passes, "abc123!" fails on length, and "abc 123!x" fails
                    // because of the space.
                    PW_PATTERN ="^(?=.*\\d)(?=.*[a-zA-Z])(?=.*[~!@#$%^&*])[\\da-zA-Z~!@#$%^&*]{8,}$";
                    if(!password.matches(PW_PATTERN)){
                        throw new AppBusinessException("密码必须包含数字+字母+特殊字符");
                    }
                }
            }
        }
    }

    /**
     * Returns JSON with two flags. overdueDaysFlag is true when the password's age falls within
     * the last pwdOverdueDays before pwdResetDays. resetDaysFlag is true once pwdResetDays has
     * passed. Both stay false when no password row or createTime exists, or when the days rule is
     * not enabled.
     */
    public JSONObject getPwdTime(String userName) {
        boolean overdueDaysFlag = false;
        boolean resetDaysFlag = false;
        JSONObject jsonObject = new JSONObject();
        Pwd pwd=pwdRepository.findById(userName).isPresent()?pwdRepository.getOne(userName):null;
        PushPwdStrategyEntity pushPwdStrategyEntity = pwdStrategyRepository.fingPwdStrategy();
        if(pwd != null && pwd.getCreateTime()!=null){
            Date createTime = pwd.getCreateTime();
            if(TotemsStringUtils.equalsIgnoreCase(pushPwdStrategyEntity.getPwdDaysType(), CHECK))
            {
                Integer pwdOverdueDays = pushPwdStrategyEntity.getPwdOverdueDays();
                // Converts days to milliseconds; for example 7 days gives 604,800,000.
                long pwdOverdueDaysTime = pwdOverdueDays * 24 * 60 * 60L * 1000L;
                Integer pwdResetDays = pushPwdStrategyEntity.getPwdResetDays();
                long pwdResetDaysTime = pwdResetDays * 24 * 60 * 60L * 1000L;
                // Start of the warning window. With reset 90 and overdue 7, an age of 83 to 90
                // days inclusive sets overdueDaysFlag, and more than 90 days sets resetDaysFlag.
                long time = pwdResetDaysTime - pwdOverdueDaysTime;
                // Age of the current password in milliseconds, counted from createTime.
                long dayTimen = new Date().getTime() - createTime.getTime();
                if(dayTimen >= time && dayTimen <= pwdResetDaysTime){
                    overdueDaysFlag = true;
                }else if(dayTimen > pwdResetDaysTime){
                    resetDaysFlag = true;
                }
            }
        }
        jsonObject.put("overdueDaysFlag",overdueDaysFlag);
        jsonObject.put("resetDaysFlag",resetDaysFlag);
        return jsonObject;
    }

}
