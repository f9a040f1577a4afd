/*
 * Manages a tree of user groups and the users assigned to them, with Excel import and export of
 * users. Each group's levelNum is its parent's levelNum plus a four-digit sibling number, so a
 * LIKE 'prefix%' query selects a group together with its whole subtree. Creating, moving, paging
 * and deleting groups all depend on that encoding, and getLevelId and editChildGroupInfo keep it
 * consistent. An import runs in order: validateUserExecute saves the upload, checks it and
 * registers its result under a marker; importUserExceute, getImportUserWebModel and
 * cancelImportUserExceute are then called with that key. An export starts in downLoadUsers, and
 * the export methods are later called with the marker it returns.
 */
package com.valnevo.data.totems.topology.user.service.impl;

import com.valnevo.data.totems.core.exception.AppBusinessException;
import com.valnevo.data.totems.topology.common.DateTimeUtil;
import com.valnevo.data.totems.topology.common.ServerConfig;
import com.valnevo.data.totems.topology.common.tool.EasyuiPageParam;
import com.valnevo.data.totems.topology.common.tool.POI4Excel;
import com.valnevo.data.totems.topology.common.tool.Tool;
import com.valnevo.data.totems.topology.user.data.domain.User;
import com.valnevo.data.totems.topology.user.data.domain.UserGroup;
import com.valnevo.data.totems.topology.user.data.repository.UserGroupRepository;
import com.valnevo.data.totems.topology.user.data.repository.UserInfoRepository;
import com.valnevo.data.totems.topology.user.service.UserService;
import com.valnevo.data.totems.topology.user.thread.ExportUserWebModel;
import com.valnevo.data.totems.topology.user.thread.ImportThreadManager;
import com.valnevo.data.totems.topology.user.thread.ImportUserWebModel;
import com.valnevo.data.totems.topology.user.thread.UserExportManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

@Component("userService")
@Transactional
public class UserServiceImpl implements UserService {
    private static Logger logger = Logger.getLogger(UserServiceImpl.class);
    @Autowired
    private UserGroupRepository userGroupRepository;
    @Autowired
    private UserInfoRepository userRepository;
    @Autowired
    private ImportThreadManager importThreadManager;
    @Autowired
    private UserExportManager userExportManager;

    /**
     * The page number arrives 1-based and is shifted for PageRequest. A null or "-1" group id
     * means no group filter. Otherwise the filter is the chosen group's levelNum plus '%', which
     * matches the group and all its descendants. Every exception, including the null-page one, is
     * logged and rethrown as a generic AppBusinessException.
     */
    @Override
    public Page<UserGroup> findUserGroupdataByPage(String usrGroupId, String usrGroupName, EasyuiPageParam page) {

        try {
            if (page == null)
                throw new AppBusinessException("param is null");
            Pageable paramPageable = PageRequest.of(page.getPage() - 1, page.getRows(),
                    Sort.by(Sort.Direction.DESC, "createdTime"));
            String criteria = "%";
            String nameCriteria = "%";
            if (usrGroupId != null && !"-1".equals(usrGroupId)) {
                //根据用户组id,取出父层数据，然后查询子数据
                UserGroup usrGroup = userGroupRepository.findByUuid(usrGroupId);
                criteria = usrGroup.getLevelNum();
                // Strips any '%' from the stored number, so that only the wildcard appended next
                // acts as one. For example, "00010002" becomes "00010002%".
                criteria = criteria.replace("%", "");
                criteria = criteria + "%";
            }
            if (usrGroupName != null) {
                nameCriteria = usrGroupName;
                nameCriteria = "%" + nameCriteria + "%";
            }
            // Spring Data derives (levelNum LIKE ? AND name LIKE ?) OR (levelNum LIKE ? AND subnet
            // LIKE ?) from the method name, so each criterion is passed twice and the search text
            // matches either the name or the subnet.
            return userGroupRepository.findByLevelNumLikeAndNameLikeOrLevelNumLikeAndSubnetLike(criteria, nameCriteria, criteria, nameCriteria, paramPageable);
        } catch (Exception e) {
            logger.error("查询用户组数据时出现异常", e);
            throw new AppBusinessException("查询用户组数据时出现异常");
        }

    }

