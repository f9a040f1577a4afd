package com.valnevo.data.totems.topology.report.policy.vo;

/**
 * The device object a rule-check result is about; same shape as DeviceObject.
 */
public class PrimaryDeviceObject extends DeviceObject {
}
