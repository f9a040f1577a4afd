package com.valnevo.data.totems.topology.report.policy.vo.deviceObj.ObjVo;

/**
 * Address object row of a device. Its content is never read here.
 */
public class NetWorkObj {
}