    /**
     * Group names must be unique across the whole tree. The map's "result" is "OK" or the
     * duplicate-name message. Its "uuid" stays empty unless the save happens. A pid of "0" places
     * the group at the top level. modifiedBy is copied from createdBy.
     */
    @Override
    public Map<String, String> createUsrGroup(UserGroup usrGroup) {
        Map<String, String> resultmap = new HashMap<String, String>();
        resultmap.put("result", "OK");
        resultmap.put("uuid", "");
        UserGroup groupTem = userGroupRepository.findByName(usrGroup.getName());
        if (groupTem != null) {
            resultmap.put("result", "用户组名称重复");
            return resultmap;
        }
        String levelId = getLevelId(usrGroup.getPid());
        usrGroup.setLevelNum(levelId);
        usrGroup.setCreatedTime(new Date());
        usrGroup.setOrigin("0");
        usrGroup.setModifiedTime(new Date());
        usrGroup.setModifiedBy(usrGroup.getCreatedBy());
        // The returned entity is kept because it carries the uuid generated on save.
        usrGroup = userGroupRepository.save(usrGroup);
        resultmap.put("uuid", usrGroup.getUuid());
        return resultmap;
    }

    /**
     * Rewrites the old prefix of every number in a moved subtree. For example, moving "00010002"
     * to "00030001" turns child "000100020005" into "000300010005". replaceFirst takes a regex,
     * which matches literally here because level numbers hold only digits.
     */
    public void editChildGroupInfo(List<UserGroup> groupList, String oldLevelNum, String newLevelNum) {
        for (UserGroup userGroup : groupList) {
            // The moved group itself already holds the new number (the save merged it), so only
            // numbers still starting with the old prefix are rewritten.
            if (!userGroup.getLevelNum().startsWith(oldLevelNum)) continue;
            userGroup.setLevelNum(userGroup.getLevelNum().replaceFirst(oldLevelNum, newLevelNum));
            userGroupRepository.save(userGroup);
        }
    }

    /**
     * Returns every group outside the given group's subtree, ordered by levelNum. An empty or
     * unknown id falls back to findAll, which returns all groups with no ordering.
     */
    @Override
    public List<UserGroup> findUserGroupNotLikeLevelNum(String groupId) {
        String levelNum = null;
        if (groupId != null && !"".equals(groupId)) {
            UserGroup groupTem = userGroupRepository.findByUuid(groupId);
            if (groupTem != null) {
                levelNum = groupTem.getLevelNum();
            }
        }
        List<UserGroup> groupList = new ArrayList<UserGroup>();
        if (levelNum == null) {
            groupList = findAllUsrGroups();
        } else {
            groupList = userGroupRepository.findByLevelNumNotLikeOrderByLevelNumAsc(levelNum + "%");
        }

        return groupList;
    }

    /**
     * The duplicate-name check ignores a match with the group itself. If pid is unchanged, the
     * stored levelNum is kept. Otherwise the group is numbered under its new parent, its old
     * subtree is loaded by the old prefix, and after the save that subtree is renumbered.
     */
    @Override
    public String editUsrGroup(UserGroup usrGroup) {
        String result = "OK";
        //根据用户组名称校验用户组是否重复
        UserGroup sameNameGroup = userGroupRepository.findByName(usrGroup.getName());
        if (sameNameGroup != null && !sameNameGroup.getUuid().equals(usrGroup.getUuid())) {
            result = "用户组名称重复";
            return result;
        }

        UserGroup userGroupTem = userGroupRepository.findByUuid(usrGroup.getUuid());
        List<UserGroup> groupList = new ArrayList<UserGroup>();
        String newLevelNum = "";
        String oldLevelNum = userGroupTem.getLevelNum();
        if (userGroupTem.getPid().equals(usrGroup.getPid())) {
            usrGroup.setLevelNum(userGroupTem.getLevelNum());
        } else {
            newLevelNum = getLevelId(usrGroup.getPid());
            usrGroup.setLevelNum(newLevelNum);
            groupList = userGroupRepository.findByLevelNumLikeOrderByLevelNumAsc(userGroupTem.getLevelNum() + "%");
        }
        usrGroup.setCreatedTime(userGroupTem.getCreatedTime());
        usrGroup.setModifiedBy(usrGroup.getCreatedBy());
        usrGroup.setCreatedBy(userGroupTem.getCreatedBy());
        usrGroup.setOrigin("0");
        usrGroup.setModifiedTime(new Date());
        userGroupRepository.save(usrGroup);
        // groupList is empty when pid did not change, so no renumbering happens then.
        if (groupList.size() > 0) {
            editChildGroupInfo(groupList, oldLevelNum, newLevelNum);
        }
        return result;
    }

