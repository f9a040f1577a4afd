package com.valnevo.data.totems.topology.report.policy.vo.deviceObj;

/**
 * IPv4 address range. Its content is never read here.
 */
public class Ip4Range {
}
