/*
 * Wraps a list of network group objects in the shared base model, so the rows travel together
 * under one data field.
 */
package com.valnevo.data.totems.topology.report.policy.vo.deviceObj.ObjVo;

import com.valnevo.data.totems.topology.report.policy.vo.BaseWhaleDataModel;

import java.util.ArrayList;
import java.util.List;

public class NetWorkGroupObjModel extends BaseWhaleDataModel {
    /**
     * Starts as an empty list, so getData returns non-null until setData is handed null; setData
     * stores the caller's list reference as given.
     */
    private List<NetWorkGroupObjVo> data = new ArrayList<>();

    public List<NetWorkGroupObjVo> getData() {
        return data;
    }

    public void setData(List<NetWorkGroupObjVo> data) {
        this.data = data;
    }
}