    /**
     * Sorting by levelNum descending puts a descendant before its ancestor, because a prefix sorts
     * lower. For example, with ids for "0001" and "00010001" selected, "00010001" is handled first
     * and so no longer blocks its parent. The method returns at the first group that still has
     * users or child groups, and that message names the group.
     */
    @Override
    public String deleteUsrGroup(String[] usrGroupIds) {
        String result = "OK";
        List<String> idList = Arrays.asList(usrGroupIds);
        List<UserGroup> groupList = userGroupRepository.findByUuidInOrderByLevelNumDesc(idList);
        for (UserGroup usrGroup : groupList) {
            List<User> usrList = userRepository.findByUsergroupid(usrGroup.getUuid());
            if (usrList.size() > 0) {
                return "用户组:" + usrGroup.getName() + "删除失败，原因：其下有用户";
            }
            List<UserGroup> usrGroupTem = userGroupRepository.findByPid(usrGroup.getUuid());
            if (usrGroupTem.size() > 0) {
                return "用户组:" + usrGroup.getName() + "删除失败，原因：其下有用户组";
            }
            userGroupRepository.deleteByUuid(usrGroup.getUuid());

        }
        return result;
    }

    @Override
    public List<UserGroup> findAllUsrGroups() {
        return userGroupRepository.findAll();
    }

    @Override
    public List<User> findAllUsr() {
        return userRepository.findAll();
    }

    /**
     * A '%' typed into the user name is removed, so it cannot act as a wildcard. When a group is
     * chosen, the query collects the uuids of that group and all its descendants by levelNum
     * prefix, so users of subgroups are included.
     */
    @Override
    public Page<User> findUserdataByPage(String userGroupId, String userName, EasyuiPageParam page) {
        try {
            if (page == null)
                throw new AppBusinessException("param is null");
            Pageable paramPageable = PageRequest.of(page.getPage() - 1, page.getRows(),
                    Sort.by(Sort.Direction.DESC, "createdTime"));
            String nameCriteria = "%";
            if (userName != null) {
                nameCriteria = userName;
                nameCriteria = nameCriteria.replace("%", "");
                nameCriteria = "%" + nameCriteria + "%";
            }
            if (userGroupId != null && !"-1".equals(userGroupId)) {
                UserGroup userGroup = userGroupRepository.findByUuid(userGroupId);
                List<String> groupIdList = new ArrayList<String>();
                String level = userGroup.getLevelNum() + "%";
                List<UserGroup> groupList = userGroupRepository.findByLevelNumLikeOrderByLevelNumAsc(level);
                for (UserGroup group : groupList) {
                    groupIdList.add(group.getUuid());
                }
                return userRepository.findByUsergroupidInAndNameLike(groupIdList, nameCriteria, paramPageable);
            }

            return userRepository.findByNameLike(nameCriteria, paramPageable);
        } catch (Exception e) {
            logger.error("查询用户数据时出现异常", e);
            throw new AppBusinessException("查询用户数据时出现异常");
        }

    }

