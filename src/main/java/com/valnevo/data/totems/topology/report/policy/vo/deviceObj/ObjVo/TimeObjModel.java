/*
 * Wraps a list of time objects in the shared base model under one data field.
 */
package com.valnevo.data.totems.topology.report.policy.vo.deviceObj.ObjVo;

import com.valnevo.data.totems.topology.report.policy.vo.BaseWhaleDataModel;

import java.util.ArrayList;
import java.util.List;

public class TimeObjModel extends BaseWhaleDataModel {
    /**
     * Empty at construction; setData keeps whatever list reference the caller passes.
     */
    private List<TimeObjVo> data = new ArrayList<>();

    public List<TimeObjVo> getData() {
        return data;
    }

    public void setData(List<TimeObjVo> data) {
        this.data = data;
    }
}
