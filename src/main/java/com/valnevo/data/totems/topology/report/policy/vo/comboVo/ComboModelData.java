/*
 * Carries a list of ComboVo items as data next to the inherited BaseWhaleDataModel members. The
 * list starts empty, not null, unless setData passes null.
 */
package com.valnevo.data.totems.topology.report.policy.vo.comboVo;

import com.valnevo.data.totems.topology.report.policy.vo.BaseWhaleDataModel;

import java.util.ArrayList;
import java.util.List;

public class ComboModelData extends BaseWhaleDataModel {

    private List<ComboVo> data = new ArrayList<>();

    public List<ComboVo> getData() {
        return data;
    }

    public void setData(List<ComboVo> data) {
        this.data = data;
    }
}