    /**
     * A user counts as a duplicate when another user has the same name and IP. If either value is
     * null, the check is skipped and "OK" is returned.
     */
    public String validateCreateUser(User user) {
        String result = "OK";
        if (user.getName() == null || user.getIp() == null) {
            return result;
        } else {
            User tem = userRepository.findByNameAndIp(user.getName(), user.getIp());
            if (tem != null) {
                result = "用户重复（同名称的用户IP也相同）";
                return result;
            }
        }
        return result;
    }

    /**
     * When uuid is set, the stored creation time and creator are kept, so this also saves over an
     * existing row. Otherwise the creation time is now.
     */
    @Override
    public String createUser(User user) {
        String result = validateCreateUser(user);
        if (!"OK".equals(result)) {
            return result;
        }
        if (user.getUuid() != null) {
            User userTem = userRepository.findByUuid(user.getUuid());
            user.setCreatedTime(userTem.getCreatedTime());
            user.setCreatedBy(userTem.getCreatedBy());
        } else {
            user.setCreatedTime(new Date());
        }

        user.setModifiedTime(new Date());
        user.setOrigin("0");
        userRepository.save(user);
        return result;
    }

    /**
     * Like the duplicate check in createUser, but a name and IP match on the same uuid is allowed,
     * so a user can be saved without changing those fields.
     */
    @Override
    public String editUser(User user) {
        String result = "OK";
        //根据用户名和用户IP校验用户是否重复
        User sameUser = userRepository.findByNameAndIp(user.getName(), user.getIp());
        if (sameUser != null && !sameUser.getUuid().equals(user.getUuid())) {
            result = "用户重复（同名称的用户IP也相同）";
            return result;
        }

        if (user.getUuid() != null) {
            User userTem = userRepository.findByUuid(user.getUuid());
            user.setCreatedTime(userTem.getCreatedTime());
            user.setCreatedBy(userTem.getCreatedBy());
        }

        user.setModifiedTime(new Date());
        user.setOrigin("0");
        userRepository.save(user);
        return result;
    }

    /**
     * Deletes each id in turn and always returns the success message.
     */
    @Override
    public String deleteUser(String[] usrIds) {
        String result = "删除用户成功。";
        for (String usrId : usrIds) {
            userRepository.deleteByUuid(usrId);
        }
        return result;
    }

    /**
     * Returns the full levelNum for a new child of parentGroupId ("0" means the top level), using
     * the smallest free four-digit sibling number. For example, siblings numbered 0001, 0002 and
     * 0004 sort to [1,2,4]. minNum rises 1→2→3, then stops because 3<4, giving "0003", or
     * "00050003" under parent "0005". With no siblings the result is "0001".
     */
    public String getLevelId(String parentGroupId) {
        String result = "";
        List<UserGroup> childGroupsList = userGroupRepository.findByPid(parentGroupId);
        UserGroup parentGroup = null;
        String parentLevelNum = "";
        if (!"0".equals(parentGroupId)) {
            parentGroup = userGroupRepository.findByUuid(parentGroupId);
            parentLevelNum = parentGroup.getLevelNum();
        }

        List<Integer> levelNums = new ArrayList<Integer>();
        String levelNum = "";
        int indexNum = 0;
        for (UserGroup usrGroup : childGroupsList) {
            levelNum = usrGroup.getLevelNum();
            if (!"0".equals(parentGroupId)) {
                // A child's levelNum begins with its parent's, so indexOf returns 0 and the
                // sibling number is the four digits right after the parent prefix.
                indexNum = levelNum.indexOf(parentLevelNum) + parentLevelNum.length();
                levelNum = levelNum.substring(indexNum, indexNum + 4);
            }
            levelNums.add(Integer.valueOf(levelNum));
        }
        // 取未被占用的最小层级编号
        int minNum = 1;
        Collections.sort(levelNums);
        for (int num : levelNums) {
            if (minNum < num) {
                break;
            }
            minNum++;
        }
        result = String.format("%04d", minNum);
        if (!parentGroupId.equals("0")) {
            return parentLevelNum + result;
        }
        return result;
    }

