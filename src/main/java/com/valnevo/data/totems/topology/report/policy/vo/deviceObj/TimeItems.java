package com.valnevo.data.totems.topology.report.policy.vo.deviceObj;

/**
 * Time item of a device object. Its content is never read here.
 */
public class TimeItems {
}
