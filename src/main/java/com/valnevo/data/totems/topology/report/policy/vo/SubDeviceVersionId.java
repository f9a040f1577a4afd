package com.valnevo.data.totems.topology.report.policy.vo;

/**
 * Device and config version a rule-check result belongs to. Its content is never read here.
 */
public class SubDeviceVersionId {
}