    /**
     * The upload is stored in the temp catalog under a fresh marker and renamed to marker +
     * ".xlsx". It must be an Excel 2007 file, and its row count less two must not exceed
     * ServerConfig.IMPORTUSERMAX. Business exceptions pass through unchanged, and every other
     * exception is wrapped.
     */
    @Override
    public ImportUserWebModel validateUserExecute(MultipartFile mfile) {
        try {
            String marker = Tool.get32UUID();
            String temPath = ServerConfig.TOTEMS_TEMP_CATALOG;
            File file = new File("");
            File newFile = new File("");
            File fp = new File(temPath);
            if (!fp.exists()) {
                fp.mkdirs();
            }
            try {
                String ogiginalFilename = mfile.getOriginalFilename();
                ogiginalFilename = ogiginalFilename.substring(
                        Math.max(ogiginalFilename.lastIndexOf("\\"), ogiginalFilename.lastIndexOf("/")) + 1);
                mfile.transferTo(new File(temPath + File.separator + marker + ogiginalFilename));
                file = new File(temPath + File.separator + marker + ogiginalFilename);
                newFile = new File(temPath + File.separator + marker + ".xlsx");
                file.renameTo(newFile);
            } catch (IllegalStateException e) {
                logger.error("文件格式错误IllegalStateException", e);
                throw new AppBusinessException("文件格式错误");
            } catch (IOException e) {
                logger.error("文件格式错误IOException", e);
                throw new AppBusinessException("文件格式错误IOException");
            }
            if (!POI4Excel.isExcel2007(newFile)) {
                throw new AppBusinessException("excel文件错误");
            }
            if (POI4Excel.getTotalRow(newFile) - 2 > ServerConfig.IMPORTUSERMAX) {
                throw new AppBusinessException("导入用户数量已超过上限，请修改");
            }
            return validateUserOfBusiness(newFile, marker);
        } catch (AppBusinessException e) {
            throw e;
        } catch (Exception e) {
            logger.error("validateUserExecute 出现异常", e);
            throw new AppBusinessException("导入过程出现异常");
        }

    }

    /**
     * Checks each row and writes two workbooks next to the upload: marker + "success.xlsx" holds
     * the accepted rows, and marker + "fail.xlsx" is a copy with the errors highlighted. The
     * result model is then registered under the marker. In each row array, index 0 holds the row
     * label, 1 the group path, 2 the name, 3 the IP, and 4 a field limited to 100 length units.
     */
    public ImportUserWebModel validateUserOfBusiness(File file, String marker) {
        String temPath = ServerConfig.TOTEMS_TEMP_CATALOG;
        ImportUserWebModel importUserWebResponseResultModel = new ImportUserWebModel();
        int tatol = 0;
        int successNum = 0;
        int failNum = 0;
        int repeatNum = 0;
        try {
            List<String[]> list = POI4Excel.getContent(file, 8, 2);
            tatol = list.size();
            List<String[]> successList = new ArrayList<String[]>();
            StringBuffer strColFail = new StringBuffer();
            StringBuffer strRowFail = new StringBuffer();
            Set<List<String>> set = new HashSet<List<String>>();
            // Both failure lists start with ';' and each entry ends with ';', so every entry is
            // enclosed in semicolons, e.g. ";5;12;".
            strColFail.append(";");
            strRowFail.append(";");
            for (int i = 0; i < list.size(); i++) {
                String[] userArray = list.get(i);
                if (userArray[2] != null && userArray[3] != null) {
                    // 校验Excel中重复项或者数据库中存在的重复项
                    if (validateUserRepeat(userArray) || set.contains(Arrays.asList(userArray[2], userArray[3]))) {
                        strRowFail.append(userArray[0] + ";");
                        repeatNum++;
                        failNum++;
                        continue;
                    }
                }
                set.add(Arrays.asList(userArray[2], userArray[3]));
                String str = validateUserInfo(userArray);// 校验字段
                if (str != null) {
                    strColFail.append(str); // 失败的单元格
                    failNum++;
                } else {
                    successList.add(userArray);
                }
            }
            successNum = successList.size();
            POI4Excel.generateExcel2007(successList, temPath + File.separator + marker + "success.xlsx");
            String path = temPath + File.separator + marker + "fail.xlsx";
            POI4Excel.copyExcel2007ByErrorHighlight(file, path, 2, 8, strColFail.toString(), strRowFail.toString());
            importUserWebResponseResultModel.setFailNum(failNum);
            importUserWebResponseResultModel.setSuccessNum(successNum);
            importUserWebResponseResultModel.setMarker(marker);
            importUserWebResponseResultModel.setRepeat(repeatNum);
            importUserWebResponseResultModel.setTotal(tatol);
            importThreadManager.putImportThread(marker, importUserWebResponseResultModel);
        } catch (Exception e) {
            logger.error("validateUserOfBusiness 出现异常", e);
            throw new AppBusinessException("导入过程出现异常");
        }
        return importUserWebResponseResultModel;
    }

