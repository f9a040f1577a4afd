/*
 * Wraps a list of NetWorkObj rows in the shared base model under a single data field.
 */
package com.valnevo.data.totems.topology.report.policy.vo.deviceObj.ObjVo;

import com.valnevo.data.totems.topology.report.policy.vo.BaseWhaleDataModel;

import java.util.ArrayList;
import java.util.List;

public class NetWorkObjModel extends BaseWhaleDataModel {
    /**
     * Empty on construction; setData replaces the list reference itself rather than copying its
     * contents.
     */
    private List<NetWorkObj> data = new ArrayList<>();

    public List<NetWorkObj> getData() {
        return data;
    }

    public void setData(List<NetWorkObj> data) {
        this.data = data;
    }
}
