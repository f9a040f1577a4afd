/*
 * Wraps a list of service objects in the shared base model, exposing them as one data field.
 */
package com.valnevo.data.totems.topology.report.policy.vo.deviceObj.ObjVo;

import com.valnevo.data.totems.topology.report.policy.vo.BaseWhaleDataModel;

import java.util.ArrayList;
import java.util.List;

public class ServiceObjModel extends BaseWhaleDataModel {
    /**
     * Initialized empty, so getData never yields null unless setData is given null.
     */
    private List<ServiceObjVo> data = new ArrayList<>();

    public List<ServiceObjVo> getData() {
        return data;
    }

    public void setData(List<ServiceObjVo> data) {
        this.data = data;
    }
}