    /**
     * Returns true when the database already has a user with this row's name (index 2) and IP
     * (index 3).
     */
    public boolean validateUserRepeat(String[] str) {
        User user = userRepository.findByNameAndIp(str[2], str[3]);
        if (user != null) {
            return true;
        }
        return false;
    }

    /**
     * Counts each character in U+4E00–U+9FA5 as 2 and every other character as 1. For example,
     * "用户ab" gives 2+2+1+1 = 6.
     */
    public int getStrLength(String str) {
        String reglenEx = "[\u4e00-\u9fa5]";
        char[] charArray = str.toCharArray();
        int length = 0;
        boolean lenresult = true;
        for (char strc : charArray) {
            lenresult = Pattern.compile(reglenEx).matcher(String.valueOf(strc)).find();
            if (lenresult) {
                length += 2;
            } else {
                length++;
            }
        }
        return length;
    }

    /**
     * Used for group-path segments and for user names. A name may be at most 31 length units, so
     * 15 CJK characters (30) pass and 16 (32) fail. The allowed characters are CJK, the
     * U+FE30–U+FFA0 range, ASCII letters and digits, and @ . _ - | ( ). Because the pattern uses
     * '*', the empty string passes.
     */
    public boolean validateUserGroupName(String grpName) {
        int lenth = getStrLength(grpName);
        if (lenth > 31) {
            return false;
        }
        String regEx = "^[\\u4e00-\\u9faf\\uFE30-\\uFFA0a-zA-Z0-9@._\\-\\|\\(\\)]*$";
        return Pattern.compile(regEx).matcher(grpName).find();
    }

    /**
     * A path such as "A>B>C" may not be null, may not start or end with '>', and may have at most
     * four segments, each a valid name. If the first segment names an existing group, that group's
     * depth (levelNum length / 4) plus the remaining segments must be at most 4. For example, with
     * "A" at "00010002", "A>B>C" gives 2+2 = 4 and passes, while "A>B>C>D" gives 5 and fails. An
     * unknown first segment passes.
     */
    public boolean validatUserGroup(String groupName) {
        if (groupName == null || groupName.startsWith(">") || groupName.endsWith(">")) {
            return false;
        }
        String[] usrGroup = groupName.split(">");
        if (usrGroup.length > 4) {
            return false;
        }
        for (String group : usrGroup) {
            if (!validateUserGroupName(group)) {
                return false;
            }
        }
        //合并之后用户组总层数不能超过4层
        String parentGroup = usrGroup[0];
        UserGroup model = userGroupRepository.findByName(parentGroup);
        if (model == null) {
            return true;
        }
        String groupId = model.getLevelNum();
        int level = groupId.length() / 4;
        if ((level + usrGroup.length - 1) > 4) {
            return false;
        }
        return true;
    }

    public boolean validatIp(String ip) {
        String regEx = "^\\d{1,3}(\\.\\d{1,3}){3}\\/\\d{1,2}$";
        return Pattern.compile(regEx).matcher(ip).find();
    }

