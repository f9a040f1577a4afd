package com.valnevo.data.totems.topology.user.thread;

import com.valnevo.data.totems.topology.user.data.domain.User;
import com.valnevo.data.totems.topology.user.data.domain.UserGroup;
import com.valnevo.data.totems.topology.user.data.repository.UserGroupRepository;
import com.valnevo.data.totems.topology.user.data.repository.UserInfoRepository;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * @Description  导出生产者线程
 */
@Component("exportUserProduceThread")
@Scope("prototype")
public class ExportUserProduceThread implements Runnable {
    private final static Logger logger = Logger.getLogger(ExportUserProduceThread.class);

    @Autowired
    private UserGroupRepository userGroupRepository;

    @Autowired
    private UserInfoRepository userRepository;

    /** 导出唯一标识 */
    private String marker;

    public String getMarker() {
        return marker;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    /**
     * @Description  生产者线程执行方法
     */
    @Override
    public void run() {
        //数据查询偏移量
        long num = 0;
        while (true){
            try{
                logger.info("获取用户数-------开始");
                // num is the count of users already fetched and is used as the query offset.
                // Batches of 100 query offsets 0, 100, 200 and so on.
                List<User> userList = userRepository.findUserByLimit(num);
                logger.info("获取用户数:"+userList.size());
                // The loop ends on an empty batch, or once productFinish is already set for this
                // marker. A removed or missing model counts as finished.
                if(userList != null && userList.size() != 0 && !(UserExportManager.getInstance().getProductFinish(marker))){
                    //将列表User对象转换为string列表
                    List<String[]> list = convertStringArray(userList);
                    //生产put数据
                    UserExportManager.getInstance().putTask(marker,list);
                    //数据查询偏移
                    num = num + list.size();
                }else{
                    //为空跳出循环
                    break;
                }
            }catch(IllegalStateException e){
                // putTask fails while the queue already holds 1000 batches: num is unchanged, so
                // the same offset is fetched again once the consumer has taken some.
                logger.error("导出过程出现异常", e);
            }catch(Exception e){
                // Any other failure (a missing group, a failed query) ends the export as failed.
                logger.error("导出过程出现异常", e);
                ExportUserWebModel model = UserExportManager.getModelMap().get(marker);
                if(model != null){
                    model.setSuccessFlag(false);
                }
                break;
            }
        }
        //设置生产结束
        UserExportManager.getInstance().setProductFinish(marker);
    }

    /**
     * @Description  用户对象转化为excel内容列表
     */
    public List<String[]> convertStringArray(List<User> list){
        //实例化一个要返回的用户列表
        List<String[]> listdes = new ArrayList<String[]>();

        for (User usrUser : list) {
            String[] str = new String[9];
            // Index 0 stays blank because the consumer skips it. Indexes 5 to 8 stay null.
            str[0] = "";
            //获取该用户的用户组全路径
            str[1] = getParentNameWithMark(usrUser.getUsergroupid());
            str[2] = usrUser.getName();
            //用户IP
            str[3] = usrUser.getIp();
            //用户备注
            str[4] = usrUser.getNote();
            listdes.add(str);
        }

        return listdes;
    }


    /**
     * For example, the recursion gives "C>B>A" for group C under B under the root A, and this
     * returns "A>B>C". A group with no parent returns its own name unchanged.
     */
    public String getParentNameWithMark(String usrGroupId){
        //递归获取用户组路径，顺序为子到父
        String groupStr = recursionMethod(usrGroupId,new StringBuffer());
        if(groupStr.contains(">")){
            String[] str = groupStr.split(">");
            //反转为父到子的顺序
            StringBuffer sb = new StringBuffer();
            for(int i = str.length-1 ;i>=0;i--){
                sb.append(str[i]);
                sb.append(">");
            }
            groupStr =  sb.substring(0, sb.length() - 1);
        }
        return groupStr;
    }

    /**
     * 递归方法获取分组名
     * @param usrGroupId 所在分组id
     * @param sb 已拼接的分组路径
     * @return String
     */
    public String recursionMethod(String usrGroupId,StringBuffer sb){
        // The recursion follows pid links until it reaches a group whose pid is "0". Each name is
        // appended followed by ">", and the trailing ">" is cut off at the root.
        UserGroup usrGroup = userGroupRepository.findByUuid(usrGroupId);
        sb.append(usrGroup.getName());
        sb.append(">");
        if("0".equals(usrGroup.getPid())){
            return sb.substring(0, sb.length() - 1);
        }else{
            return recursionMethod(usrGroup.getPid(),sb);
        }
    }

}
