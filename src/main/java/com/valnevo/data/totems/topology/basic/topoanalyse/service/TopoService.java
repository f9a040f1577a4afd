/*
 * Reads and writes one system setting, ACCESS_ANALYSIS_MULTIPATH, through WhaleSettingsClient and
 * wraps each outcome in a Result for the controller. getSwitchStatus returns the stored value as
 * the data. onSwitch and offSwitch both call setSwitchStatus, which writes "true" or "false" and
 * reports only the client's success flag, then add a fixed success or failure message.
 */
package com.valnevo.data.totems.topology.basic.topoanalyse.service;

import com.valnevo.data.totems.topology.common.Result;
import com.valnevo.totems.common.ro.ResultRO;
import com.valnevo.totems.whale.system.ro.SettingsParamRO;
import com.valnevo.totems.whale.system.service.WhaleSettingsClient;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("topoService")
public class TopoService {

    @Autowired
    private WhaleSettingsClient whaleSettingsClient;

    /**
     * <p>获取多路径开关状态</p>
     */
    public Result<String> getSwitchStatus() {
        String name = "ACCESS_ANALYSIS_MULTIPATH";
        ResultRO<List<SettingsParamRO>> resultRO = whaleSettingsClient.getParamByName(name);
        Boolean ifSuccess = resultRO.getSuccess();
        Result<String> retResult = new Result<>();
        // When the lookup fails, the caller gets result=false with no data and no message.
        if (!ifSuccess) {
            retResult.setResult(false);
            return retResult;
        }
        List<SettingsParamRO> data = resultRO.getData();
        retResult.setResult(true);
        // Each entry overwrites the data, so with several entries the last value wins. An empty
        // list leaves data unset while result is still true.
        data.forEach(item -> {
            String value = item.getValue();
            retResult.setData(value);
        });
        return retResult;
    }

    /**
     * <p>打开多路径开关。</p>
     */
    public Result onSwitch() {
        // The switch state comes from the client's success flag alone. No read-back is done to
        // confirm the new value.
        Boolean ifSuccess = setSwitchStatus(true);
        Result retResult = new Result();
        if(!ifSuccess) {
            retResult.setResult(false);
            retResult.setMsg("打开多路径开关失败。");
        } else {
            retResult.setResult(true);
            retResult.setMsg("打开多路径开关成功。");
        }
        return retResult;
    }

    /**
     * <p>关闭多路径开关。</p>
     */
    public Result offSwitch() {
        Boolean ifSuccess = setSwitchStatus(false);
        Result retResult = new Result();
        if(!ifSuccess) {
            retResult.setResult(false);
            retResult.setMsg("关闭多路径开关失败。");
        } else {
            retResult.setResult(true);
            retResult.setMsg("关闭多路径开关成功。");
        }
        return retResult;
    }

    /**
     * <p>设置多路径开关状态。</p>
     * @param status
     * @return
     */
    public boolean setSwitchStatus(Boolean status) {
        String name = "ACCESS_ANALYSIS_MULTIPATH";
        // status.toString() gives "true" or "false". getSwitchStatus later returns that same
        // string.
        ResultRO<List<SettingsParamRO>> resultRO = whaleSettingsClient.setParam(name, status.toString());
        return resultRO.getSuccess();
    }
}