    /**
     * Collects a "row-column;" entry for each bad cell, or returns null if every cell passes.
     * Columns are numbered from 0 after the row label: 0 is the group path (null fails), 1 is the
     * name (null fails), 2 is the IP (null allowed), and 3 is the text limited to 100 units. Any
     * later columns are not checked. For example, a bad IP on row "7" yields "7-2;".
     */
    public String validateUserInfo(String[] strArr) {
        StringBuffer str = new StringBuffer();
        String row = strArr[0];
        int j = 0;
        for (int i = 1; i < strArr.length; i++) {
            j = i - 1;
            switch (i) {
                case 1:
                    if (!validatUserGroup(strArr[i])) {
                        str.append(row + "-" + j + ";");// 错误的单元格（行号-列号）
                    }
                    break;
                case 2:
                    if (strArr[i] == null || !validateUserGroupName(strArr[i])) {
                        str.append(row + "-" + j + ";");// 错误的单元格（行号-列号）
                    }
                    break;
                case 3:
                    if (strArr[i] != null && !validatIp(strArr[i])) {
                        str.append(row + "-" + j + ";");// 错误的单元格（行号-列号）
                    }
                    break;
                case 4:
                    if (strArr[i] != null && getStrLength(strArr[i]) > 100) {
                        str.append(row + "-" + j + ";");// 错误的单元格（行号-列号）
                    }
                    break;
            }
        }
        if (str.length() == 0) {
            return null;
        }
        return str.toString();
    }

    /**
     * The key must be the marker that validateUserOfBusiness registered with importThreadManager.
     */
    @Override
    public void importUserExceute(String fileName) {
        importThreadManager.startImportThread(fileName);
    }

    /**
     * Map.get returns null for a key that was never registered, and the chained call then throws
     * NullPointerException.
     */
    @Override
    public ImportUserWebModel getImportUserWebModel(String fileName) {
        return importThreadManager.getImportMap().get(fileName).getImportUserWebModel();
    }

    /**
     * The marker is a fixed prefix, the current time as yyyyMMddHHmmss and a four-digit random
     * suffix. Math.random()*9999 truncates to 0–9998, which is zero-padded, e.g. 42 becomes
     * "0042". The export manager is initialised with the marker and the current user count. Any
     * failure is reported through successFlag = false rather than thrown.
     */
    @Override
    public ExportUserWebModel downLoadUsers() {
        ExportUserWebModel model = new ExportUserWebModel();
        try {
            Date date = new Date();
            String str = String.format("%04d", (int) (Math.random() * 9999));
            String marker = "用户信息" + DateTimeUtil.getCurrentDate("yyyyMMddHHmmss", date.getTime()) + str;
            model.setSuccessFlag(true);
            model.setMarker(marker);
            logger.info("用户导出---开始生成excel,文件名称：" + marker);
            long count = userRepository.count();
            userExportManager.init(marker, count);
        } catch (Exception e) {
            model.setSuccessFlag(false);
            logger.error("导出异常", e);
        }
        return model;
    }

    /**
     * The lookup reads UserExportManager's static model map and returns null for an unknown
     * marker.
     */
    @Override
    public ExportUserWebModel getExportUserWebModel(String fileName) {
        return UserExportManager.getModelMap().get(fileName);
    }

    /**
     * Production is marked finished, the queue is cleared and the suspend flag is set, in that
     * order, before the stored model is read. If any step throws, the model returned is whatever
     * was assigned by then, with successFlag false.
     */
    @Override
    public ExportUserWebModel cancelExportUserExceute(String fileName) {
        ExportUserWebModel model = new ExportUserWebModel();
        try {
            UserExportManager.getInstance().setProductFinish(fileName);
            UserExportManager.getInstance().clearQueue(fileName);
            UserExportManager.getInstance().setSuspendFlag(fileName);
            model = UserExportManager.getModelMap().get(fileName);
        } catch (Exception e) {
            logger.error("取消导出出现异常", e);
            model.setSuccessFlag(false);
        }
        return model;
    }

    /**
     * The import thread is stopped first, and then its entry is cleaned up. The result of
     * cleanImportThread is returned as the final model.
     */
    @Override
    public ImportUserWebModel cancelImportUserExceute(String fileName) {
        importThreadManager.stopImportThread(fileName);
        return importThreadManager.cleanImportThread(fileName);
    }

}
