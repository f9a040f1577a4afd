/*
 * Wraps a list of DeviceObj entries, starting empty, as the data payload on top of
 * BaseWhaleDataModel; the Swagger annotation documents the model.
 */
package com.valnevo.data.totems.topology.report.policy.vo.deviceObj;

import com.valnevo.data.totems.topology.report.policy.vo.BaseWhaleDataModel;

import io.swagger.annotations.ApiModel;

import java.util.ArrayList;
import java.util.List;

@ApiModel("设备对象中的5大对象模型")
public class DeviceObjVoModel extends BaseWhaleDataModel {
    List<DeviceObj> data = new ArrayList<>();

    public List<DeviceObj> getData() {
        return data;
    }

    public void setData(List<DeviceObj> data) {
        this.data = data;
    }
}
