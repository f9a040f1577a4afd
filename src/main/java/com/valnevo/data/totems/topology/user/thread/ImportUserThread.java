/*
 * Imports users from the validated workbook for a marker, TEMP/<marker>success.xlsx, reading from
 * row 8, column 0. For each row it finds or creates the group path in column 1 and creates the
 * user, then counts the success or failure on the shared ImportUserWebModel. It checks the stop
 * flag before each row and sets finish once the loop ends. setImportUserWebModel must be called
 * before run, because the file name comes from the model's marker.
 */
package com.valnevo.data.totems.topology.user.thread;

import com.valnevo.data.totems.log.client.LogClientSimple;
import com.valnevo.data.totems.topology.common.ServerConfig;
import com.valnevo.data.totems.topology.common.tool.POI4Excel;
import com.valnevo.data.totems.topology.user.data.domain.User;
import com.valnevo.data.totems.topology.user.data.domain.UserGroup;
import com.valnevo.data.totems.topology.user.data.repository.UserGroupRepository;
import com.valnevo.data.totems.topology.user.service.UserService;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * @Description  导入数据线程
 */
@Component("importUserThread")
@Scope("prototype")
public class ImportUserThread implements Runnable{

    /**
     * ImportThreadManager writes this from another thread; volatile makes the change visible to
     * the running loop.
     */
    private volatile boolean stop = false;
    private final static Logger logger = Logger.getLogger(ImportUserThread.class);

    @Autowired
    private UserService userService;

    @Autowired
    private LogClientSimple  logClientSimple;

    private ImportUserWebModel importUserWebModel;

    @Autowired
    private UserGroupRepository userGroupRepository;

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public ImportUserWebModel getImportUserWebModel() {
        return importUserWebModel;
    }

    public void setImportUserWebModel(ImportUserWebModel importUserWebModel) {
        this.importUserWebModel = importUserWebModel;
    }

    /**
     * @Description  导入线程执行方法
     */
    @Override
    public void run() {
        //获取临时文件路径文件夹
        String temPath = ServerConfig.TOTEMS_TEMP_CATALOG;
        //获取校验成功的excel
        File file = new File(temPath + File.separator + getImportUserWebModel().getMarker() + "success.xlsx");
        //从第8行、第0列开始读取文件内容
        List<String[]> listStr = POI4Excel.getContent(file, 8, 0);
        //循环将数据导入数据库
        for(String[] str:listStr){
            // A stop leaves the remaining rows unread, but finish is still set below.
            if(stop){
                break;
            }
            //此次导入的用户对象
            User user = new User();
            // Any failure for one row is counted as a fail and the loop goes on. This includes a
            // bad group path, a createUser error or a row shorter than five cells.
            try {
                //第二列为用户组路径
                //搜索有无此用户组，有则直接返回，没有则创建
                UserGroup userGroup = initialUsrGroupLevel(str[1]);
                user.setUsergroupid(userGroup.getUuid());
                user.setName(str[2]);
                //IP为第四列，备注为第五列
                user.setIp(str[3] == null ? "" :str[3]);
                user.setNote(str[4] == null ? "" :str[4]);
                //调用创建用户的方法，保存用户信息
                userService.createUser(user);
                //导入成功数累加
                int success = importUserWebModel.getImportSuccessNum();
                success ++;
                importUserWebModel.setImportSuccessNum(success);
            }catch(Exception e){
                int fail = importUserWebModel.getImportFailNum();
                fail ++;
                importUserWebModel.setImportFailNum(fail);
                logger.error("用户导入出现异常,当前导入用户"+user.getName(),e);
                e.printStackTrace();
            }
        }
        // getFinishFlag reads this flag, whether the loop ran to the end or stopped early.
        importUserWebModel.setFinish(true);
        logger.info("用户导入完成");
    }


    /**
     * @Description  初始化用户组层级
     */
    public UserGroup initialUsrGroupLevel(String groupStr){
        // The path runs from parent to child, for example Root>Dept>Team. Each name is looked up
        // by name alone. If Dept is missing, it is created with the uuid of the group named Root
        // as its parent and then reloaded by uuid. The last group is returned. A path of only >
        // splits into no parts, so the blank group from the next line is returned.
        String[] groupArray = groupStr.split(">");
        UserGroup userGroup = new UserGroup();
        //从第一个用户组，一直到最后一个用户组，如果哪个用户组没有创建，则创建
        for(int i=0;i<groupArray.length;i++){
            //根据用户组name查询用户组对象
            userGroup = userGroupRepository.findByName(groupArray[i]);
            if(userGroup == null){
                userGroup = new UserGroup();
                userGroup.setName(groupArray[i]);
                if(i>0){
                    //父节点为数组中前一个用户组
                    UserGroup parentGroup = userGroupRepository.findByName(groupArray[i-1]);
                    userGroup.setPid(parentGroup.getUuid());
                }else{
                    //数组第一个,父节点为0
                    userGroup.setPid("0");
                }
                userGroup.setSubnet("");
                userGroup.setNote("");
                Map<String,String> map = userService.createUsrGroup(userGroup);
                userGroup = userGroupRepository.findByUuid(map.get("uuid"));
            }
        }
        return userGroup;
    }

}
