/*
 * Wraps a list of service group objects in the shared base model under a single data field.
 */
package com.valnevo.data.totems.topology.report.policy.vo.deviceObj.ObjVo;

import com.valnevo.data.totems.topology.report.policy.vo.BaseWhaleDataModel;

import java.util.ArrayList;
import java.util.List;

public class ServiceGroupObjModel extends BaseWhaleDataModel {
	/**
	 * Begins empty, so callers may add to getData() directly; setData swaps in the caller's own
	 * list reference.
	 */
	private List<ServiceGroupObjVo> data = new ArrayList<>();

	public List<ServiceGroupObjVo> getData() {
		return data;
	}

	public void setData(final List<ServiceGroupObjVo> data) {
		this.data = data;
	}
	
}
