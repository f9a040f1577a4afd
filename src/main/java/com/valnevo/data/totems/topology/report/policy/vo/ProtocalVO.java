package com.valnevo.data.totems.topology.report.policy.vo;

/**
 * Protocol item of a match clause. Its content is never read here.
 */
public class ProtocalVO {
}
